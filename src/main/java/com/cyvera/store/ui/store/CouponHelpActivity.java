/*
 * Coupon help screen. It shows the coupon amount from the intent, fetches a help article from the
 * server and renders its HTML in a WebView built in code. readIntentExtras stores the amount,
 * initView builds the views, and afterInit starts loadData. The response then sets the title and
 * content, or the empty state. Confirm returns RESULT_OK, close and cancel just finish, and
 * onDestroy cancels requests and tears the WebView down.
 */
package com.cyvera.store.ui.store;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import base.BaseActivity;

import http.HttpRequest;

import api.ApiPaths;

import util.HtmlUtils;
import utils.JsonUtils;

import j5.AnimRes;
import res.DrawableRes;
import res.IdRes;
import res.LayoutRes;

public class CouponHelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initView rather than from the layout, and released and nulled in onDestroy.
     */
    private WebView webView;
    private FrameLayout frameContainer;

    /**
     * Amount text from the "couponmoney" extra, shown after a fixed label in initView.
     */
    private String couponMoney;

    /**
     * Missing fields default to empty strings. The title is applied even when blank, while blank
     * content switches to the empty state.
     */
    private void showCouponInfo(HttpResult result) {
        String title = JsonUtils.getString(result.getData(), "title", "");
        String content = JsonUtils.getString(result.getData(), "content", "");
        setTitle(title);
        if (TextUtils.isEmpty(content)) {
            showEmpty();
        } else {
            showContent();
            // The content is wrapped by HtmlUtils, then loaded as UTF-8 HTML with empty base and
            // history URLs.
            webView.loadDataWithBaseURL("", HtmlUtils.wrapHtml(content), "text/html", "utf-8", "");
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.couponHelpActivity;
    }

    @Override
    protected int getHeaderLayoutId() {
        return LayoutRes.couponHelpHeader;
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        couponMoney = getIntent().getStringExtra("couponmoney");
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the custom exit animation replaces the default transition.
        overridePendingTransition(AnimRes.finishEnter, AnimRes.finishExit);
    }

    @Override
    protected void loadData() {
        loadingDialog.showLoading();
        // bindContext ties the request to this activity, which lets HttpRequest.cancel(this) in
        // onDestroy stop it.
        HttpRequest.request(ApiPaths.couponHelp).addParam("id", "4").bindContext(this).enqueue(new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                // Any failure dismisses the loader and shows the empty state; no error message is
                // shown.
                loadingDialog.dismiss();
                showEmpty();
            }

            @Override
            public void onSuccess(HttpResult result) {
                loadingDialog.dismiss();
                showCouponInfo(result);
            }
        });
    }

    @Override
    protected void applyToolbarStyle() {
        toolbar.setNavigationIcon(DrawableRes.couponNavigation);
    }

    @Override
    protected void setupStatusBar() {
        BarUtils.transparentStatusBar(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        // The title starts blank and is replaced by the server's title once the response arrives.
        setTitle("");
        initTitleBar();
        showContent();
        TextView couponMoneyText = findViewById(IdRes.couponMoneyText);
        couponMoneyText.setText("领劵￥" + couponMoney);
        frameContainer = findViewById(IdRes.webContainer);
        // The WebView is created here and added in code, which is why onDestroy removes and
        // destroys it explicitly.
        webView = new WebView(this);
        frameContainer.addView(webView);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        loadData();
    }

    @Override
    protected void initListener() {
        bindClickListener(this, IdRes.confirmButton);
        bindClickListener(this, IdRes.closeButton);
        bindClickListener(this, IdRes.cancelButton);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.confirmButton) {
            setResult(RESULT_OK);
            finish();
        }
        if (v.getId() == IdRes.closeButton) {
            finish();
        }

        if(v.getId()==IdRes.cancelButton){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Requests bound to this activity are cancelled first, so no callback touches views that
        // are being torn down.
        HttpRequest.cancel(this);
        if (webView != null) {
            // Children are cleared before destroy, and the container is emptied afterwards so it
            // no longer holds the WebView.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        if (frameContainer != null) {
            frameContainer.removeAllViews();
            frameContainer = null;
        }
        super.onDestroy();
    }
}
