/*
 * Shows a web page in an activity that has a title bar, a progress bar and a capsule of back, menu
 * and close buttons. onCreate works in a fixed order. It sets the window flags, then reads the
 * intent extras, then inflates the layout and creates the web view, then wires the listeners, and
 * last sets the binding root as content. Subclasses can change the open hooks for extras, clients,
 * the web view, menu entries and menu handling. The chrome client feeds page progress and title
 * back into the binding.
 */
package com.calbedor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import databinding.ActivityMiniProgramBinding
import res.R

open class MiniProgramActivity : AppCompatActivity() {

    /**
     * Stays null until initView runs, and every access uses a safe call, so a callback that
     * arrives earlier does nothing.
     */
    protected var binding: ActivityMiniProgramBinding? = null
        private set

    /**
     * Assigned in setupWebView, and null before then, so callers use safe calls.
     */
    protected open var webView: WebView? = null

    // 是否启用胶囊 UI
    private var enableCapsule = true

    //是否透明状态栏
    private var transparentStatusBar = false

    // 加载的 h5 地址
    private var url = ""

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onMenuClick(view: View) {
        // Disabling the button stops a second tap from opening a second sheet while one is
        // showing. onMenuDismiss turns it back on, because the sheet dismisses itself both on
        // cancel and after a selection.
        binding?.menuButton?.isEnabled = false
        MiniProgramMenuSheet(this).apply {
            setMenuItems(menuItems)
            setOnMenuSelectListener {
                onMenuItemSelected(it)
            }
            setOnDismissListener {
                onMenuDismiss(it)
            }
        }.show()
    }

    private fun onMenuDismiss(dialog: DialogInterface) {
        binding?.menuButton?.isEnabled = true
    }

    private fun onBackClick(view: View) {
        // Works the same as the hardware back key in onKeyDown: it steps back through web history
        // and closes the activity only when there is no history left.
        if (webView?.canGoBack() == true){
            webView?.goBack()
        }else{
            finish()
        }
    }

    protected open fun readIntentExtras() {
        // When the intent or an extra is missing, the capsule is shown, the status bar stays
        // opaque and the url is empty.
        enableCapsule = intent?.getBooleanExtra("enableCapsule", true) ?: true
        transparentStatusBar = intent?.getBooleanExtra("transparentStatusBar", false) ?: false
        url = intent?.getStringExtra("url") ?: ""
    }

    /**
     * Progress goes to updateProgress before the superclass sees it. The title is written to the
     * title bar after the superclass has handled it.
     */
    protected open fun createChromeClient(): WebChromeClient = object : CustomWebChromeClient(this@MiniProgramActivity) {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            updateProgress(view, newProgress)
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            binding?.titleView?.text = title
        }
    }

    protected open fun createWebViewClient(): WebViewClient = object : DeepLinkWebViewClient(this@MiniProgramActivity) {

    }

    protected open fun initView() {
        // transparentStatusBar chooses the layout, so readIntentExtras has to run first.
        // setupWebView adds the web view to contentContainer, so the binding has to exist before
        // that call.
        binding = ActivityMiniProgramBinding.bind(View.inflate(this,
            if (transparentStatusBar) R.layout.activity_mini_program_transparent else R.layout.activity_mini_program, null))
        setupWebView()

        if (!enableCapsule){
            binding?.capsuleContainer?.visibility = View.GONE
        }
    }


    protected open fun setupWebView() {
        webView = SettingsWebView(this)
        webView?.apply {
            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()
            // Loads the url taken from the extras, which is an empty string when the extra was not
            // supplied.
            loadUrl(this@MiniProgramActivity.url)
            binding?.contentContainer?.addView(this)
        }
    }

    /**
     * by default, both refresh and copy link menu items present.
     */
    protected open val menuItems: List<MiniProgramMenuSheet.MenuItem>
        get() = listOf(
            MiniProgramMenuSheet.MenuItem(R.drawable.ic_copy_link, "复制链接"),
            MiniProgramMenuSheet.MenuItem(R.drawable.ic_refresh, "刷新")
        )

    /**
     * Matches on the action label text, so a label changed in menuItems must be changed here as
     * well. Copy link copies the web view's current URL, which can differ from the url extra after
     * navigation.
     */
    protected open fun onMenuItemSelected(menu: MiniProgramMenuSheet.MenuItem) {
        if (menu.action == "复制链接") {
            val clip = ClipData.newPlainText("label", webView?.url)
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(clip)
        }
        if (menu.action == "刷新") {
            webView?.reload()
        }
    }

    protected open fun updateProgress(view: WebView?, progress: Int) {
        binding?.progressBar?.let {
            // For example, progress 40 shows the bar at 40, and progress 100 hides it.
            it.visibility = if (progress == 100) View.GONE else View.VISIBLE
            it.progress = progress
        }
    }

    // 设置全面屏
    @Suppress("DEPRECATION")
    open fun setupStatusBar() {
        // Called before super.onCreate. The layout flags let content draw under the status bar,
        // and the transparent colour lets the page show through it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var systemUiVisibility = window.decorView.systemUiVisibility
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.decorView.systemUiVisibility = systemUiVisibility
        window.statusBarColor = Color.TRANSPARENT    // 设置透明
    }

    protected open fun setupListeners(){
        binding?.closeButton?.setOnClickListener(::onCloseClick)
        binding?.menuButton?.setOnClickListener(::onMenuClick)
        binding?.backButton?.setOnClickListener(::onBackClick)
    }

    /**
     * Runs in this order: status bar, extras, view and web view, listeners, then content view.
     * Each step needs state set by the step before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupStatusBar()
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initView()
        setupListeners()
        setContentView(binding?.root)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key is consumed; every other key returns false without being passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                finish()
            }
            return true // 消耗掉事件
        }
        return false
    }
}
