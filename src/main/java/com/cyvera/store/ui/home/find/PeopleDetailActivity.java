/*
 * Web detail screen that intercepts link navigation. A URL containing the talent-sub path closes
 * the screen. A URL whose query has an "id" key is handed to StoreSdk to open that item. Any other
 * URL loads normally in the WebView. A JsBridge is also exposed to page scripts under the name
 * "android".
 */
package com.cyvera.store.ui.home.find;

import com.calbedor.DeepLinkWebViewClient;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.utils.StoreSdk;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import kotlin.text.StringsKt;

import utils.LogUtils;
import util.UrlUtils;
import bridge.JsBridge;

public final class PeopleDetailActivity extends StoreWebActivity {

    /**
     * Returns true when the URL is consumed, so the WebView does not load it. Example: a URL
     * ending in "?id=123" opens item "123". Only the key is checked, so a URL with an empty id
     * value still counts as handled.
     */
    private boolean handleUrl(WebView view, String url) {
        boolean isFinishUrl = url != null && StringsKt.contains(
                url,
                "talent/mobile_index_talentsub",
                false
        );
        if (isFinishUrl) {
            finish();
            return true;
        }
        UrlUtils.Result urlResult = UrlUtils.parse(url);
        if (urlResult.params.containsKey("id")) {
            // An error while opening the item is only logged, and the URL is still reported as
            // handled, so the page never navigates there.
            try {
                String goodsId = urlResult.params.get("id");
                if (goodsId != null) {
                    StoreSdk.openTaobaoItem(PeopleDetailActivity.this, goodsId);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }
            return true;
        }
        return false;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        // Only shouldOverrideUrlLoading is overridden, so everything else DeepLinkWebViewClient
        // does stays in place.
        return new DeepLinkWebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url);
            }
        };
    }

    @Override
    protected void initView() {
        super.initView();
        WebView webView = getWebView();
        // If getWebView returns null, no bridge is added.
        if (webView != null) {
            webView.addJavascriptInterface(new JsBridge(this), "android");
        }
    }
}
