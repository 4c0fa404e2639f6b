/*
 * Model for the withdraw flow: it posts an amount to the AMOUNT endpoint and passes the server
 * reply to the caller's callback.
 */
package app.request;

import com.zenraria.common.network.HttpCallBack;

import withdrawcontract.WithDrawModel;
import withdrawcontract.WithDrawPresenter;

import app.base.PresenterHolder;

import api.ApiUrls;

import http.HttpRequest;

public class AmountRequest extends PresenterHolder<WithDrawPresenter> implements WithDrawModel {

    public AmountRequest(WithDrawPresenter presenter) {
        super(presenter);
    }

    @Override
    public void postAmount(double k, String amount, HttpCallBack callBack) {
        // k is sent as text by string concatenation, so 2.0 goes out as "2.0".
        HttpRequest.create(ApiUrls.AMOUNT).addParam("k", k + "").addParam("amount", amount).tag(this).execute(callBack);
    }
}
