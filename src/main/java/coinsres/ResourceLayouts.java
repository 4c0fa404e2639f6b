/*
 * Holds the layout ids of the coins screens as constants: their activities, their list rows and
 * the withdraw confirm dialog.
 */
package coinsres;

import com.talnetor.note.R;

/**
 * Layouts of the coins screens.
 */
public final class ResourceLayouts {
    public static final int activityCode;
    public static final int activityEditAlipay;
    public static final int activityGold;
    public static final int activityGoldDetail;
    public static final int itemGoldDetail;
    public static final int activity_income_detail;
    public static final int item_income_detail;
    public static final int activity_withdraw;
    public static final int dialog_withdraw_confirm;

    static {
        // Being set in a static block, the values are read from R when the class loads and are not
        // compile-time constants. Field names keep either camelCase or the layout's own
        // snake_case.
        activityCode = R.layout.activity_code;
        activityEditAlipay = R.layout.activity_edit_alipay;
        activityGold = R.layout.activity_gold;
        activityGoldDetail = R.layout.activity_gold_detail;
        itemGoldDetail = R.layout.item_gold_detail;
        activity_income_detail = R.layout.activity_income_detail;
        item_income_detail = R.layout.item_income_detail;
        activity_withdraw = R.layout.activity_withdraw;
        dialog_withdraw_confirm = R.layout.dialog_withdraw_confirm;
    }
}
