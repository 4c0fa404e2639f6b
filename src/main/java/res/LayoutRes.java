/*
 * Gathers layout resource ids under the names the screens inflate, copying each from R when the
 * class first loads and grouping them by area of the app. Most names match their layout file, but
 * several do not, as the assignments below show, so trace a screen by its field rather than by the
 * file name. The order of assignments in the static block has no effect, since no field reads
 * another. The fields still cannot be used as switch case labels or annotation values.
 */
package res;

/**
 * Layout ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    /**
     * activeActivity holds R.layout.active_activity; the camel-case names here map to snake-case
     * files in the same way.
     */
    public static final int activeActivity;
    public static final int activeItem;
    public static final int activity_cale_list;
    public static final int activity_chart;
    public static final int activity_count;
    public static final int activity_good_detail;
    public static final int activity_input;
    /** The tab layout of tabs.BaseTabActivity. */
    public static final int activity_note_quick;
    public static final int activity_transaction;
    public static final int activity_transaction_detail;
    public static final int class_group_item;
    public static final int class_item;
    public static final int class_item_compact;
    public static final int countFragment;
    public static final int countItem;
    public static final int fragmentContainerActivity;
    public static final int fragment_summary;
    public static final int item_recommend_good;
    public static final int layout_badge_action;
    public static final int layout_user;
    public static final int noteEditFragment;
    public static final int noteItem;
    public static final int pop;
    public static final int popup_all_account;
    public static final int store_activity_login;
    public static final int store_activity_subject;
    public static final int store_activty_search_result;

    // store browsing
    public static final int activity_search_input;
    public static final int layout_search_bar;
    public static final int fragment_classify;
    public static final int fragment_classify_child;
    public static final int item_classify_left;
    public static final int item_classify_right;
    public static final int item_classify_grid;
    public static final int fragment_brand;
    public static final int fragment_brand_back;
    public static final int activity_single_brand;
    public static final int header_single_brand;
    // store goods and orders
    public static final int fragment_bc_web;
    public static final int activity_bc_web;
    public static final int shopInfoActivity;
    public static final int couponHelpActivity;
    public static final int couponHelpHeader;
    public static final int store_activity_collection;
    public static final int fragment_store_mine;
    public static final int fragment_ranking;
    public static final int fragment_order;
    public static final int item_order;
    public static final int dialog_search;
    // user centre
    public static final int activity_delete_user;
    public static final int activity_edit_info;
    public static final int activity_msg;
    public static final int activity_user_info;
    public static final int item_msg;

    static {
        store_activty_search_result = R.layout.store_activty_search_result;
        activeActivity = R.layout.active_activity;
        activeItem = R.layout.active_item;
        activity_cale_list = R.layout.activity_cale_list;
        activity_chart = R.layout.activity_chart;
        activity_count = R.layout.activity_count;
        activity_good_detail = R.layout.activity_good_detail;
        activity_input = R.layout.activity_input;
        // activity_note_quick holds R.layout.activity_tab, so that tab screen's layout is edited
        // in the activity_tab file.
        activity_note_quick = R.layout.activity_tab;
        activity_transaction = R.layout.activity_transaction;
        activity_transaction_detail = R.layout.activity_transaction_detail;
        class_group_item = R.layout.class_group_item;
        class_item = R.layout.class_item;
        class_item_compact = R.layout.class_item_compact;
        // countFragment and countItem hold count_fragment and count_item, and noteEditFragment and
        // noteItem map the same way to note_edit_fragment and note_item.
        countFragment = R.layout.count_fragment;
        countItem = R.layout.count_item;
        fragmentContainerActivity = R.layout.fragment_container_activity;
        // fragment_summary holds R.layout.frag_chart2, whose name differs from the field's.
        fragment_summary = R.layout.frag_chart2;
        item_recommend_good = R.layout.item_recommend_good;
        noteEditFragment = R.layout.note_edit_fragment;
        noteItem = R.layout.note_item;
        pop = R.layout.pop;
        popup_all_account = R.layout.popup_all_account;
        store_activity_login = R.layout.store_activity_login;
        store_activity_subject = R.layout.store_activity_subject;
        layout_badge_action = R.layout.layout_badge_action;
        layout_user = R.layout.layout_user;
        // store browsing
        activity_search_input = R.layout.activity_search_input;
        // layout_search_bar and the other store-browsing ids below hold layout files of exactly
        // their own names.
        layout_search_bar = R.layout.layout_search_bar;
        fragment_classify = R.layout.fragment_classify;
        fragment_classify_child = R.layout.fragment_classify_child;
        item_classify_left = R.layout.item_classify_left;
        item_classify_right = R.layout.item_classify_right;
        item_classify_grid = R.layout.item_classify_grid;
        fragment_brand = R.layout.fragment_brand;
        fragment_brand_back = R.layout.fragment_brand_back;
        activity_single_brand = R.layout.activity_single_brand;
        header_single_brand = R.layout.header_single_brand;
        // store goods and orders
        fragment_bc_web = R.layout.fragment_bc_web;
        activity_bc_web = R.layout.activity_bc_web;
        // shopInfoActivity, couponHelpActivity and couponHelpHeader hold the snake-case files
        // shop_info_activity, coupon_help_activity and coupon_help_header.
        shopInfoActivity = R.layout.shop_info_activity;
        couponHelpActivity = R.layout.coupon_help_activity;
        couponHelpHeader = R.layout.coupon_help_header;
        store_activity_collection = R.layout.store_activity_collection;
        fragment_store_mine = R.layout.fragment_store_mine;
        fragment_ranking = R.layout.fragment_ranking;
        fragment_order = R.layout.fragment_order;
        item_order = R.layout.item_order;
        dialog_search = R.layout.dialog_search;
        // user centre
        activity_delete_user = R.layout.activity_delete_user;
        // The user centre names match their files, except activity_msg on the next line.
        activity_edit_info = R.layout.activity_edit_info;
        // activity_msg holds R.layout.activity_recycler_list rather than a layout of its own name.
        activity_msg = R.layout.activity_recycler_list;
        activity_user_info = R.layout.activity_user_info;
        item_msg = R.layout.item_msg;
    }
}
