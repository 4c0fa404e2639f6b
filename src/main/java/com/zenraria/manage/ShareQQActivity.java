/*
 * Opens a chat with the number typed into the input through the mqqwpa URL scheme. When the input
 * is empty, it shows a hint toast instead.
 */
package com.zenraria.manage;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.zenraria.common.view.ClearEditText;

import base.BaseActivity;

import resource.ResourceHelper;

import utils.LogUtils;
import utils.ToastUtils2;

public class ShareQQActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText qqInput;

    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        qqInput = findViewById(R.id.qq_input);
        showContent();
        setTitle("QQ分享");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_qq;
    }

    /**
     * Only the send button is bound in bindClicks, so every click reaching here is a send request.
     */
    @Override
    public void onClick(View v) {
        String qq = qqInput.getText().toString();
        if (TextUtils.isEmpty(qq)) {
            ToastUtils2.showToast(ResourceHelper.getString(ManageStrings.HINT_ENTER_QQ));
            return;
        }
        openQQChat(qq);
    }

    private void openQQChat(String qq) {
        try {
            // The input goes into the URL exactly as typed, without encoding.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.logException(e);
            ToastUtils2.showToast(e.getMessage());
        }
    }

    @Override
    protected void bindClicks() {
        bindClick(this, R.id.qq_send_button);
    }
}
