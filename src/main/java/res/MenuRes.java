package res;

/**
 * Menu ids. Assigned from R in a static block, so the fields are not compile-time constants.
 */
public final class MenuRes {
    public static final int menu_search;
    public static final int menu_user;

    static {
        menu_search = R.menu.menu_search;
        menu_user = R.menu.menu_user;
    }
}
