package withdrawcontract;

import com.zenraria.common.network.HttpCallBack;

/**
 * Posts a withdrawal: the rate k and the amount.
 */
public interface WithDrawModel {
    void postAmount(double k, String amount, HttpCallBack callBack);
}
