package helpmodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import helpcontract.HelpModel;
import helpcontract.ShareContract;
import http.HttpRequest;

/**
 * The help articles of a product (its id). Requests are tagged with this model, which its presenter
 * cancels on destroy.
 */
public class HelpModelImpl implements HelpModel {

    public HelpModelImpl(ShareContract presenter) {
    }

    @Override
    public void fetchHelpList(String id, HttpCallBack callBack) {
        HttpRequest.create(ApiUrls.HELP_LIST).addParam("product_id", id).tag(this).execute(callBack);
    }
}
