package note;

import com.talnetor.note.R;

/**
 * View ids of the calendar month page. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int calendar_grid;
    public static final int day_text;
    public static final int note_mark;

    static {
        calendar_grid = R.id.calendar_grid;
        day_text = R.id.day_text;
        note_mark = R.id.note_mark;
    }
}
