package com.cyvera.miniprogram

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.cyvera.common.dialog.MenuSheetDialog
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import databinding.ActivityMiniProgramBinding

/**
 * 小程序WebView Activity
 * 包含关闭按钮、返回按钮、菜单按钮、标题和WebView-X5
 */
open class MiniProgramActivity : AppCompatActivity() {

    protected var binding: ActivityMiniProgramBinding? = null
        private set
    protected open var webView: WebView? = null
    private var url: String = ""
    private var enableCapsule: Boolean = true
    private var transparentStatusBar: Boolean = false

    /**
     * 读取启动参数
     */
    protected open fun readIntentExtras() {
        enableCapsule = intent?.getBooleanExtra("enableCapsule", true) ?: true
        transparentStatusBar = intent?.getBooleanExtra("transparentStatusBar", false) ?: false
        url = intent?.getStringExtra("url") ?: ""
    }

    /**
     * 创建WebChromeClient
     */
    protected open fun createChromeClient(): WebChromeClient {
        return object : MiniWebChromeClient(this) {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                updateProgress(view, newProgress)
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                setTitle(title)
            }
        }
    }

    /**
     * 创建WebViewClient
     */
    protected open fun createWebViewClient(): WebViewClient {
        return object : com.calbedor.DeepLinkWebViewClient(this) {}
    }

    /**
     * 初始化布局
     */
    protected open fun initView() {
        val layout = if (transparentStatusBar) {
            LayoutIds.TRANSPARENT_STATUS_BAR
        } else {
            LayoutIds.DEFAULT
        }
        val view = android.view.View.inflate(this, layout, null)
        binding = ActivityMiniProgramBinding.bind(view)
        setupWebView()
        if (!enableCapsule) {
            binding?.capsuleContainer?.visibility = android.view.View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setupStatusBar()
        super.onCreate(savedInstanceState)
        readIntentExtras()
        initView()
        initListener()
        setContentView(binding?.root)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                finish()
            }
            return true
        }
        return false
    }

    /**
     * 设置WebView
     */
    protected open fun setupWebView() {
        webView = MiniWebView(this)
        webView?.webViewClient = createWebViewClient()
        webView?.webChromeClient = createChromeClient()
        webView?.loadUrl(url)
        binding?.contentContainer?.addView(webView)
    }

    /**
     * 构建菜单项列表
     */
    protected open fun buildMenuItems(): List<MenuSheetDialog.MenuItem> {
        return listOf(
            MenuSheetDialog.MenuItem(MenuIcons.copyIcon, "复制链接"),
            MenuSheetDialog.MenuItem(MenuIcons.refreshIcon, "刷新")
        )
    }

    /**
     * 处理菜单项点击
     */
    protected open fun onMenuItemSelected(item: MenuSheetDialog.MenuItem) {
        if (item.title() == "复制链接") {
            val clip = ClipData.newPlainText("label", webView?.url)
            val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            manager.setPrimaryClip(clip)
        }
        if (item.title() == "刷新") {
            webView?.reload()
        }
    }

    /**
     * 更新进度条
     */
    protected open fun updateProgress(view: WebView?, progress: Int) {
        binding?.progressBar?.visibility =
            if (progress == 100) android.view.View.GONE else android.view.View.VISIBLE
        binding?.progressBar?.progress = progress
    }

    /**
     * 设置状态栏样式
     */
    open fun setupStatusBar() {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        var flags = window.decorView.systemUiVisibility or android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        flags = flags or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.decorView.systemUiVisibility = flags
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 初始化监听器
     */
    protected open fun initListener() {
        binding?.closeButton?.setOnClickListener { view ->
            finish()
        }

        binding?.menuButton?.setOnClickListener { view ->
            binding?.menuButton?.isEnabled = false
            val dialog = MenuSheetDialog(this)
            dialog.setMenuItems(buildMenuItems())
            dialog.setOnMenuItemClickListener { item -> onMenuItemSelected(item) }
            dialog.setOnDismissListener { onMenuDismiss(it) }
            dialog.show()
        }

        binding?.backButton?.setOnClickListener(android.view.View.OnClickListener { view ->
            if (webView != null && webView!!.canGoBack()) {
                webView!!.goBack()
            } else {
                finish()
            }
        })
    }

    /** The title bar shows the screen's title, which a subclass's setTitle may fix. */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        binding?.titleView?.text = title
    }

    /**
     * 菜单关闭回调
     */
    private fun onMenuDismiss(dialog: DialogInterface) {
        binding?.menuButton?.isEnabled = true
    }
}
