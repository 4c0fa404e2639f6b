package resources;

import com.talnetor.note.R;

/**
 * Resource ids of the store home. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    public static final int storeHome;
    public static final int searchBar;

    static {
        storeHome = R.layout.store_home;
        searchBar = R.layout.layout_search_bar;
    }
}
