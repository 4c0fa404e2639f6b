/*
 * Shows a loan calculator web page inside the shared WebActivity shell with a green toolbar and
 * status bar. The page address comes from the "url" intent extra, which readExtras stores before
 * loadInitialUrl loads it. After each page finishes loading, an injected script hides four page
 * elements. The loading dialog, shown in initView, is dismissed 1.5 seconds later.
 */
package com.talnetor.note.core.ui.app;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.BarUtils;

import web.WebActivity;

import res.ColorRes;
import res.DrawableRes;
import res.StringRes;

import resource.ResourceHelper;

/**
 * 房贷计算器网页，加载完成后隐藏多余元素
 */
public class LoanCalculateActivity extends WebActivity {
    private String url;

    /**
     * 生成用于隐藏网页元素的 JavaScript 代码字符串。
     *
     * @return 可被 WebView 执行的 JavaScript 代码片段
     */
    public static String buildHideElementScript() {
        // 初始化 JS 脚本起始部分
        String script = "javascript:" + "function hideEle(){";
        
        // 隐藏 backbarNode 元素
        script = script + " document.getElementById('backbarNode').style.display='none';";
        
        // 隐藏下载区域
        script = script + " document.getElementById('xajk_down_dom').style.display='none';";
        
        // 隐藏计算结果区域的帮助提示信息
        script = script + " document.querySelector('#resultLayer > p.help').style.display='none';";
        
        // 隐藏浮层（div.floatlayer）
        script = script + " document.querySelector('body > div.floatlayer').style.display='none';";
        
        // 结束函数声明
        script = script + "}";
        
        // 返回完整的 JS 脚本字符串
        return script;
    }


    @Override
    protected void readExtras() {
        super.readExtras();
        // loadInitialUrl depends on this field, so readExtras has to run before it.
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void loadInitialUrl() {
        super.loadInitialUrl();

        webView.loadUrl(url);
    }

    @Override
    protected void setupStatusBar() {
        // Pushes the header below the status bar, whose color is then set to match the toolbar.
        BarUtils.addMarginTopEqualStatusBarHeight(headerView);
        BarUtils.setStatusBarColor(this, Color.parseColor("#62ab00"));
        // A non-light mode keeps the status bar icons light against the green background.
        BarUtils.setStatusBarLightMode(this, false);
    }

    @Override
    protected void initView() {
        super.initView();
        // The dialog stays up until finishLoading runs after a page has finished and its elements
        // are hidden.
        loadingDialog.showLoading();
        onLoadingStart();
        toolbar.setNavigationIcon(ResourceHelper.getDrawable(DrawableRes.icon_back_main));

        toolbar.setBackgroundColor(Color.parseColor("#62ab00"));

        toolbar.setTitleTextColor(ResourceHelper.getColor(ColorRes.white));

        setTitle(ResourceHelper.getString(StringRes.houseloancalculator));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (webView == null)
                    return;
                // The definition is loaded first and the call second, so hideEle exists when it is
                // invoked.
                webView.loadUrl(buildHideElementScript());
                webView.loadUrl("javascript:hideEle();");
                // 1.5秒之后在隐藏
                new Handler().postDelayed(this::finishLoading, 1500);
            }

            private void finishLoading() {
                // 关闭加载框
                loadingDialog.dismiss();
                onLoadingFinish();
            }
        });

    }
}
