package resources;

import com.talnetor.note.R;

/**
 * Resource ids of the store home. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class DrawableRes {
    public static final int scanIcon;
    public static final int backIcon;

    static {
        scanIcon = R.drawable.ic_scan;
        backIcon = R.drawable.ic_back;
    }
}
