package j5;

import com.talnetor.note.R;

/**
 * Layout ids of the class and account pickers and the sync screen. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    public static final int activitySelectClass;
    public static final int activitySelectCount;
    public static final int dialogEdit;
    public static final int activitySyn;

    static {
        activitySelectClass = R.layout.activity_select_class;
        activitySelectCount = R.layout.activity_select_count;
        dialogEdit = R.layout.dialog_edit;
        activitySyn = R.layout.activity_syn;
    }
}
