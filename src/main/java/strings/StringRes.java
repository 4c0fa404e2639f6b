package strings;

import com.talnetor.note.R;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int countExists;
    /** Transfers are left out of sums: the same string as res.StringRes.transferIn. */
    public static final int excludedClassify;
    /** The same string as res.StringRes.transferOut. */
    public static final int otherExcludedClassify;
    public static final int saveFailed;
    public static final int saveSuccess;

    static {
        countExists = R.string.count_exits;
        excludedClassify = R.string.transfer_in;
        otherExcludedClassify = R.string.transfer_out;
        saveFailed = R.string.saveFailed;
        saveSuccess = R.string.saveSuccess;
    }
}
