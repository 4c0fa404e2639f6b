package com.cyvera.miniprogram

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * WebView 工具类
 * 提供页面加载、脚本注入、外部链接等功能
 */
class WebViewUtils {

    companion object {

        /**
         * 注入JavaScript脚本文件到WebView
         * @param webView WebView实例
         * @param scriptUrl 脚本URL地址
         */
        fun injectScript(webView: WebView?, scriptUrl: String) {
            val js = "javascript:var script = document.createElement('script');" +
                    "script.src = '$scriptUrl';" +
                    "script.type ='text/javascript';" +
                    "document.body.appendChild(script);"
            webView?.loadUrl(js)
        }

        /**
         * 使用静默WebView加载URL并等待页面加载完成，完成后销毁该WebView
         * @param activity Activity实例
         * @param url 要加载的URL
         * @param onLoadComplete 页面加载完成回调
         */
        fun loadAndWait(activity: Activity, url: String, onLoadComplete: () -> Unit) {
            MiniWebView(activity).apply {
                webViewClient = PageFinishedClient { onLoadComplete(); destroy() }
                webChromeClient = SilentChromeClient()
                loadUrl(url)
            }
        }

        /**
         * 在手机淘宝App中打开URL
         * @param context 上下文
         * @param url 要打开的URL
         */
        fun openInTaobao(context: Context?, url: String) {
            var intent = context?.packageManager?.getLaunchIntentForPackage("com.taobao.taobao")
            intent?.action = Intent.ACTION_VIEW
            intent?.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity")
            val uri = Uri.parse(url)
            intent?.data = uri
            context?.startActivity(intent)
        }

        /**
         * 在外部系统浏览器中打开URL
         * @param context 上下文
         * @param url 要打开的URL
         */
        fun openExternalUrl(context: Context?, url: String) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context?.startActivity(intent)
            } catch (e: Exception) {
                val uri = Uri.parse(url)
                val intent = Intent().apply { data = uri }
                try {
                    context?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app for the link either: the screen stays.
                }
            }
        }

        /**
         * 页面加载完成回调的WebViewClient
         */
        class PageFinishedClient(
            private val onLoadComplete: () -> Unit
        ) : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                onLoadComplete.invoke()
            }
        }

        /**
         * 静默ChromeClient，用于后台加载页面
         */
        class SilentChromeClient : WebChromeClient() {

            override fun onProgressChanged(view: WebView?, progress: Int) {
                super.onProgressChanged(view, progress)
            }
        }
    }
}
