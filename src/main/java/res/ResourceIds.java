/*
 * Gathers the view and menu item ids of the invite screens, copying each from R when the class
 * first loads. qrcoderes.ResourceIds has the same simple name, so code that uses both classes must
 * qualify one of them.
 */
package res;

import com.talnetor.note.R;

/**
 * Views and menu items of the invite screens.
 */
public final class ResourceIds {
    public static final int view_pager;
    public static final int share_button;
    public static final int detail_button;
    public static final int download_button;
    /**
     * Menu items take their ids from the same R.id class as views, so menu_help sits among the
     * view ids.
     */
    public static final int menu_help;
    public static final int friend_count;
    public static final int friend_coins;
    public static final int item_name;
    public static final int item_total_coins;
    public static final int item_time;
    public static final int item_label;

    static {
        view_pager = R.id.view_pager;
        share_button = R.id.share_button;
        detail_button = R.id.detail_button;
        download_button = R.id.download_button;
        menu_help = R.id.menu_help;
        friend_count = R.id.friend_count;
        friend_coins = R.id.friend_coins;
        item_name = R.id.item_name;
        item_total_coins = R.id.item_total_coins;
        item_time = R.id.item_time;
        item_label = R.id.item_label;
    }
}
