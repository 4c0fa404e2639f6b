package resources;

import com.talnetor.note.R;

/**
 * Resource ids of the store home. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ColorRes {
    public static final int statusBar;

    static {
        statusBar = R.color.status_bar;
    }
}
