/*
 * Gathers the R.id values of the coins screens into one class, grouped by screen through their
 * name prefixes. Each constant takes the id of the same name, except where noted.
 */
package coinsres;

import com.talnetor.note.R;

/**
 * Views and menu items of the coins screens.
 */
public final class ResourceIds {
    /**
     * codeInput and codeSubmit are the field and button of the code screen.
     */
    public static final int codeInput;
    public static final int codeSubmit;
    /**
     * alipayName, alipayAccount and alipaySubmit belong to the account edit screen (layout
     * activityEditAlipay).
     */
    public static final int alipayName;
    public static final int alipayAccount;
    public static final int alipaySubmit;
    public static final int copyWechat;
    public static final int content;
    public static final int help;
    public static final int recyclerView;
    public static final int name;
    public static final int coins;
    public static final int time;
    public static final int balance;
    /**
     * income_detail_recycler and the item_ ids serve the income detail screen and its rows.
     */
    public static final int income_detail_recycler;
    public static final int item_title;
    public static final int item_amount;
    public static final int item_time;
    public static final int item_k;
    /**
     * The withdraw_ ids belong to the withdraw screen; the dialog_ ids belong to the layout
     * dialog_withdraw_confirm.
     */
    public static final int withdraw_amount;
    public static final int withdraw_alipay;
    public static final int withdraw_input;
    public static final int withdraw_submit;
    public static final int withdraw_wechat;
    public static final int dialog_coins;
    public static final int dialog_rate;
    public static final int dialog_subsidy;
    public static final int dialog_expected;

    static {
        // These are assigned in a static block, not at the declaration, so they are not
        // compile-time constants and cannot be used as switch case labels.
        codeInput = R.id.codeInput;
        codeSubmit = R.id.codeSubmit;
        alipayName = R.id.alipayName;
        alipayAccount = R.id.alipayAccount;
        alipaySubmit = R.id.alipaySubmit;
        copyWechat = R.id.copyWechat;
        content = R.id.content;
        help = R.id.help;
        recyclerView = R.id.recyclerView;
        name = R.id.name;
        coins = R.id.coins;
        time = R.id.time;
        balance = R.id.balance;
        income_detail_recycler = R.id.income_detail_recycler;
        item_title = R.id.item_title;
        item_amount = R.id.item_amount;
        item_time = R.id.item_time;
        item_k = R.id.item_k;
        withdraw_amount = R.id.withdraw_amount;
        withdraw_alipay = R.id.withdraw_alipay;
        withdraw_input = R.id.withdraw_input;
        withdraw_submit = R.id.withdraw_submit;
        withdraw_wechat = R.id.withdraw_wechat;
        dialog_coins = R.id.dialog_coins;
        dialog_rate = R.id.dialog_rate;
        dialog_subsidy = R.id.dialog_subsidy;
        dialog_expected = R.id.dialog_expected;
    }
}
