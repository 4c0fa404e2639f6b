package loginpresenter;

import android.content.Context;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiPaths;
import eventbus.EventBusUtil;
import eventbus.EventMessage;
import http.HttpRequest;
import login.LoginPresenter;
import login.LoginView;
import prefs.util.SpUtils;
import utils.LoginStateUtils;
import utils.Md5Util;

/**
 * Signs in with account and password (the password travels as its MD5, as the password editor
 * stores it) or with a WeChat authorisation code. The server answers {id, token, code}; the user
 * id, token and invite code are kept in LoginStateUtils, and the account in "store_sp_b" so the
 * login screen offers it next time. A sign-in posts LOGIN_SUCCESS.
 */
public class LoginPresenterImpl implements LoginPresenter {

    private final LoginView view;

    /**
     * Requests are tagged with the presenter and cancelled in onDestroy, so no answer reaches the
     * view after that.
     */
    public LoginPresenterImpl(Context context, LoginView view) {
        this.view = view;
    }

    @Override
    public void login(final String account, String password) {
        HttpRequest.create(ApiPaths.LOGIN)
                .param("account", account)
                .param("password", Md5Util.md5(password))
                .tag(this)
                .enqueue(new SignInCallBack() {
                    @Override
                    void onSignedIn() {
                        SpUtils.putString("store_sp_b", account);
                    }
                });
    }

    @Override
    public void bindWechat(String code) {
        HttpRequest.create(ApiPaths.BIND_WECHAT).param("code", code).tag(this).enqueue(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    view.onLoginSuccess();
                } else {
                    view.showError(result.getMessage());
                }
            }

            @Override
            public void onFailure(int code) {
                view.showError("网络异常，请稍后再试！");
            }
        });
    }

    @Override
    public void loginWithWechat(String code) {
        HttpRequest.create(ApiPaths.WX_LOGIN).param("code", code).tag(this).enqueue(new SignInCallBack());
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(this);
    }

    /**
     * Keeps the signed-in user from a {id, token, code} answer and tells the view.
     */
    private class SignInCallBack extends HttpCallBack {

        void onSignedIn() {
        }

        @Override
        public void onSuccess(HttpResult result) {
            if (!result.isSuccess()) {
                view.showError(result.getMessage());
                return;
            }
            try {
                JSONObject user = new JSONObject(result.getData());
                LoginStateUtils.setUserId(user.getLong("id"));
                LoginStateUtils.setToken(user.optString("token"));
                LoginStateUtils.setInviteCode(user.optString("code"));
            } catch (JSONException e) {
                view.showError("登录失败");
                return;
            }
            onSignedIn();
            // The bills and accounts tabs sync for the user who signed in.
            EventBusUtil.postEvent(new EventMessage("LOGIN_SUCCESS", null));
            view.onLoginSuccess();
        }

        @Override
        public void onFailure(int code) {
            view.showError("网络异常，请稍后再试！");
        }
    }
}
