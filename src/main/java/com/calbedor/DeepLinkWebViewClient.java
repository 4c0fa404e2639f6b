/*
 * Intercepts navigation in the SDK WebView and hands some links to other apps through WebUtils:
 * links for certain shopping sites and any URL that does not start with http.
 * shouldOverrideUrlLoading tests the URL against an ordered chain of prefixes. The first match
 * rewrites the URL into an app scheme where needed, hands it off, and returns true so the WebView
 * does not load it. Anything unmatched, including a null URL, goes to the superclass.
 */
package com.calbedor;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLEncoder;

import kotlin.text.StringsKt;

public class DeepLinkWebViewClient extends WebViewClient {
    /**
     * Context passed to every WebUtils hand-off.
     */
    private final Context context;

    public DeepLinkWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try {
            // Every prefix check is case-sensitive because ignoreCase is false, so an upper-case
            // variant is not matched and loads in the page.
            if (url != null && (StringsKt.startsWith(url, "https://s.tb.cn/h", false) || StringsKt.startsWith(url, "https://uland.taobao" +
                    ".com/coupon/edetail", false))) {
                WebUtils.Companion.openTaobao(context, url);
                return true;
            } else if (url != null && StringsKt.startsWith(url, "http", false) && StringsKt.contains(url, "meituan", false)) {
                // The whole original URL is percent-encoded into the query, so ':' becomes %3A and
                // '/' becomes %2F. URLEncoder.encode with a charset name declares a checked
                // exception, and the catch below absorbs it.
                String imeituanUrl = "imeituan://www.meituan.com/web?url=" + URLEncoder.encode(url, "UTF-8");
                WebUtils.Companion.openExternalLink(context, imeituanUrl);
                return true;
            } else if (url != null && StringsKt.startsWith(url, "https://mobile.yangkeduo.com/duo_coupon_landing.html", false)) {
                // Swaps the web landing-page prefix for the app scheme prefix and keeps the rest
                // of the URL, including its query, unchanged.
                String pinduoduoUrl = StringsKt.replace(url, "https://mobile.yangkeduo" +
                        ".com/duo_coupon_landing.html", "pinduoduo://com.xunmeng" +
                        ".pinduoduo/duo_coupon_landing.html", false);
                WebUtils.Companion.openExternalLink(context, pinduoduoUrl);
                return true;
            } else if (url != null && (StringsKt.startsWith(url, "https://m.vip.com", false) || StringsKt.startsWith(url,
                    "https://ms.vipstatic" +
                            ".com/union/deeplink/deeplink.html", false) || StringsKt.startsWith(url,
                    "https://t.vip.com", false))) {
                String vip = "vipshop://showWebview?url=" + URLEncoder.encode(url, "UTF-8");
                WebUtils.Companion.openExternalLink(context, vip);
                return true;
            } else if (url != null && StringsKt.startsWith(url, "openapp.jdmobile://virtual", false)) {
                WebUtils.Companion.openExternalLink(context, url);
                // After the hand-off, moves the page back one history entry, but only when there
                // is one.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                }
                return true;
            } else if (url != null && !StringsKt.startsWith(url, "http", false)) {
                WebUtils.Companion.openExternalLink(context, url);
                return true;
            }
        } catch (Exception e) {
            // If the hand-off fails, a URL that does not start with http is still reported as
            // handled, so the WebView does not try to load it. http and https URLs fall back to
            // normal loading.
            if (url != null && !StringsKt.startsWith(url, "http", false)) {
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
