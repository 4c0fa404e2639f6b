/*
 * Connects web-page requests from the web view to the AndroidX activity-result APIs. A
 * file-chooser request or a geolocation prompt stores the page's callback in a field, then
 * launches one of two launchers, and the launcher's result handler answers the stored callback
 * later. Both launchers are registered in the constructor, so an instance must be created while
 * its caller can still register for results. Full-screen custom views are added straight to the
 * host activity's window, and the view and its window manager are kept until hidden.
 */
package com.calbedor

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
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

open class CustomWebChromeClient(private val caller: ActivityResultCaller) : WebChromeClient() {
    /**
     * Set by each onShowFileChooser call and not cleared after the result, so each chooser result
     * goes to the most recently stored callback.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooserLauncher: ActivityResultLauncher<Boolean>
    private val permissionLauncher: ActivityResultLauncher<Array<String>>

    private var geolocationCallback: GeolocationPermissionsCallback? = null
    private var geolocationOrigin: String? = null
    private var windowManager: WindowManager? = null
    private var customView: View? = null

    init {
        // The Boolean input is the multiple-selection flag, and the result is handed to the stored
        // page callback. With no pending callback, the result is dropped.
        fileChooserLauncher = caller.registerForActivityResult(FileChooserContract()) { uris ->
            filePathCallback?.onReceiveValue(uris)
        }
        permissionLauncher = caller.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val fine = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true
            val coarse = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
            // Approximate location alone is usable: the user may grant only that one.
            val granted = fine || coarse

            // Passing false for the retain argument means the web view keeps no decision, so later
            // pages prompt again through onGeolocationPermissionsShowPrompt.
            geolocationCallback?.invoke(geolocationOrigin, granted, false)

            // The settings dialog appears only when both fine and coarse location are refused.
            if (!granted) {
                showPermissionRationale("我们需要获取您的位置权限，前往设置中打开")
            }
        }
    }

    private fun showPermissionRationale(message: String) {
        AlertDialog.Builder(getHostContext())
            .setMessage(message)
            .setNegativeButton("取消") { dialogInterface, _ -> dialogInterface.dismiss() }
            .setPositiveButton("去打开") { dialogInterface, _ ->
                dialogInterface.dismiss()
                openAppSettings(getHostContext())
            }
            .show()
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the settings screen start from any Context. With a null context,
     * the intent is built but nothing is started.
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
     * Returns the caller itself when it is an Activity, or a fragment's host activity, which is
     * null while the fragment is detached. Any other caller gives null.
     */
    private fun getHostContext(): Context? {
        return if (caller is Activity) {
            caller
        } else if (caller is Fragment) {
            caller.activity
        } else {
            null
        }
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissionsCallback
    ) {
        // Origin and callback are stored because the answer arrives asynchronously. A second
        // prompt before the result replaces both.
        this.geolocationCallback = callback
        this.geolocationOrigin = origin
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    override fun onHideCustomView() {
        // Removes the view synchronously, then clears both fields so the next show starts from
        // scratch.
        windowManager?.removeViewImmediate(customView)
        windowManager = null
        customView = null
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Inject the display script once the page is more than half loaded
        if (newProgress > 50) {
            WebUtils.injectScript(view, "https://oss.example/resource/display.js")
        }
    }

    override fun onShowCustomView(view: View, callback: IX5WebChromeClient.CustomViewCallback?) {
        // The custom (full-screen) view is attached directly to the activity's window
        windowManager = (getHostContext() as Activity).windowManager
        // Detaches a previously shown custom view first, so at most one is attached at a time.
        if (customView != null && windowManager != null) {
            windowManager?.removeView(customView)
        }
        windowManager?.addView(
            view,
            WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION)
        )
        customView = view
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        val isMultiple = fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        this.filePathCallback = filePathCallback
        fileChooserLauncher.launch(isMultiple)
        // Returning true tells the web view that the request is handled and that the callback will
        // be answered later.
        return true
    }

    override fun openFileChooser(
        valueCallback: ValueCallback<Uri>?,
        acceptType: String?,
        capture: String?
    ) {
        super.openFileChooser(valueCallback, acceptType, capture)
    }
}
