/*
 * Maps admin screens to layouts through static fields set once from this package's R. They are not
 * constants and can't be switch labels.
 */
package com.zenraria.manage;

/**
 * Layouts of the admin screens, assigned from R in a static block.
 */
public final class LayoutIds {
    /**
     * Names don't always match the resource: activityManageList loads manage_list and
     * activity_open loads manage_open. Check the assignment below before renaming a layout file.
     */
    public static final int activity_open, item_open, activityManageList, headerUserStatistics, searchBar, itemUser,
            itemWithdraw, dialogOrderId, activityList, itemBanner, activityEditBanner, itemAd, activityEditAd,
            activity_find_order, activity_order_manage, item_order_log;

    static {
        activity_open = R.layout.manage_open;
        item_open = R.layout.manage_item_open;
        activityManageList = R.layout.manage_list;
        headerUserStatistics = R.layout.manage_user_statistics;
        searchBar = R.layout.manage_search_bar;
        itemUser = R.layout.manage_item_user;
        itemWithdraw = R.layout.manage_item_withdraw;
        dialogOrderId = R.layout.manage_dialog_order_id;
        // This is the only layout here without the manage_ prefix.
        activityList = R.layout.activity_list;
        itemBanner = R.layout.manage_item_banner;
        activityEditBanner = R.layout.manage_edit_banner;
        itemAd = R.layout.manage_item_ad;
        activityEditAd = R.layout.manage_edit_ad;
        activity_find_order = R.layout.manage_find_order;
        activity_order_manage = R.layout.manage_order_log;
        item_order_log = R.layout.manage_item_order_log;
    }
}
