/*
 * Holds the string resource ids of the coins screens as constants, assigned once in the static
 * block below. Each field takes the string of the same name, with the single exception of copied.
 */
package coinsres;

import com.talnetor.note.R;

/**
 * Texts of the coins screens.
 */
public final class ResourceStrings {
    /**
     * Error texts shown when an input on the code or account screens is left empty.
     */
    public static final int codeEmpty;
    public static final int codeTitle;
    public static final int alipayNameEmpty;
    public static final int alipayAccountEmpty;
    public static final int editAlipayTitle;
    public static final int copySuccess;
    public static final int goldTitle;
    public static final int goldDetailTitle;
    public static final int income_detail_title;
    public static final int copied;
    /**
     * Texts of the order dialog: its title and its close and copy buttons.
     */
    public static final int order_dialog_title;
    public static final int order_dialog_close;
    public static final int order_dialog_copy;
    public static final int income_with_order;
    public static final int income_without_order;
    /**
     * Unit labels appended to coin and money amounts.
     */
    public static final int coin_unit;
    public static final int money_unit;
    /**
     * Withdraw screen title, its empty-input error, and its cancel and confirm texts.
     */
    public static final int withdraw_title;
    public static final int withdraw_input_empty;
    public static final int withdraw_cancel;
    public static final int withdraw_confirm;

    static {
        codeEmpty = R.string.codeEmpty;
        codeTitle = R.string.codeTitle;
        alipayNameEmpty = R.string.alipayNameEmpty;
        alipayAccountEmpty = R.string.alipayAccountEmpty;
        editAlipayTitle = R.string.editAlipayTitle;
        copySuccess = R.string.copySuccess;
        goldTitle = R.string.goldTitle;
        goldDetailTitle = R.string.goldDetailTitle;
        income_detail_title = R.string.income_detail_title;
        // The one field whose resource name differs: copied maps to coins_copied.
        copied = R.string.coins_copied;
        order_dialog_title = R.string.order_dialog_title;
        order_dialog_close = R.string.order_dialog_close;
        order_dialog_copy = R.string.order_dialog_copy;
        income_with_order = R.string.income_with_order;
        income_without_order = R.string.income_without_order;
        coin_unit = R.string.coin_unit;
        money_unit = R.string.money_unit;
        withdraw_title = R.string.withdraw_title;
        withdraw_input_empty = R.string.withdraw_input_empty;
        withdraw_cancel = R.string.withdraw_cancel;
        withdraw_confirm = R.string.withdraw_confirm;
    }
}
