package resources;

import com.talnetor.note.R;

/**
 * Resource ids of the store home. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class MenuRes {
    public static final int toolbarMenu;

    static {
        toolbarMenu = R.menu.toolbar_menu;
    }
}
