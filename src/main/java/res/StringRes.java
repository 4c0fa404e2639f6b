/*
 * Holds Android string resource ids in plain int fields, which callers turn into text through a
 * Context, as ResourceHelper.getString does. Every field is static final and gets its value in the
 * static block; Java rejects the class if a field is left unassigned or assigned twice, so a new
 * field also needs a line in the block. Because the values are not compile-time constants, they
 * cannot serve as switch case labels. Callers read the current R values instead of copies inlined
 * at compile time. Several fields share one R entry, as noted where they are assigned.
 */
package res;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    /**
     * Each pair of expense and income titles reads its own R entry, so the two texts are set
     * separately in the string resources.
     */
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
    /**
     * The name keeps the spelling of its R entry, count_exits; strings.StringRes.countExists reads
     * that same entry, so both fields hold one id.
     */
    public static final int count_exits;
    public static final int coupon_label;
    public static final int daySuffix;
    public static final int defaultExpenseClass;
    public static final int defaultIncomeClass;
    /**
     * deleteFailed and delete_fail, like other and text_other, are separate fields reading
     * separate R entries, so each text can change on its own.
     */
    public static final int deleteFailed;
    public static final int delete_fail;
    public static final int edit_transaction;
    public static final int error_retry;
    /** Transfers are left out of the report charts: the same string as transferIn. */
    public static final int excluded_category_first;
    /** The same string as transferOut. */
    public static final int excluded_category_second;
    /**
     * expenseTotal and incomeTotal read entries of their own names, separate from the tab_income
     * and text_expense texts.
     */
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
    /**
     * Reads its own entry, user_days2, so its text is kept apart from user_days.
     */
    public static final int user_days2;
    public static final int user_order;
    public static final int user_unlogin;
    public static final int year;
    public static final int yearSuffix;
    public static final int yes;

    // store browsing
    public static final int tab_all;
    public static final int title_hot;
    public static final int title_jutao;
    public static final int title_jiujiu;
    public static final int title_large_coupon;
    public static final int toast_empty_keyword;
    // store goods and orders
    public static final int service_channel_collect_text;
    public static final int service_goods_is_browsed;
    public static final int rankingTitle;
    /**
     * cancel, confirm and close read plain entries of their own names; yes and no in the first
     * section are separate ids from these.
     */
    public static final int cancel;
    public static final int confirm;
    public static final int close;
    public static final int copied;
    public static final int find_order;
    public static final int order_invalid;
    public static final int order_manage;
    public static final int order_settled;
    /**
     * Only the suffixes 0, 3, 12 and 14 have fields here; a caller that needs text for another
     * value finds no id in this class and must add a field and a line in the static block.
     */
    public static final int order_status_0;
    public static final int order_status_3;
    public static final int order_status_12;
    public static final int order_status_14;
    public static final int request_failed;
    public static final int search;
    public static final int search_hint;
    public static final int settle_result;
    public static final int shop_prefix;
    // user centre
    public static final int delete_user_title;
    public static final int msg_title;
    public static final int name_empty_tip;
    public static final int password_length_tip;
    public static final int user_info_title;

    static {
        // Runs once, on the first access to any field of this class; each line copies one id from
        // R, so the order of the lines does not matter.
        account_expense_title = R.string.account_expense_title;
        account_income_title = R.string.account_income_title;
        activeTitle = R.string.activeTitle;
        addAccount = R.string.addAccount;
        add_note = R.string.add_note;
        add_transaction = R.string.add_transaction;
        amountZero = R.string.amountZero;
        category_expense_title = R.string.category_expense_title;
        category_income_title = R.string.category_income_title;
        // Reads transfer_out rather than an entry of its own name, so classify_transfer,
        // excluded_category_second and transferOut always hold the same id, as does
        // strings.StringRes.otherExcludedClassify.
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
        // transfer_in is shared by excluded_category_first, text_income and transferIn here, and
        // by strings.StringRes.excludedClassify; renaming or removing that entry affects all four
        // at once.
        excluded_category_first = R.string.transfer_in;
        excluded_category_second = R.string.transfer_out;
        expenseTotal = R.string.expenseTotal;
        houseloancalculator = R.string.houseloancalculator;
        incomeTotal = R.string.incomeTotal;
        load_error = R.string.load_error;
        login_success = R.string.login_success;
        menu_home = R.string.menu_home;
        menu_refresh = R.string.menu_refresh;
        // Reads monthSuffix, not a month entry, so month equals monthSuffix, and code that
        // compares or shows either gets the same text.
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
        // Unlike text_expense on the line above, which reads an entry of its own name, text_income
        // reads transfer_in, so changing that entry changes this text too.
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
        // As with month, this reads yearSuffix, so year and yearSuffix hold one id.
        year = R.string.yearSuffix;
        yearSuffix = R.string.yearSuffix;
        yes = R.string.yes;
        // store browsing
        tab_all = R.string.tab_all;
        title_hot = R.string.title_hot;
        title_jutao = R.string.title_jutao;
        title_jiujiu = R.string.title_jiujiu;
        title_large_coupon = R.string.title_large_coupon;
        toast_empty_keyword = R.string.toast_empty_keyword;
        // store goods and orders
        service_channel_collect_text = R.string.service_channel_collect_text;
        service_goods_is_browsed = R.string.service_goods_is_browsed;
        rankingTitle = R.string.rankingTitle;
        cancel = R.string.cancel;
        confirm = R.string.confirm;
        close = R.string.close;
        copied = R.string.copied;
        find_order = R.string.find_order;
        order_invalid = R.string.order_invalid;
        order_manage = R.string.order_manage;
        order_settled = R.string.order_settled;
        order_status_0 = R.string.order_status_0;
        order_status_3 = R.string.order_status_3;
        order_status_12 = R.string.order_status_12;
        order_status_14 = R.string.order_status_14;
        request_failed = R.string.request_failed;
        search = R.string.search;
        search_hint = R.string.search_hint;
        settle_result = R.string.settle_result;
        shop_prefix = R.string.shop_prefix;
        // user centre
        delete_user_title = R.string.delete_user_title;
        msg_title = R.string.msg_title;
        name_empty_tip = R.string.name_empty_tip;
        password_length_tip = R.string.password_length_tip;
        // The user centre ids each read an entry of the same name, unlike the transfer, month and
        // year fields above.
        user_info_title = R.string.user_info_title;
    }
}
