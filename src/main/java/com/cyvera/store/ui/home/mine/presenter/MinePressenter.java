/*
 * Presenter that fetches the user's profile through UserInfoModelImpl and passes the parsed
 * UserInfoBean to the view. The model is created in the constructor. It is cleared in onDestroy
 * after its requests are cancelled, so loadUserInfo must not be called after onDestroy.
 */
package com.cyvera.store.ui.home.mine.presenter;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.talnetor.note.core.ui.main.UserInfoBean;

import app.userinfo.UserInfoModel;
import app.userinfo.UserInfoPresenter;
import app.userinfo.UserInfoView;

import model.UserInfoModelImpl;

import app.base.ModelViewHolder;

import http.HttpRequest;

import utils.JsonUtils;

public class MinePressenter extends ModelViewHolder<UserInfoModel, UserInfoView> implements UserInfoPresenter {

    public MinePressenter(UserInfoView ui) {
        super(ui);
        this.model = new UserInfoModelImpl(this);
    }

    @Override
    public void loadUserInfo() {
        model.requestUserInfo(new HttpCallBack() {
            @Override
            public void onFailure(int errorCode) {

            }

            @Override
            public void onSuccess(HttpResult httpResult) {
                // Only results marked successful reach the view; failed requests and unsuccessful
                // results leave the view untouched.
                if (httpResult.isSuccess()){
                    UserInfoBean userInfoBean = JsonUtils.fromJson(httpResult.getData(), UserInfoBean.class);
                    view.onUserInfo(userInfoBean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels requests keyed to the model while the reference still exists; it is nulled right
        // after.
        HttpRequest.cancel(model);
        model = null;
    }
}
