/*
 * Copies four color resource ids from R.color into constants, assigned once by the static
 * initializer when the class loads.
 */
package app.res;

public final class ColorIds {
    public static final int colorWhite;
    public static final int colorBlack;
    public static final int colorGray;
    public static final int colorRed;

    static {
        colorWhite = R.color.colorWhite;
        colorBlack = R.color.colorBlack;
        colorGray = R.color.colorGray;
        colorRed = R.color.colorRed;
    }
}
