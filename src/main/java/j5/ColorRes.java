package j5;

import com.talnetor.note.R;

/**
 * Colour ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ColorRes {
    public static final int titleBar;

    static {
        titleBar = R.color.titleBar;
    }
}
