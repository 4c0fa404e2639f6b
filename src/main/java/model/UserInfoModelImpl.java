package model;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.userinfo.UserInfoModel;
import app.userinfo.UserInfoPresenter;
import http.HttpRequest;

/**
 * Asks the server for the signed-in user's profile. Requests are tagged with this model, which its
 * presenter cancels on destroy.
 */
public class UserInfoModelImpl implements UserInfoModel {

    public UserInfoModelImpl(UserInfoPresenter presenter) {
    }

    @Override
    public void requestUserInfo(HttpCallBack listener) {
        HttpRequest.create(ApiUrls.USER_INFO).tag(this).execute(listener);
    }
}
