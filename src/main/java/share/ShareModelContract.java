package share;

import com.zenraria.common.network.HttpCallBack;

/**
 * Requests behind the share presenter.
 */
public interface ShareModelContract {

    void getCouponInfo(String itemId, HttpCallBack callBack);
}
