package res;

/**
 * Colour ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ColorRes {
    public static final int activeBackground;
    public static final int color_light_gray;
    public static final int color_title;
    public static final int expense;
    public static final int income;
    public static final int titleText;

    static {
        activeBackground = R.color.activeBackground;
        color_light_gray = R.color.color_light_gray;
        color_title = R.color.color_title;
        expense = R.color.expense;
        income = R.color.income;
        titleText = R.color.titleText;
    }
}
