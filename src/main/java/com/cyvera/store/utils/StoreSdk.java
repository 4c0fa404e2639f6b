/*
 * Public entry point that host code calls to initialise the store and to open its screens, passing
 * most work on to StoreUtils, AliBcUtils and the router. The Application is handed to AppContext
 * by initSdk, while initAliSdk reads it back from AppContext.app, sets up services and the Ali
 * SDK, and then starts a store-config download. The gold-coin, invite-friends and Taobao-item
 * entries check LoginStateUtils first and open LoginActivity instead when no user is logged in.
 */
package com.cyvera.store.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.comtool.utils.theme.ThemeBean;
import com.cyvera.store.ui.home.StoreMainActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.utils.alibc.AliBcUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import app.AppContext;
import router.RouterHelper;
import http.HttpRequest;
import api.ApiPaths;
import utils.LoginStateUtils;

public class StoreSdk {

    public static String getVersion() {
        return "v4.0.3";
    }

    /**
     * 初始化sdk
     */
    public static void initAliSdk(String appKey, String appSecret, String adzone, String code, boolean enableApiDebug) {
        // The Application comes from AppContext rather than a parameter, so it is the one stored
        // earlier by AppContext.init.
        Application application = AppContext.app;
        AppContext.setDebug(enableApiDebug);
        AppContext.initServices();
        // A missing appKey, appSecret or code selects the default Ali setup; adzone is passed
        // through unchecked and can be empty.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(code)) {
            AliBcUtils.initDefault(application);
        } else {
            AliBcUtils.init(application, appKey, appSecret, adzone, code);
        }
        // Starts the asynchronous download that refreshes the cached classify pages read by
        // StoreUtils.loadClassifies.
        StoreUtils.fetchStoreConfig();
    }

    public static void initSdk(Application application) {
        AppContext.init(application);
    }

    /**
     * 检查当前是否已经登录
     */
    public static boolean isLoggedIn() {
        return LoginStateUtils.isLoggedIn();
    }

    /**
     * 打开Web链接
     */
    public static void openUrl(Activity context, String url) {
        StoreUtils.openUrl(context, url);
    }

    public static void handleWxRequest(BaseReq baseReq) {
        StoreUtils.handleWxRequest(baseReq);
    }

    /**
     * 处理微信各种结果
     * 目前主要用于获取拉起授权
     */
    public static void handleWxResponse(BaseResp resp) {
        StoreUtils.handleWxResponse(resp);
    }

    private static void openThemeType(Activity context, int type) {
        ThemeBean bean = new ThemeBean();
        bean.type = type;
        StoreUtils.openThemeTarget(context, bean);
    }

    public static void openClassify(Activity context) {
        // Type 103 is the classify case in StoreUtils.openThemeTarget.
        openThemeType(context, 103);
    }

    /**
     * 获取金币
     */
    public static void openGoldCoins(Activity context) {
        if (!LoginStateUtils.isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        RouterHelper.getInstance().build("/coins/gold").navigation();
    }

    /**
     * 邀请好友
     */
    public static void openFriends(Activity context) {
        if (!LoginStateUtils.isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        RouterHelper.getInstance().build("/coins/friends").navigation();
    }

    public static void openTaobaoItem(Activity context, String itemid) {
        if (!LoginStateUtils.isLoggedIn()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        // The item id is the only argument given; the other three are null.
        new AliBcUtils().openDetail(null, null, null, itemid);
    }

    public static void openLogin(Activity context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void openMain(Activity activity) {
        Intent intent = new Intent(activity, StoreMainActivity.class);
        // Tells StoreMainActivity it was opened with a way back.
        intent.putExtra("isBack", true);
        activity.startActivity(intent);
    }

    public static void openRanking(Activity context) {
        // Type 101 opens the ranking fragment through StoreUtils.openThemeTarget.
        openThemeType(context, 101);
    }

    /**
     * 使用webView加载
     */
    public static void openWebUrl(Activity context, String newUrl){
        // A null Taobao argument makes openWebOrTaobao load the URL in StoreWebActivity.
        StoreUtils.openWebOrTaobao(context, newUrl, null);
    }

    public static void fetchConfig(HttpCallBack callBack) {
        // When logged out it returns without a request, so the callback is never invoked.
        if (!isLoggedIn()) {
            return;
        }
        HttpRequest.get(ApiPaths.appConfig).enqueue(callBack);
    }
}
