/*
 * A WebView whose settings are fixed at construction. It turns on JavaScript, DOM and database
 * storage, file access, zoom, wide viewport, geolocation and mixed content in compatibility mode,
 * and accepts cookies, including third-party cookies for this view.
 */
package com.cyvera.store.utils.alibc

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

@SuppressLint("SetJavaScriptEnabled")
class ConfiguredWebView(context: Context) : WebView(context) {
    init {
        settings.apply {
            javaScriptEnabled = true
            setDatabaseEnabled(true)
            allowFileAccess = true
            domStorageEnabled = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            loadWithOverviewMode = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // With geolocation on, page requests reach the chrome client's
            // onGeolocationPermissionsShowPrompt.
            setGeolocationEnabled(true)
            javaScriptCanOpenWindowsAutomatically = true
            blockNetworkImage = false
        }

        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(this@ConfiguredWebView, true)
        }
    }
}
