package com.cyvera.miniprogram

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 增强的WebChromeClient，支持文件上传、定位权限和全屏视频
 */
open class MiniWebChromeClient(private val caller: ActivityResultCaller) : WebChromeClient() {

    private var geoCallback: GeolocationPermissionsCallback? = null
    private var geoOrigin: String? = null
    private var customView: View? = null
    private var windowManager: WindowManager? = null
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    private val fileChooserLauncher: ActivityResultLauncher<Boolean> =
        caller.registerForActivityResult(FileChooserContract()) { uris -> 
            fileCallback?.onReceiveValue(uris) 
        }

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        caller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val granted = result[Manifest.permission.ACCESS_FINE_LOCATION] == true ||
                    result[Manifest.permission.ACCESS_COARSE_LOCATION] == true
            geoCallback?.invoke(geoOrigin, granted, false)
            if (!granted) {
                showLocationRationale("我们需要获取您的位置权限，前往设置中打开")
            }
        }

    /**
     * 获取Activity的Context
     */
    private fun getActivityContext(): Context? {
        return when (caller) {
            is Activity -> caller
            is Fragment -> caller.activity
            else -> null
        }
    }

    /**
     * 显示定位权限说明对话框
     */
    private fun showLocationRationale(message: String) {
        AlertDialog.Builder(getActivityContext())
            .setMessage(message)
            .setNegativeButton("取消") { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .setPositiveButton("去打开") { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                openAppSettings(getActivityContext())
            }
            .show()
    }

    /**
     * 打开应用设置页面
     */
    private fun openAppSettings(context: Context?) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", context?.packageName, null)
        intent.data = uri
        context?.startActivity(intent)
    }

    /**
     * 请求地理位置权限
     */
    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissionsCallback
    ) {
        geoCallback = callback
        geoOrigin = origin
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    /**
     * 隐藏全屏视频
     */
    override fun onHideCustomView() {
        if (windowManager != null) {
            windowManager!!.removeViewImmediate(customView)
        }
        windowManager = null
        customView = null
    }

    /**
     * 进度变化回调，注入显示脚本
     */
    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        if (progress > 50) {
            WebViewUtils.injectScript(view, "https://oss.example/resource/display.js")
        }
    }

    /**
     * 显示全屏视频
     */
    override fun onShowCustomView(
        view: View,
        callback: IX5WebChromeClient.CustomViewCallback?
    ) {
        windowManager = (getActivityContext() as Activity).windowManager
        if (customView != null && windowManager != null) {
            windowManager!!.removeView(customView)
        }
        if (windowManager != null) {
            windowManager!!.addView(
                view,
                WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION
                )
            )
        }
        customView = view
    }

    /**
     * 打开文件选择器
     */
    override fun openFileChooser(
        valueCallback: ValueCallback<Uri>?,
        acceptType: String?,
        capture: String?
    ) {
        super.openFileChooser(valueCallback, acceptType, capture)
    }

    /**
     * 显示文件选择器 (X5内核方式)
     */
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // 模式 1 为多选
        val allowMultiple = fileChooserParams.mode == 1
        fileCallback = filePathCallback
        fileChooserLauncher.launch(allowMultiple)
        return true
    }
}
