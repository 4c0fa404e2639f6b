package note;

import com.talnetor.note.R;

/**
 * View ids of the calendar tab and its month pages. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int calendar_grid;
    public static final int day_text;
    public static final int note_mark;
    public static final int add_note_image;
    public static final int date_title;
    public static final int empty_layout;
    public static final int month_pager;
    public static final int note_list;
    public static final int toolbar;
    public static final int toolbar_back_button;
    public static final int toolbar_right_button;
    public static final int toolbar_title;

    static {
        add_note_image = R.id.add_note_image;
        date_title = R.id.date_title;
        empty_layout = R.id.empty_layout;
        month_pager = R.id.month_pager;
        note_list = R.id.note_list;
        toolbar = R.id.toolbar;
        toolbar_back_button = R.id.toolbar_back_button;
        toolbar_right_button = R.id.toolbar_right_button;
        toolbar_title = R.id.toolbar_title;
        calendar_grid = R.id.calendar_grid;
        day_text = R.id.day_text;
        note_mark = R.id.note_mark;
    }
}
