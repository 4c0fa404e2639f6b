/*
 * Lets the user change their user name on the shared edit layout, with its password row hidden.
 * The save button checks the text and posts it as the "name" field of a user-info update. On
 * success the new name goes back to the caller as the "data" extra, which UserInfoActivity reads
 * for request code 100 to refresh its label.
 */
package com.zenraria.user.info.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import base.BaseActivity;

import resource.ResourceHelper;

import http.HttpRequest;

import utils.ToastUtils2;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import api.ApiUrls;

public class EditNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText nameInput;
    private LinearLayout passwordRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        nameInput = findViewById(IdRes.name_input);
        passwordRow = findViewById(IdRes.password_row);
        // The layout is shared with EditPasswordActivity, so the row that does not apply here is
        // hidden.
        passwordRow.setVisibility(View.GONE);
        setTitle("修改用户名");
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
        saveName();
    }

    // 保存用户名
    private void saveName() {
        // Empty input is refused locally and no request is sent; text made only of spaces passes
        // this check.
        if (TextUtils.isEmpty(nameInput.getText())) {
            ToastUtils2.show(ResourceHelper.getString(StringRes.name_empty_tip));
            return;
        }
        loadingDialog.showLoading();

        HttpRequest.request(ApiUrls.UPDATE_USER_INFO)
                .addParam("name", "name")
                .addParam("value", nameInput.getText().toString())
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        // The server message is shown whether or not the update succeeded; only
                        // success closes the screen.
                        ToastUtils2.show(result.getMessage());
                        if (result.isSuccess()) {
                            // The launching intent is reused as the result intent, carrying the
                            // text as it stands in the field when the reply arrives.
                            Intent data = getIntent();
                            data.putExtra("data", nameInput.getText().toString());
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Cancels the requests that saveName tagged with this activity before the base teardown
        // runs.
        HttpRequest.cancel(this);
        super.onDestroy();
    }
}
