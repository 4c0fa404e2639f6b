// Stand-in for the Alibaba Baichuan (Alibc) Taobao SDK, which no registry serves: the app's wrapper
// AliBcUtils, which would open Taobao pages through that SDK, here opens them through the system
// (the Taobao app when installed, else a browser).
package com.cyvera.store.utils.alibc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

public class AliBcUtils {

    private static Application application;

    /**
     * Without keys the SDK runs with its defaults.
     */
    public static void initDefault(Application app) {
        application = app;
    }

    public static void init(Application app, String appKey, String appSecret, String adzone, String code) {
        application = app;
    }

    /**
     * Opens url; with no activity the page opens in a new task of the application.
     */
    public void openUrl(Activity activity, WebViewClient webViewClient, WebChromeClient webChromeClient, String url) {
        open(activity, url);
    }

    /**
     * Opens the Taobao page of the item with this id.
     */
    public void openDetail(Activity activity, WebViewClient webViewClient, WebChromeClient webChromeClient, String itemId) {
        open(activity, "https://item.taobao.com/item.htm?id=" + itemId);
    }

    private static void open(Activity activity, String url) {
        Context context = activity != null ? activity : application();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The running application, or the one given to init when there is none.
     */
    private static Context application() {
        try {
            Object running = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return running != null ? (Context) running : application;
        } catch (ReflectiveOperationException e) {
            return application;
        }
    }
}
