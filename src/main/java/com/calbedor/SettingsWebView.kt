package com.calbedor

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView

@SuppressLint("SetJavaScriptEnabled")
class SettingsWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true  // Enable JavaScript
        settings.databaseEnabled = true    // Enable database storage API
        settings.allowFileAccess = true    // Enable file access

        settings.domStorageEnabled = true                 // Enable DOM storage
        settings.useWideViewPort = true                   // Enable support for wide viewport
        settings.loadWithOverviewMode = true              // Load the page overview mode
        settings.setSupportZoom(true)                     // Enable zoom functionality
        settings.builtInZoomControls = true               // Enable built-in zoom controls
        settings.blockNetworkImage = true                 // Block loading network images initially
        settings.setGeolocationEnabled(true)              // Enable geolocation functionality
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE

        // Enable network image loading
        settings.blockNetworkImage = false

        // Configure CookieManager to handle cookies and third-party cookies
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(this, true)


        // Set download listener to handle download requests
        setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            // Open the download link in an external app
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                this@SettingsWebView.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app for the link: the page stays.
            }
        }
    }

}
