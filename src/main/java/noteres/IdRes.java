package noteres;

import com.talnetor.note.R;

/**
 * View ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int itemText;

    static {
        itemText = R.id.itemText;
    }
}
