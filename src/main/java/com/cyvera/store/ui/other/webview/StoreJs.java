package com.cyvera.store.ui.other.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.ClipboardUtils;
import com.cyvera.store.utils.StoreSdk;

import utils.LoginStateUtils;

/**
 * What the store's web pages may ask of the app, as window.native: who is signed in, signing in,
 * opening a Taobao item and copying text. Page scripts call it off the main thread, so screen work
 * is posted to the activity.
 */
public class StoreJs {

    private final Activity activity;

    public StoreJs(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public long getUserId() {
        return LoginStateUtils.getUserId();
    }

    @JavascriptInterface
    public String getToken() {
        return LoginStateUtils.getToken();
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(() -> StoreSdk.openLogin(activity));
    }

    @JavascriptInterface
    public void openTaobaoItem(String itemId) {
        activity.runOnUiThread(() -> StoreSdk.openTaobaoItem(activity, itemId));
    }

    @JavascriptInterface
    public void copy(String text) {
        activity.runOnUiThread(() -> ClipboardUtils.copyText(text));
    }
}
