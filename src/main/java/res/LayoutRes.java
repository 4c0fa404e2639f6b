package res;

/**
 * Layout ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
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

    static {
        store_activty_search_result = R.layout.store_activty_search_result;
        activeActivity = R.layout.active_activity;
        activeItem = R.layout.active_item;
        activity_cale_list = R.layout.activity_cale_list;
        activity_chart = R.layout.activity_chart;
        activity_count = R.layout.activity_count;
        activity_good_detail = R.layout.activity_good_detail;
        activity_input = R.layout.activity_input;
        activity_note_quick = R.layout.activity_tab;
        activity_transaction = R.layout.activity_transaction;
        activity_transaction_detail = R.layout.activity_transaction_detail;
        class_group_item = R.layout.class_group_item;
        class_item = R.layout.class_item;
        class_item_compact = R.layout.class_item_compact;
        countFragment = R.layout.count_fragment;
        countItem = R.layout.count_item;
        fragmentContainerActivity = R.layout.fragment_container_activity;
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
    }
}
