/*
 * Shows an account-deletion screen whose confirm button sends one user-info update that sets the
 * "status" field to "99". A successful reply clears the stored login state, posts an EXIT_LOGIN
 * event and, half a second later, closes with RESULT_OK, which UserInfoActivity uses to close
 * itself too. A rejected reply only shows the server message and leaves the screen open.
 */
package com.zenraria.user.info.view;

import android.view.View;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import base.BaseActivity;

import http.HttpRequest;

import utils.LoginStateUtils;
import utils.ToastUtils2;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import api.ApiUrls;

public class DeleteUserActivity extends BaseActivity {

    @Override
    protected void initView() {
        showContent();
        setTitle(StringRes.delete_user_title);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_delete_user;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // Each tap on the confirm button calls deleteUser, which sends a new request.
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteUser();
            }
        }, IdRes.confirm_delete_button);
    }

    // 申请注销账号
    private void deleteUser() {
        loadingDialog.showLoading();
        // The update endpoint takes a field name and its new value; here the field is "status".
        // The request is tagged with this activity.
        HttpRequest.request(ApiUrls.UPDATE_USER_INFO)
                .addParam("name", "status")
                .addParam("value", "99")
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        // A reply that arrives but reports failure shows its message and keeps the
                        // screen open so the user can try again.
                        if (!result.isSuccess()) {
                            ToastUtils2.show(result.getMessage());
                            return;
                        }
                        ToastUtils2.show("申请成功");
                        // 退出登录
                        LoginStateUtils.setUserId(-1L);
                        LoginStateUtils.setToken("");
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.type = "EXIT_LOGIN";
                        EventBusUtil.postEvent(eventMessage);
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }, 500);
                    }
                });
    }


}
