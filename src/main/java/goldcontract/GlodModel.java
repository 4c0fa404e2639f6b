package goldcontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Loads the coin totals (BILLS) and the bound payout account (STATS).
 */
public interface GlodModel {
    void loadBills(HttpCallBack callBack);
    void loadStats(HttpCallBack callBack);
}
