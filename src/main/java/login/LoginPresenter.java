package login;

/**
 * What the login screen asks of its presenter.
 */
public interface LoginPresenter {

    void login(String account, String password);

    /**
     * Binds the WeChat account of this authorisation code to the signed-in user.
     */
    void bindWechat(String code);

    void loginWithWechat(String code);

    void onDestroy();
}
