package utils;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import api.ApiUrls;
import http.HttpRequest;
import prefs.util.SpUtils;

/**
 * The signed-in user, as the login answer gives it (id, token, invite code), kept in the "config"
 * preferences so it survives a restart. An id of -1 means nobody is signed in.
 */
public class LoginStateUtils {

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_INVITE_CODE = "user_code";

    public static boolean isLoggedIn() {
        return getUserId() > 0;
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    public static long getUserId() {
        return SpUtils.getLong(KEY_USER_ID, -1);
    }

    public static void setUserId(long userId) {
        SpUtils.putLong(KEY_USER_ID, userId);
    }

    public static String getToken() {
        return SpUtils.getString(KEY_TOKEN, "");
    }

    public static void setToken(String token) {
        SpUtils.putString(KEY_TOKEN, token);
    }

    public static String getInviteCode() {
        return SpUtils.getString(KEY_INVITE_CODE, "");
    }

    public static void setInviteCode(String code) {
        SpUtils.putString(KEY_INVITE_CODE, code);
    }

    /** Ends another user's sign-in on the server (an admin's action) and shows the server's answer. */
    public static void logout(Long userId) {
        HttpRequest.create(ApiUrls.USER_LOGOUT).addParam("uid", String.valueOf(userId)).execute(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                ToastUtils2.show(result.getMessage());
            }

            @Override
            public void onFailure(int code) {
                ToastUtils2.show("code:" + code);
            }
        });
    }

    /**
     * Acts as another user (an admin's "模拟登录"): the app uses that user's id from now on, with
     * the admin's token, which the server accepts for any user's data.
     */
    public static void simulateLogin(Long userId) {
        setUserId(userId);
    }
}
