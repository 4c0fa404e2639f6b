package noteres;

import com.talnetor.note.R;

/**
 * Layout ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    public static final int typefaceItem;

    static {
        typefaceItem = R.layout.typeface_item;
    }
}
