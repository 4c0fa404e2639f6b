package login;

/**
 * Callbacks the login presenter drives on the login screen.
 */
public interface LoginView {

    void onLoginSuccess();

    void showError(String msg);
}
