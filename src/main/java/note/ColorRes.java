package note;

import com.talnetor.note.R;

/**
 * Colour ids of the calendar tab and its days. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ColorRes {
    public static final int background_normal;
    public static final int text_normal;
    public static final int text_selected;
    public static final int color_primary;
    public static final int toolbar_title;

    static {
        color_primary = R.color.font_gray_blue;
        toolbar_title = R.color.titleText;
        background_normal = R.color.background_normal;
        text_normal = R.color.text_normal;
        text_selected = R.color.text_selected;
    }
}
