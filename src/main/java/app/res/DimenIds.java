/*
 * Exposes two dimension resource ids from R.dimen as constants set at class load.
 */
package app.res;

public final class DimenIds {
    public static final int dimenSmall;
    public static final int dimenMedium;

    static {
        dimenSmall = R.dimen.dimenSmall;
        dimenMedium = R.dimen.dimenMedium;
    }
}
