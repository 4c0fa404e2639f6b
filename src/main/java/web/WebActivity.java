package web;

import android.view.View;
import android.webkit.WebView;

import com.talnetor.note.R;

import base.BaseActivity;

/**
 * A web page under the screen's toolbar (headerView), with the loading dialog over it. Subclasses
 * read their extras in readExtras, set up the web view in setupWebView and load their page in
 * loadInitialUrl; onLoadingStart and onLoadingFinish mark the page's loading. Back goes back in the
 * page's history first.
 */
public class WebActivity extends BaseActivity {

    protected WebView webView;
    protected View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    protected void applyToolbarStyle() {
        headerView = toolbar;
    }

    @Override
    protected void readIntentExtras() {
        readExtras();
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web_view);
    }

    @Override
    protected void afterInit() {
        setupWebView();
        loadInitialUrl();
    }

    protected void readExtras() {
    }

    protected void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
    }

    protected void loadInitialUrl() {
    }

    protected void onLoadingStart() {
    }

    protected void onLoadingFinish() {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
