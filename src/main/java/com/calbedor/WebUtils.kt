/*
 * Static helpers for hosted pages. One adds a script element to the loaded page by running a
 * javascript: URL. The others pass a URL to another app through view intents.
 */
package com.calbedor

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.WebView

class WebUtils {
    companion object {
        /**
         * 注入js文件
         */
        fun injectScript(view: WebView?, jsUrl: String) {
            // 转义后放入单引号字符串，防止脚本注入
            val safeUrl = jsUrl.replace("\\", "\\\\").replace("'", "\\'")
            var js = "javascript:var script = document.createElement('script');"
            js += "script.src = '${safeUrl}';"
            js += "script.type ='text/javascript';"
            js += "document.body.appendChild(script);"
            // A javascript: URL runs the string in the current page, so the page must already have
            // a document.body.
            view?.loadUrl(js)
        }

        /**
         * 打开淘宝
         */
        fun openTaobao(context: Context?, url: String) {
            val intent = context?.packageManager?.getLaunchIntentForPackage("com.taobao.taobao")
            intent?.action = Intent.ACTION_VIEW
            // Points the app's launch intent at a named activity in that package and passes the
            // url as its data.
            intent?.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity")
            val uri = Uri.parse(url)
            intent?.data = uri
            context?.startActivity(intent)
        }

        /**
         * 处理外部链接
         */
        fun openExternalLink(context: Context?, url: String){
            var intent: Intent
            // Tries a plain ACTION_VIEW first. If that throws, for example because no activity can
            // handle it, it retries with an intent that carries the same Uri but no action.
            try {
                val uri = Uri.parse(url)
                intent = Intent(Intent.ACTION_VIEW, uri)
                context?.startActivity(intent)
            } catch (e: Exception) {
                val uri = Uri.parse(url)
                intent = Intent()
                intent.data = uri
                context?.startActivity(intent)
            }
        }
    }
}
