package note;

import com.talnetor.note.R;

/**
 * Drawable ids of calendar days. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class DrawableRes {
    public static final int circle_background;
    public static final int circle_background_inverse;

    static {
        circle_background = R.drawable.circle_background;
        circle_background_inverse = R.drawable.circle_background_inverse;
    }
}
