/*
 * Screen where the user types a code and submits it through the presenter. A tap on submit
 * disables the button and shows the loading dialog before calling the presenter. onSubmitError
 * undoes both and shows a toast, while onSubmitSuccess shows the message and closes the screen.
 * Nothing is loaded on start, so initView shows the content view directly.
 */
package com.zenraria.coins.code.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.coins.code.presenter.CodePresenter;

import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import codecontract.CodeContract;
import codecontract.CodeView;

import base.BaseActivity;

import resource.ResourceHelper;

import utils.ToastUtils2;

@Route(path = "/coins/code")
public class CodeActivity extends BaseActivity implements CodeView, View.OnClickListener {

    private CodeContract presenter;
    private EditText codeInput;
    private TextView submitButton;

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityCode;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new CodePresenter(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListeners() {
        setClickListener(this, ResourceIds.codeSubmit);
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.codeTitle));
        codeInput = findViewById(ResourceIds.codeInput);
        submitButton = findViewById(ResourceIds.codeSubmit);
        showContentView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.codeSubmit) {
            // Disabled before submitting so repeated taps send nothing more. The presenter's
            // empty-input check calls onSubmitError at once, which enables the button again.
            submitButton.setEnabled(false);
            loadingDialog.showLoading();
            presenter.submitCode(codeInput.getText().toString());
        }
    }

    @Override
    public void onSubmitError(String msg) {
        loadingDialog.dismiss();
        submitButton.setEnabled(true);
        ToastUtils2.showToast(msg);
    }

    @Override
    public void onSubmitSuccess(String msg) {
        ToastUtils2.showToast(msg);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request after the base teardown.
        presenter.onDestroy();
        presenter = null;
    }
}
