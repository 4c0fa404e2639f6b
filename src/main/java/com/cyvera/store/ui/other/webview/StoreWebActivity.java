/*
 * Base for store web screens. After MiniProgramActivity prepares the WebView, a StoreJs object is
 * exposed to page scripts under the name "native"; if there is no WebView, nothing is added.
 */
package com.cyvera.store.ui.other.webview;

import com.cyvera.miniprogram.MiniProgramActivity;
import com.tencent.smtt.sdk.WebView;

public class StoreWebActivity extends MiniProgramActivity {

    @Override
    protected void setupWebView() {
        super.setupWebView();
        WebView webView = getWebView();
        if (webView != null) {
            webView.addJavascriptInterface(new StoreJs(this), "native");
        }
    }
}
