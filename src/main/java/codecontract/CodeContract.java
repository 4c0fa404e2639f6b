package codecontract;

/**
 * Submits a friend's invite code.
 */
public interface CodeContract {
    void submitCode(String code);
    void onDestroy();
}
