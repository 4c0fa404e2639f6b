package note;

import com.talnetor.note.R;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int today;
    public static final int add_note;
    public static final int month;
    public static final int year;

    static {
        add_note = R.string.add_note;
        month = R.string.monthSuffix;
        year = R.string.yearSuffix;
        today = R.string.today;
    }
}
