package codecontract;

/**
 * The invite code screen.
 */
public interface CodeView {
    void onSubmitError(String msg);
    void onSubmitSuccess(String msg);
}
