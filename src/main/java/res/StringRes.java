package res;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int account_expense_title;
    public static final int account_income_title;
    public static final int activeTitle;
    public static final int addAccount;
    public static final int add_note;
    public static final int add_transaction;
    public static final int amountZero;
    public static final int category_expense_title;
    public static final int category_income_title;
    /** A transfer classify: the same string as transferOut. */
    public static final int classify_transfer;
    public static final int commission_format;
    public static final int countRequiredExpense;
    public static final int countRequiredIncome;
    public static final int count_edit_successful;
    public static final int count_exits;
    public static final int coupon_label;
    public static final int daySuffix;
    public static final int defaultExpenseClass;
    public static final int defaultIncomeClass;
    public static final int deleteFailed;
    public static final int delete_fail;
    public static final int edit_transaction;
    public static final int error_retry;
    /** Transfers are left out of the report charts: the same string as transferIn. */
    public static final int excluded_category_first;
    /** The same string as transferOut. */
    public static final int excluded_category_second;
    public static final int expenseTotal;
    public static final int houseloancalculator;
    public static final int incomeTotal;
    public static final int load_error;
    public static final int login_success;
    public static final int menu_home;
    public static final int menu_refresh;
    public static final int month;
    public static final int monthSuffix;
    public static final int no;
    public static final int note_rename_fail;
    public static final int other;
    public static final int sameCount;
    public static final int service_is_copied;
    public static final int sn_login;
    public static final int sourceCountTitle;
    public static final int str_balance;
    public static final int tab_income;
    public static final int tab_transfer;
    public static final int targetCountTitle;
    public static final int text_delete;
    public static final int text_expense;
    /** A transfer classify: the same string as transferIn. */
    public static final int text_income;
    public static final int text_none;
    public static final int text_other;
    public static final int text_save;
    public static final int tip_account_amount;
    public static final int tip_account_count;
    public static final int tip_count_delete;
    public static final int tip_name_length;
    public static final int tips_save_or_delete;
    public static final int titleActivityAddAccount;
    public static final int toast_delete_success;
    public static final int transferIn;
    public static final int transferOut;
    public static final int user_days;
    public static final int user_days2;
    public static final int user_order;
    public static final int user_unlogin;
    public static final int year;
    public static final int yearSuffix;
    public static final int yes;

    static {
        account_expense_title = R.string.account_expense_title;
        account_income_title = R.string.account_income_title;
        activeTitle = R.string.activeTitle;
        addAccount = R.string.addAccount;
        add_note = R.string.add_note;
        add_transaction = R.string.add_transaction;
        amountZero = R.string.amountZero;
        category_expense_title = R.string.category_expense_title;
        category_income_title = R.string.category_income_title;
        classify_transfer = R.string.transfer_out;
        commission_format = R.string.commission_format;
        countRequiredExpense = R.string.countRequiredExpense;
        countRequiredIncome = R.string.countRequiredIncome;
        count_edit_successful = R.string.count_edit_successful;
        count_exits = R.string.count_exits;
        coupon_label = R.string.coupon_label;
        daySuffix = R.string.daySuffix;
        defaultExpenseClass = R.string.defaultExpenseClass;
        defaultIncomeClass = R.string.defaultIncomeClass;
        deleteFailed = R.string.deleteFailed;
        delete_fail = R.string.delete_fail;
        edit_transaction = R.string.edit_transaction;
        error_retry = R.string.error_retry;
        excluded_category_first = R.string.transfer_in;
        excluded_category_second = R.string.transfer_out;
        expenseTotal = R.string.expenseTotal;
        houseloancalculator = R.string.houseloancalculator;
        incomeTotal = R.string.incomeTotal;
        load_error = R.string.load_error;
        login_success = R.string.login_success;
        menu_home = R.string.menu_home;
        menu_refresh = R.string.menu_refresh;
        month = R.string.monthSuffix;
        monthSuffix = R.string.monthSuffix;
        no = R.string.no;
        note_rename_fail = R.string.note_rename_fail;
        other = R.string.other;
        sameCount = R.string.sameCount;
        service_is_copied = R.string.service_is_copied;
        sn_login = R.string.sn_login;
        sourceCountTitle = R.string.sourceCountTitle;
        str_balance = R.string.str_balance;
        tab_income = R.string.tab_income;
        tab_transfer = R.string.tab_transfer;
        targetCountTitle = R.string.targetCountTitle;
        text_delete = R.string.text_delete;
        text_expense = R.string.text_expense;
        text_income = R.string.transfer_in;
        text_none = R.string.text_none;
        text_other = R.string.text_other;
        text_save = R.string.text_save;
        tip_account_amount = R.string.tip_account_amount;
        tip_account_count = R.string.tip_account_count;
        tip_count_delete = R.string.tip_count_delete;
        tip_name_length = R.string.tip_name_length;
        tips_save_or_delete = R.string.tips_save_or_delete;
        titleActivityAddAccount = R.string.titleActivityAddAccount;
        toast_delete_success = R.string.toast_delete_success;
        transferIn = R.string.transfer_in;
        transferOut = R.string.transfer_out;
        user_days = R.string.user_days;
        user_days2 = R.string.user_days2;
        user_order = R.string.user_order;
        user_unlogin = R.string.user_unlogin;
        year = R.string.yearSuffix;
        yearSuffix = R.string.yearSuffix;
        yes = R.string.yes;
    }
}
