/*
 * Screen that shows one help entry. It takes the id passed in the intent, posts it to the
 * help-detail endpoint, and renders the returned content as HTML in a WebView built in code. The
 * title and content are read from the response data, and empty content shows the empty state
 * instead of the page. The request is tagged with the activity so onDestroy can cancel it before
 * releasing the WebView and its container.
 */
package com.zenraria.aboutus.help.view;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import api.ApiUrls;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.aboutus.ResourceColors;
import com.zenraria.aboutus.ResourceIds;
import com.zenraria.aboutus.ResourceLayouts;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import base.BaseActivity;

import resource.ResourceHelper;

import http.HttpRequest;

import util.HtmlUtils;
import utils.JsonUtils;

@Route(path = "/us/help/detail")
public class HelpDetailActivity extends BaseActivity {

    private String helpId;
    private WebView webView;
    private FrameLayout container;

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityHelpDetail;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        Intent intent = getIntent();
        // May be null when the screen is opened without the extra; loadData then does nothing.
        helpId = intent.getStringExtra("id");
    }

    @Override
    protected void initView() {
        setTitle("");
        container = findViewById(ResourceIds.webContainer);
        // Created here and added to the container rather than declared in the layout; onDestroy
        // detaches and destroys it.
        webView = new WebView(this);
        webView.setBackgroundColor(ResourceHelper.getColor(ResourceColors.webBackground));
        container.addView(webView);
    }

    @Override
    protected void setListeners() {
    }

    @Override
    protected void loadData() {
        // With no id, no request is made and no loading dialog is shown.
        if (TextUtils.isEmpty(helpId)) return;
        loadingDialog.showLoading();
        HttpRequest.post(ApiUrls.HELP_DETAIL).addParam("id", helpId).tag(this).execute(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                loadingDialog.dismiss();
                showDetail(result);
            }

            @Override
            public void onFailure(int code) {
                loadingDialog.dismiss();
                showEmpty();
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadData();
    }

    private void showDetail(HttpResult result) {
        // Missing fields fall back to empty text, so a response without content reaches the empty
        // state, though the title is still set.
        String title = JsonUtils.getString(result.getData(), "title", "");
        String content = JsonUtils.getString(result.getData(), "content", "");
        setTitle(title);
        if (TextUtils.isEmpty(content)) {
            showEmpty();
        } else {
            showContent();
            String html = HtmlUtils.toHtml(content);
            // Empty base and history URLs; the markup from HtmlUtils is loaded as UTF-8 HTML.
            webView.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
        }
    }

    @Override
    public void onDestroy() {
        // Runs before the views are released and before super.onDestroy. Each release step checks
        // for null, covering a screen whose views were never created.
        HttpRequest.cancel(this);
        if (null != webView) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (null != container) {
            container.removeAllViews();
            container = null;
        }
        super.onDestroy();
    }
}
