package goldcontract;

/**
 * The gold screen's presenter: balances, and the payout account before a withdrawal.
 */
public interface GlodPresenterApi {
    void loadInfo();
    void loadAccount();
    void onDestroy();
}
