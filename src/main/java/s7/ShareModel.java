package s7;

import com.zenraria.common.network.HttpCallBack;

import api.ApiPaths;
import app.base.PresenterHolder;
import http.HttpRequest;
import share.ShareContract;
import share.ShareModelContract;

/**
 * Asks the server for a good's coupon; requests are tagged with this model, so the presenter can
 * cancel them.
 */
public class ShareModel extends PresenterHolder<ShareContract> implements ShareModelContract {

    public ShareModel(ShareContract presenter) {
        super(presenter);
    }

    @Override
    public void getCouponInfo(String itemId, HttpCallBack callBack) {
        HttpRequest.create(ApiPaths.COUPON_INFO).param("itemid", itemId).tag(this).enqueue(callBack);
    }
}
