/*
 * Bridges WebView page requests to Android activity results for file pickers, location permission
 * and full-screen video. Both launchers are registered while the client is being constructed, and
 * the androidx result API allows that only before the caller reaches STARTED, so the client must
 * be created together with its Activity or Fragment. Each request stores the WebView callback in a
 * field, and the matching result handler answers it later. Full-screen views are added straight to
 * the host Activity's WindowManager.
 */
package com.cyvera.store.utils.alibc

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
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

open class BcChromeClient(private val caller: ActivityResultCaller) : WebChromeClient() {

    private val fileChooserLauncher = caller.registerForActivityResult(
        FileChooserContract()
    ) {
        deliverFiles(it)
    }

    private val permissionLauncher = caller.registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        onPermissionResult(it)
    }

    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var windowManager: WindowManager? = null
    private var geoCallback: GeolocationPermissions.Callback? = null
    private var customView: View? = null
    private var geoOrigin: String? = null

    /**
     * Answers the page's pending chooser callback, and a null result from a cancelled picker is
     * passed on unchanged.
     */
    private fun deliverFiles(result: Array<Uri>?) {
        filePathCallback?.onReceiveValue(result)
    }

    /**
     * Location counts as granted only if both fine and coarse permissions are granted. The answer
     * is not retained, and a refusal opens a dialog that leads to the app settings.
     */
    private fun onPermissionResult(permissions: Map<String, Boolean>) {
        val allGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] == true
                && permissions[Manifest.permission.ACCESS_COARSE_LOCATION] == true
        geoCallback?.invoke(geoOrigin, allGranted,false)
        if (!allGranted)
            showLocationDialog("我们需要获取您的位置权限，前往设置中打开")
    }


    /**
     * Uses the caller itself when it is an Activity and a Fragment's host activity when it is a
     * Fragment; any other caller gives null.
     */
    private fun resolveContext(): Context? {
        return when (caller) {
            is Activity -> caller
            is Fragment -> caller.activity
            else -> null
        }
    }

    private fun showLocationDialog(message: String) {
        AlertDialog.Builder(resolveContext())
            .setMessage(message)
            .setNegativeButton("取消") { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
            }
            .setPositiveButton("去打开") { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                openAppSettings(resolveContext())
            }
            .show()
    }

    /**
     * Opens this app's details page in the system settings in a new task; with a null context
     * nothing is started.
     */
    private fun openAppSettings(context: Context?) {
        with(
            Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ) {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", context?.packageName, null)
            context?.startActivity(this)
        }
    }

    // 请求定位权限
    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        // Origin and callback are kept until the permission result reaches onPermissionResult.
        geoCallback = callback
        geoOrigin = origin
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }

    // 控制全屏的逻辑
    override fun onHideCustomView() {
        windowManager?.removeViewImmediate(customView)
        windowManager = null
        customView = null
    }

    // 控制全屏的逻辑
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // Assumes the caller resolves to an Activity, whose WindowManager then hosts the
        // full-screen view.
        windowManager = resolveContext().let {
            it as Activity
            it.windowManager
        }

        // A view still shown from an earlier call is removed first, so only one custom view is
        // attached.
        customView?.let {
            windowManager?.removeView(it)
        }

        windowManager?.addView(view, WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION))
        customView = view
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        this.filePathCallback = filePathCallback
        // Any mode other than MODE_OPEN_MULTIPLE asks the contract for a single file.
        val single = fileChooserParams.mode != WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        fileChooserLauncher.launch(single)
        // Returning true tells the WebView that the chooser is handled and that filePathCallback
        // will be answered.
        return true
    }
}
