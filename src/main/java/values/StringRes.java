package values;

import com.talnetor.note.R;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int cancel;
    public static final int copy;
    public static final int rankingTitle;

    static {
        cancel = R.string.cancel;
        copy = R.string.copy;
        rankingTitle = R.string.rankingTitle;
    }
}
