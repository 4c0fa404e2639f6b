package note;

import com.talnetor.note.R;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int today;

    static {
        today = R.string.today;
    }
}
