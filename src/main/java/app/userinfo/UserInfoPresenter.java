/*
 * Contract for loading user info, with an onDestroy hook.
 */
package app.userinfo;

public interface UserInfoPresenter {


    void loadUserInfo();

    void onDestroy();

}
