/*
 * Shows the gold totals, errors and toasts, and opens a withdrawal with the payout name and
 * account.
 */
package goldcontract;

import com.zenraria.coins.gold.model.GlodBean;

/**
 * The gold screen.
 */
public interface GlodView {
    void showLoadError(String msg);
    void showToast(String msg);
    void navigateToWithdraw(String name, String nick);
    void showGoldInfo(GlodBean bean);
}
