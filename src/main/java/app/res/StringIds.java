/*
 * Exposes the title string resource id from R.string as a constant.
 */
package app.res;

public final class StringIds {
    public static final int stringTitle;

    static {
        stringTitle = R.string.stringTitle;
    }
}
