/*
 * Collects admin string ids as static fields filled once from this package's R in the static
 * block. Since they are not constants, pass them to getString or setText rather than using them as
 * switch labels.
 */
package com.zenraria.manage;

/**
 * Strings of the admin screens, assigned from R in a static block.
 */
public final class ManageStrings {
    public static final int TITLE_SEND_MESSAGE, TITLE_SYSTEM_SET, HINT_ENTER_QQ, bannerManage, cancel, copied,
            copyAccount, copyOrderId, sendMessage, fillOrderId, logoutUser, logout, open_title, store_order_title,
            find_order_title, order_id_empty, order_manage_title, orderIdHint, orderDialogCancel, orderDialogConfirm,
            withdrawTitle;

    static {
        // Several fields share one resource: TITLE_SEND_MESSAGE and sendMessage, cancel and
        // orderDialogCancel, and order_id_empty and orderIdHint. Editing one of those strings
        // changes every screen that uses either field.
        TITLE_SEND_MESSAGE = R.string.manage_send_message;
        TITLE_SYSTEM_SET = R.string.manage_system_set;
        HINT_ENTER_QQ = R.string.manage_enter_qq;
        bannerManage = R.string.manage_banner;
        cancel = R.string.manage_cancel;
        copied = R.string.manage_copied;
        copyAccount = R.string.manage_copy_account;
        copyOrderId = R.string.manage_copy_order_id;
        sendMessage = R.string.manage_send_message;
        fillOrderId = R.string.manage_fill_order_id;
        logoutUser = R.string.manage_logout_user;
        logout = R.string.manage_logout;
        open_title = R.string.manage_open_title;
        store_order_title = R.string.manage_store_order;
        find_order_title = R.string.manage_find_order;
        order_id_empty = R.string.manage_enter_order_id;
        order_manage_title = R.string.manage_order_log;
        orderIdHint = R.string.manage_enter_order_id;
        orderDialogCancel = R.string.manage_cancel;
        orderDialogConfirm = R.string.manage_confirm;
        withdrawTitle = R.string.manage_withdraw;
    }
}
