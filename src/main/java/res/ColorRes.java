package res;

/**
 * Colour ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ColorRes {
    public static final int activeBackground;
    public static final int black_trans_80;
    public static final int blue;
    public static final int colorUserPrimary;
    public static final int color_light_gray;
    public static final int color_status_bar;
    public static final int color_title;
    public static final int expense;
    public static final int holeColor;
    public static final int income;
    public static final int statusBarColor;
    public static final int textColor;
    public static final int titleText;
    public static final int transparentCircleColor;
    public static final int transparent_circle;
    public static final int valueColor;
    public static final int white;

    static {
        activeBackground = R.color.activeBackground;
        black_trans_80 = R.color.black_trans_80;
        blue = R.color.blue;
        colorUserPrimary = R.color.colorUserPrimary;
        color_light_gray = R.color.color_light_gray;
        color_status_bar = R.color.main_gray;
        color_title = R.color.color_title;
        expense = R.color.expense;
        holeColor = R.color.white;
        income = R.color.income;
        statusBarColor = R.color.white;
        textColor = R.color.text_primary;
        titleText = R.color.titleText;
        transparentCircleColor = R.color.white;
        transparent_circle = R.color.transparent_circle;
        valueColor = R.color.text_primary;
        white = R.color.white;
    }
}
