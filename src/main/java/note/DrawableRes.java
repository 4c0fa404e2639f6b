package note;

import com.talnetor.note.R;

/**
 * Drawable ids of the calendar tab and its days. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class DrawableRes {
    public static final int circle_background;
    public static final int circle_background_inverse;
    public static final int ic_add;

    static {
        ic_add = R.drawable.add_icon;
        circle_background = R.drawable.circle_background;
        circle_background_inverse = R.drawable.circle_background_inverse;
    }
}
