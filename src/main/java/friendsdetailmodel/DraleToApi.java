package friendsdetailmodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.base.PresenterHolder;
import friendsdetailcontract.DraleToContract;
import friendsdetailcontract.DraleToModel;
import http.HttpRequest;

/**
 * Invited friends, a page at a time (FRIENDS_DETAIL). Requests are tagged with this model, which the presenter cancels.
 */
public class DraleToApi extends PresenterHolder<DraleToContract> implements DraleToModel {

    public DraleToApi(DraleToContract presenter) {
        super(presenter);
    }

    @Override
    public void fetchDraleTo(int type, int currPage, int pageSize, HttpCallBack callBack) {
        HttpRequest.post(ApiUrls.FRIENDS_DETAIL)
                .addParam("type", String.valueOf(type))
                .addParam("currPage", String.valueOf(currPage))
                .addParam("pageSize", String.valueOf(pageSize))
                .tag(this).enqueue(callBack);
    }
}
