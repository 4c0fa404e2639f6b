/*
 * Receives a withdrawal's outcome as a message, success or error.
 */
package withdrawcontract;

/**
 * The withdraw screen.
 */
public interface WithDrawView {
    void onWithdrawSuccess(String msg);
    void onWithdrawError(String msg);
}
