package withdrawcontract;

/**
 * Asks for a withdrawal.
 */
public interface WithDrawPresenter {
    void submitWithdraw(double coinRate, String amount);
    void onDestroy();
}
