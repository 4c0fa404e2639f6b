package j5;

import com.talnetor.note.R;

/**
 * Drawable ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class DrawableRes {
    public static final int addIcon;
    public static final int backIcon;

    static {
        addIcon = R.drawable.add_icon;
        backIcon = R.drawable.back_icon;
    }
}
