/*
 * A second table of relative endpoint paths, none starting with a slash, grouped by the section
 * comments. The groups are user, note and count sync, goods, coins and withdrawals, orders, help,
 * and admin. Every constant in the admin group sits under api/admin, while EVENT_REPORT, which
 * feeds EVENT_LIST, does not.
 */
package api;

/**
 * Endpoint paths, relative to http.HttpRequest.SERVER (the server stand-in serves each of them).
 */
public class ApiUrls {

    // user
    public static final String USER_INFO = "api/user/info";
    public static final String UPDATE_USER_INFO = "api/user/update";
    public static final String FRIENDS = "api/user/friends";
    public static final String FRIENDS_DETAIL = "api/user/friends/detail";
    /**
     * The message list and its count are separate paths, so each needs its own request.
     */
    public static final String MSG_LIST = "api/messages";
    public static final String MSG_COUNT = "api/messages/count";

    // sync of notes and accounts
    public static final String BACKUP_NOTES = "api/sync/notes/backup";
    /**
     * Notes and counts each have a backup path and a fetch path under api/sync, paired by name.
     */
    public static final String FETCH_NOTES = "api/sync/notes/fetch";
    public static final String BACKUP_COUNTS = "api/sync/counts/backup";
    public static final String FETCH_COUNTS = "api/sync/counts/fetch";

    // goods
    public static final String RECOMMEND = "api/goods/recommend";
    public static final String SEARCH = "api/goods/search";
    /** Resolves pasted goods text (a link, or a code between two "$"): SearchResultPresenter.parseGood, which nothing calls yet. */
    public static final String PARSE_GOOD = "api/goods/parse";

    // coins and withdrawals
    public static final String COINS_DETAIL = "api/coins/detail";
    public static final String BILLS = "api/coins/bills";
    /**
     * STATS is the api/withdraw/account path itself. BIND_ALIPAY extends it with /bind.
     */
    public static final String STATS = "api/withdraw/account";
    public static final String AMOUNT = "api/withdraw/apply";
    /**
     * EditAliPayModelImpl posts name and account parameters here.
     */
    public static final String BIND_ALIPAY = "api/withdraw/account/bind";
    public static final String WITHDRAW_LIST = "api/withdraw/list";

    // orders
    public static final String FIND_ORDER = "api/orders/find";

    // help
    public static final String HELP_LIST = "api/help/list";
    /**
     * Same value as ApiPaths.couponHelp.
     */
    public static final String HELP_DETAIL = "api/help/detail";

    // admin
    public static final String userStatistics = "api/admin/user/statistics";
    public static final String userList = "api/admin/user/list";
    /**
     * Differs from WITHDRAW_LIST in the coins group only by the case of its name, and points to a
     * different path. Choose between them by path, not by name.
     */
    public static final String withdrawList = "api/admin/withdraw/list";
    public static final String fillWithdrawOrder = "api/admin/withdraw/fill";
    public static final String SEND_MESSAGE_URL = "api/admin/message/send";
    public static final String SAVE_SETTING_URL = "api/admin/settings/save";
    public static final String EVENT_LIST = "api/admin/events";
    public static final String INCOME_LIST = "api/admin/income/list";
    public static final String INCOME_SAVE = "api/admin/income/save";
    public static final String BANNER_LIST = "api/admin/banner/list";
    public static final String BANNER_UPDATE = "api/admin/banner/update";
    public static final String AD_LIST = "api/admin/ad/list";
    public static final String AD_ADD = "api/admin/ad/add";
    public static final String AD_UPDATE = "api/admin/ad/update";
    public static final String ORDER_LOG_LIST = "api/admin/order/log/list";
    public static final String ORDER_LOG_ADD = "api/admin/order/log/add";
    /**
     * Named for logout, yet it sits under the admin prefix like the rest of this group.
     */
    public static final String USER_LOGOUT = "api/admin/user/logout";
    /** The app's analytics events (stats.StatisticsPlugin), counted for EVENT_LIST. */
    public static final String EVENT_REPORT = "api/events/report";
}
