/*
 * Lets the user set a new password on the shared edit layout, with its name row hidden. Input
 * shorter than six characters is refused locally. Otherwise the digest from Md5Util, not the typed
 * text, is sent as the "password" field of a user-info update. Success closes the screen without a
 * result, which matches UserInfoActivity opening it with a plain startActivity.
 */
package com.zenraria.user.info.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import base.BaseActivity;

import resource.ResourceHelper;

import http.HttpRequest;

import utils.Md5Util;
import utils.ToastUtils2;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import api.ApiUrls;

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordInput;
    private LinearLayout nameRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        passwordInput = findViewById(IdRes.password_input);
        nameRow = findViewById(IdRes.name_row);
        nameRow.setVisibility(View.GONE);
        setTitle("修改密码");
        showContent();
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_edit_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setClickListener(this, IdRes.save_button);
    }

    @Override
    public void onClick(View view) {
        savePassword();
    }

    // 保存密码
    private void savePassword() {
        // The minimum length is six: "abc12" (5 characters) is refused with a tip, while "abc123"
        // goes through.
        if (passwordInput.getText().length() < 6) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.password_length_tip));
            return;
        }
        loadingDialog.showLoading();

        HttpRequest.request(ApiUrls.UPDATE_USER_INFO)
                .addParam("name", "password")
                .addParam("value", Md5Util.md5(passwordInput.getText().toString()))
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        // The server message is shown for both outcomes; a failed update keeps the
                        // field as it is, so the user can edit it and send again.
                        ToastUtils2.show(result.getMessage());
                        if (result.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(this);
        super.onDestroy();
    }
}
