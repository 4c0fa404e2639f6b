package com.cyvera.miniprogram

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebView

/**
 * 增强的WebView，支持下载、Cookie、缩放等功能
 */
@SuppressLint("SetJavaScriptEnabled")
class MiniWebView(context: Context) : WebView(context) {

    init {
        // JavaScript支持
        settings.javaScriptEnabled = true
        
        // 数据库支持
        settings.databaseEnabled = true
        
        // 文件访问支持
        settings.allowFileAccess = true
        
        // DOM存储支持
        settings.domStorageEnabled = true
        
        // 自适应屏幕
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        
        // 缩放支持
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        
        // 阻止网络图片加载
        settings.blockNetworkImage = true
        
        // 地理位置支持
        settings.setGeolocationEnabled(true)
        
        // 支持多窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        
        // 允许混合内容加载（处理http和https混合）
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        
        // 网络图片
        settings.blockNetworkImage = false

        // Cookie支持
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(this, true)
        
        // 下载监听器
        setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(downloadUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            this.context.startActivity(intent)
        }
    }
}
