/*
 * Connects the income detail screen to its model. requestDetails asks the model for one page of
 * records and hands the view either a parsed list of beans or an error text. A result that reports
 * failure passes its own message, and a transport failure passes "code:" followed by the code.
 * onDestroy cancels requests tied to the model and clears it, so no request may be made after it.
 */
package com.zenraria.coins.income_detail.presenter;

import app.base.ModelViewHolder;
import app.income.IncomeDetailModel;
import app.income.IncomeDetailPresenter;
import app.income.IncomeDetailView;
import incomemodel.IncomeDetailModelImpl;

import com.zenraria.coins.income_detail.model.InComeDetailBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import http.HttpRequest;

import utils.JsonUtils;

import java.util.List;

/**
 * 支出收入明细
 */
public class InComeDetailPresenter extends ModelViewHolder<IncomeDetailModel, IncomeDetailView> implements IncomeDetailPresenter {

    public InComeDetailPresenter(IncomeDetailView view) {
        super(view);
        model = new IncomeDetailModelImpl(this);
    }

    @Override
    public void requestDetails(int page, int pageSize) {
        model.requestIncomeDetails(0, page, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    // The records sit under the "page" field of the response data and are parsed
                    // as an array of beans.
                    String value = JsonUtils.getField(result.getData(), "page");
                    List<InComeDetailBean> beanList = JsonUtils.parseList(value, InComeDetailBean[].class);
                    view.onSuccess(beanList);
                } else {
                    view.onError(result.getMessage());
                }
            }

            @Override
            public void onFailure(int code) {
                view.onError("code:" + code);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling before clearing the model stops pending callbacks from reaching the view.
        HttpRequest.cancel(model);
        model = null;
    }
}
