/*
 * String constants for user and store endpoints, grouped by the section comments. None of them
 * starts with a slash. One of them has the same value as a path in ApiUrls.
 */
package api;

/**
 * Endpoint paths, relative to http.HttpRequest.SERVER (the server stand-in serves each of them).
 */
public class ApiPaths {

    // user
    public static final String LOGIN = "api/user/login";
    public static final String WX_LOGIN = "api/user/login/wechat";
    public static final String BIND_WECHAT = "api/user/bind/wechat";
    /**
     * Sits under api/user, unlike storeConfig, which is under api/store.
     */
    public static final String appConfig = "api/user/config";
    public static final String sendCodeUrl = "api/user/invite";
    public static final String PRODUCT_PATH = "api/product";
    public static final String SETTINGS_PATH = "api/settings";
    public static final String COINS_PATH = "api/coins/claim";
    public static final String THEME_PATH = "api/themes";

    // store
    public static final String storeConfig = "api/store/config";
    public static final String STORE_PATH = "api/store/version";
    /**
     * Same value as ApiUrls.HELP_DETAIL, so both names reach one endpoint.
     */
    public static final String couponHelp = "api/help/detail";
    public static final String GOOD_DETAIL = "api/goods/detail";
    public static final String ADD_GOOD = "api/goods/add";
    public static final String BRAND_GOODS = "api/goods/brand";
    public static final String CLASSIFY_CLICK = "api/store/classify/click";
    public static final String COUPON_INFO = "api/goods/coupon";
    public static final String SUBJECT_GOODS = "api/goods/subject";
    public static final String HOT_WORDS = "api/goods/hot_words";
    public static final String ORDER_LIST = "api/orders";
    public static final String ORDER_CANCEL = "api/orders/cancel";
    public static final String ORDER_DELETE = "api/orders/delete";
    /**
     * SETTLE_ALL is a prefix of ORDER_SETTLE (api/orders/settle/one). Compare whole strings to
     * tell these two apart.
     */
    public static final String SETTLE_ALL = "api/orders/settle";
    public static final String BRANDS = "api/goods/brands";
    public static final String ORDER_SETTLE = "api/orders/settle/one";
}
