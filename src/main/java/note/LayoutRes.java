package note;

import com.talnetor.note.R;

/**
 * Layout ids of the calendar tab and its month pages. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    public static final int fragment_calendar_day;
    public static final int item_calendar_day;
    public static final int fragment_calendar;

    static {
        fragment_calendar = R.layout.fragment_calendar;
        fragment_calendar_day = R.layout.fragment_calendar_day;
        item_calendar_day = R.layout.item_calendar_day;
    }
}
