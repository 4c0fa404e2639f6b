/*
 * Gathers colour resource ids under the names the screens use, copying each from R when the class
 * first loads. Several names share one R entry, so changing that colour resource changes every
 * name mapped to it. Because the fields are assigned at run time, they cannot serve as switch case
 * labels.
 */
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

    // store browsing
    public static final int status_bar;
    public static final int text_selected;
    public static final int bg_selected;
    public static final int text_normal;
    public static final int bg_normal;
    // store goods and orders
    public static final int store_gray_F4;
    public static final int status_12;
    public static final int status_common;
    public static final int status_invalid;
    public static final int status_settled;

    static {
        activeBackground = R.color.activeBackground;
        black_trans_80 = R.color.black_trans_80;
        blue = R.color.blue;
        colorUserPrimary = R.color.colorUserPrimary;
        color_light_gray = R.color.color_light_gray;
        // color_status_bar takes R.color.main_gray, not a colour of its own name.
        color_status_bar = R.color.main_gray;
        color_title = R.color.color_title;
        expense = R.color.expense;
        // holeColor, statusBarColor, transparentCircleColor and white all resolve to
        // R.color.white, so giving one of them a different colour needs its own R entry.
        holeColor = R.color.white;
        income = R.color.income;
        statusBarColor = R.color.white;
        // textColor and valueColor both resolve to R.color.text_primary.
        textColor = R.color.text_primary;
        titleText = R.color.titleText;
        transparentCircleColor = R.color.white;
        transparent_circle = R.color.transparent_circle;
        valueColor = R.color.text_primary;
        white = R.color.white;
        // store browsing
        status_bar = R.color.status_bar;
        // text_selected and text_normal use the same R entries as note.ColorRes, so those colours
        // change in the calendar tab and here together.
        text_selected = R.color.text_selected;
        bg_selected = R.color.bg_selected;
        text_normal = R.color.text_normal;
        bg_normal = R.color.bg_normal;
        // store goods and orders
        store_gray_F4 = R.color.store_gray_F4;
        status_12 = R.color.status_12;
        status_common = R.color.status_common;
        status_invalid = R.color.status_invalid;
        status_settled = R.color.status_settled;
    }
}
