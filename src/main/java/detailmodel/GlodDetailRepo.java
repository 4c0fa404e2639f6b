package detailmodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.base.PresenterHolder;
import detailcontract.GlodDetailModel;
import detailcontract.GlodDetailPresenterApi;
import http.HttpRequest;

/**
 * Coin records, a page at a time (COINS_DETAIL). Requests are tagged with this model, which the presenter cancels.
 */
public class GlodDetailRepo extends PresenterHolder<GlodDetailPresenterApi> implements GlodDetailModel {

    public GlodDetailRepo(GlodDetailPresenterApi presenter) {
        super(presenter);
    }

    @Override
    public void requestDetails(int page, int pageSize, int moneyType, HttpCallBack callBack) {
        HttpRequest.post(ApiUrls.COINS_DETAIL)
                .addParam("currPage", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .addParam("type", String.valueOf(moneyType))
                .tag(this).enqueue(callBack);
    }
}
