/*
 * Screen for entering a payment account name and number, with a second button that copies an id
 * and opens another app. Submit disables the button and shows the loading dialog, then the
 * presenter either rejects the input locally or sends the bind request. onBindError shows a toast
 * and restores the button, while onBindSuccess shows the message and finishes. No data is loaded
 * on start.
 */
package com.zenraria.coins.edit_alipay.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.zenraria.coins.edit_alipay.presenter.EditAliPayPresenter;

import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import base.BaseActivity;

import alipaycontract.EditAliPayContract;
import alipaycontract.EditAliPayView;

import resource.ResourceHelper;

import utils.ToastUtils2;

public class EditAliPayActivity extends BaseActivity implements View.OnClickListener,
        EditAliPayView {

    private EditAliPayContract presenter;
    private EditText nameInput, accountInput;
    private TextView submitButton;

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityEditAlipay;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new EditAliPayPresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {
        setClickListener(this, ResourceIds.alipaySubmit);
        // Both buttons share onClick and are told apart by view id.
        setClickListener(this, ResourceIds.copyWechat);
    }

    @Override
    protected void initView() {
        showContentView();
        setTitle(ResourceHelper.getString(ResourceStrings.editAlipayTitle));
        nameInput = findViewById(ResourceIds.alipayName);
        accountInput = findViewById(ResourceIds.alipayAccount);
        submitButton = findViewById(ResourceIds.alipaySubmit);
    }

    @Override
    public void onClick(View v) {
        // Name and account are passed as typed, without trimming, so input made only of spaces
        // passes the presenter's empty checks.
        if (v.getId() == ResourceIds.alipaySubmit) {
            submitButton.setEnabled(false);
            loadingDialog.showLoading();
            presenter.bindAliPay(nameInput.getText().toString(), accountInput.getText().toString());
        }
        // A separate if rather than else-if; the two ids differ, so at most one branch runs per
        // tap.
        if (v.getId() == ResourceIds.copyWechat) {
            openWechatApp();
        }
    }

    @Override
    public void onBindError(String msg) {
        ToastUtils2.showToast(msg);
        loadingDialog.dismiss();
        submitButton.setEnabled(true);
    }

    // Copies the account id to the clipboard, then launches WeChat
    private void openWechatApp() {
        ClipboardUtils.copyText("example_user_001");
        ToastUtils2.showToast(ResourceHelper.getString(ResourceStrings.copySuccess));
        // The copy and the toast always happen before the launch is attempted.
        AppUtils.launchApp("com.tencent.mm");
    }

    @Override
    public void onBindSuccess(String msg) {
        ToastUtils2.showToast(msg);
        finish();
    }
}
