/*
 * Gives the admin screens' code one place to look up view ids. Each public field is a blank final
 * filled once, in the static block, when the class is first used, by copying a value from R. R
 * resolves within this package because no import names another. Because the fields are not
 * constant expressions, they cannot serve as switch case labels, so compare them with if/else.
 */
package com.zenraria.manage;

/**
 * View ids of the admin screens. Assigned from R in a static block, so the fields are not
 * compile-time constants.
 */
public final class IdRes {
    public static final int open_list, item_open_icon, item_open_title, menu_logout;
    public static final int recyclerView, menuAdd;
    public static final int todayCount, yesterdayCount, totalCount, searchMenu, searchEdit;
    public static final int userName, userTime, userApp, userPhoto;
    public static final int withdrawAmount, withdrawTime, withdrawRate, withdrawCoins, withdrawName, withdrawOrderId;
    public static final int fillOrderButton, copyOrderButton, copyAccountButton, transferFailButton, orderIdEdit;
    public static final int bannerLocation, bannerName, bannerImage, bannerStatus;
    /**
     * Input ids of the banner editor. Each declared field must be assigned exactly once in the
     * static block, or compilation fails.
     */
    public static final int bannerNameInput, bannerImageInput, bannerSizeInput, bannerTypeInput, bannerUrlInput,
            bannerOrderInput, bannerAppLocationInput, bannerStatusToggle, bannerTypePicker, bannerSave;
    public static final int adTitle, adImage, adTypeIcon, adStatus;
    public static final int adTitleInput, adDescriptInput, adImageUrlInput, adSkipUrlInput, adRateInput, adTypeInput,
            adStatusToggle, adSave;
    public static final int find_order_input, find_order_search;
    /**
     * Field names mostly repeat their R.id names, but not all do: menuAdd copies R.id.menu_add.
     * Check the assignment below before renaming a layout id.
     */
    public static final int order_start_date, order_start_hour, order_start_minute, order_end_time, order_list,
            order_submit, item_order_log_time, item_order_log_divider;

    static {
        // Each line copies one independent R.id value, so the order of these lines does not
        // matter, but every field declared above needs exactly one line here.
        open_list = R.id.open_list;
        item_open_icon = R.id.item_open_icon;
        item_open_title = R.id.item_open_title;
        menu_logout = R.id.menu_logout;
        recyclerView = R.id.recyclerView;
        menuAdd = R.id.menu_add;
        todayCount = R.id.todayCount;
        yesterdayCount = R.id.yesterdayCount;
        totalCount = R.id.totalCount;
        searchMenu = R.id.searchMenu;
        searchEdit = R.id.searchEdit;
        userName = R.id.userName;
        userTime = R.id.userTime;
        userApp = R.id.userApp;
        userPhoto = R.id.userPhoto;
        withdrawAmount = R.id.withdrawAmount;
        withdrawTime = R.id.withdrawTime;
        withdrawRate = R.id.withdrawRate;
        withdrawCoins = R.id.withdrawCoins;
        withdrawName = R.id.withdrawName;
        withdrawOrderId = R.id.withdrawOrderId;
        // These ids are looked up by whatever row or dialog inflates them. Reading one from a view
        // whose layout lacks it yields no view.
        fillOrderButton = R.id.fillOrderButton;
        copyOrderButton = R.id.copyOrderButton;
        copyAccountButton = R.id.copyAccountButton;
        transferFailButton = R.id.transferFailButton;
        orderIdEdit = R.id.orderIdEdit;
        bannerLocation = R.id.bannerLocation;
        bannerName = R.id.bannerName;
        bannerImage = R.id.bannerImage;
        bannerStatus = R.id.bannerStatus;
        bannerNameInput = R.id.bannerNameInput;
        bannerImageInput = R.id.bannerImageInput;
        bannerSizeInput = R.id.bannerSizeInput;
        bannerTypeInput = R.id.bannerTypeInput;
        bannerUrlInput = R.id.bannerUrlInput;
        bannerOrderInput = R.id.bannerOrderInput;
        bannerAppLocationInput = R.id.bannerAppLocationInput;
        bannerStatusToggle = R.id.bannerStatusToggle;
        bannerTypePicker = R.id.bannerTypePicker;
        bannerSave = R.id.bannerSave;
        adTitle = R.id.adTitle;
        adImage = R.id.adImage;
        adTypeIcon = R.id.adTypeIcon;
        adStatus = R.id.adStatus;
        adTitleInput = R.id.adTitleInput;
        adDescriptInput = R.id.adDescriptInput;
        adImageUrlInput = R.id.adImageUrlInput;
        adSkipUrlInput = R.id.adSkipUrlInput;
        adRateInput = R.id.adRateInput;
        adTypeInput = R.id.adTypeInput;
        adStatusToggle = R.id.adStatusToggle;
        adSave = R.id.adSave;
        find_order_input = R.id.find_order_input;
        find_order_search = R.id.find_order_search;
        order_start_date = R.id.order_start_date;
        order_start_hour = R.id.order_start_hour;
        order_start_minute = R.id.order_start_minute;
        order_end_time = R.id.order_end_time;
        order_list = R.id.order_list;
        order_submit = R.id.order_submit;
        item_order_log_time = R.id.item_order_log_time;
        item_order_log_divider = R.id.item_order_log_divider;
    }
}
