/*
 * Submits a withdrawal request through the model and reports the outcome to the withdraw view.
 * When the server reports success, the view receives its message as a success; any other reply, or
 * a transport failure shown as "code:" plus the code, reaches the view as an error. onDestroy
 * cancels requests tied to the model and clears it, so submitWithdraw must not be called after it.
 */
package com.zenraria.coins.withdraw.presenter;

import app.base.ModelViewHolder;
import app.request.AmountRequest;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import http.HttpRequest;

import withdrawcontract.WithDrawModel;
import withdrawcontract.WithDrawPresenter;
import withdrawcontract.WithDrawView;

/**
 * 提现
 */
public class WithDrawaPresenter extends ModelViewHolder<WithDrawModel, WithDrawView> implements WithDrawPresenter {

    public WithDrawaPresenter(WithDrawView view) {
        super(view);
        model = new AmountRequest(this);
    }

    @Override
    public void submitWithdraw(double coinRate, String amount) {
        // The rate and the raw input text are passed through unchanged; any parsing is left to the
        // model.
        model.postAmount(coinRate, amount, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    view.onWithdrawSuccess(result.getMessage());
                } else {
                    view.onWithdrawError(result.getMessage());
                }
            }

            @Override
            public void onFailure(int code) {
                view.onWithdrawError("code:" + code);
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }
}
