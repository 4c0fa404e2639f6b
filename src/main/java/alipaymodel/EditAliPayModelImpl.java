package alipaymodel;

import com.zenraria.common.network.HttpCallBack;

import api.ApiUrls;
import app.base.PresenterHolder;
import alipaycontract.EditAliPayContract;
import alipaycontract.EditAliPayModel;
import http.HttpRequest;

/**
 * Binds the Alipay account (BIND_ALIPAY). Requests are tagged with this model, which the presenter cancels.
 */
public class EditAliPayModelImpl extends PresenterHolder<EditAliPayContract> implements EditAliPayModel {

    public EditAliPayModelImpl(EditAliPayContract presenter) {
        super(presenter);
    }

    @Override
    public void bind(String name, String account, HttpCallBack callBack) {
        HttpRequest.post(ApiUrls.BIND_ALIPAY)
                .addParam("name", name)
                .addParam("account", account)
                .tag(this).enqueue(callBack);
    }
}
