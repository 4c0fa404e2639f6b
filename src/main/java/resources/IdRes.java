package resources;

import com.talnetor.note.R;

/**
 * Resource ids of the store home. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int toolbar;
    public static final int actionScan;
    public static final int searchEdit;
    public static final int floatImage;

    static {
        toolbar = R.id.toolbar;
        actionScan = R.id.actionScan;
        searchEdit = R.id.search_edit;
        floatImage = R.id.floatImage;
    }
}
