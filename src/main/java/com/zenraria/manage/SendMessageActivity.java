/*
 * A screen for sending a message to a user id. The two inputs may be pre-filled from the launching
 * intent, and the send button posts both values to the server. A successful result closes the
 * screen. In every outcome the loading indicator is dismissed and the server message or error code
 * is shown as a toast.
 */
package com.zenraria.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.common.view.ClearEditText;

import base.BaseActivity;

import resource.ResourceHelper;

import http.HttpRequest;

import utils.ToastUtils2;

import api.ApiUrls;

public class SendMessageActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText uidInput;
    private ClearEditText contentInput;


    private void sendMessage() {
        // Both fields must be non-empty. The check only rejects empty text, so whitespace-only
        // input is still sent.
        if (TextUtils.isEmpty(uidInput.getText()) || TextUtils.isEmpty(contentInput.getText())) {
            ToastUtils2.showToast("请输入");
            return;
        }
        loadingDialog.showLoading();
        HttpRequest.request(ApiUrls.SEND_MESSAGE_URL)
                .addParam("uid", uidInput.getText().toString())
                .addParam("content", contentInput.getText().toString())
                .setTag(this)
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                        loadingDialog.dismiss();
                        ToastUtils2.showToast("code:" + errorCode);
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        if (result.isSuccess()) {
                            // finish comes before the toast, and the server message is still shown
                            // as the screen starts closing. Unsuccessful results keep the screen
                            // open and show that same message.
                            finish();
                        }
                        ToastUtils2.showToast(result.getMessage());
                    }
                });
    }


    @Override
    protected void loadData() {
        // Reads into the inputs, so it depends on initView having assigned them. A missing extra
        // passes null.
        uidInput.setText(getIntent().getStringExtra("uid"));
        contentInput.setText(getIntent().getStringExtra("content"));
    }

    @Override
    protected void initView() {
        uidInput = findViewById(R.id.uid_input);
        contentInput = findViewById(R.id.content_input);

        setTitle(ResourceHelper.getString(ManageStrings.TITLE_SEND_MESSAGE));
        showContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_message;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.send_button) {
            sendMessage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindClicks() {
        bindClick(this, R.id.send_button);
    }
}
