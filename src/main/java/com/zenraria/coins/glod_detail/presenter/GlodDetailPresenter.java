/*
 * Bridges the detail screen and its repository. The constructor builds a GlodDetailRepo bound to
 * this presenter, and loadDetails asks it for one page of records and routes the result to the
 * view. onDestroy cancels outstanding requests and drops the model.
 */
package com.zenraria.coins.glod_detail.presenter;

import com.zenraria.coins.glod_detail.model.GlodDetailBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import app.base.ModelViewHolder;

import java.util.List;

import http.HttpRequest;

import detailcontract.GlodDetailModel;
import detailcontract.GlodDetailPresenterApi;
import detailcontract.GlodDetailView;

import detailmodel.GlodDetailRepo;

import utils.JsonUtils;

public class GlodDetailPresenter extends ModelViewHolder<GlodDetailModel, GlodDetailView>
        implements GlodDetailPresenterApi {

    public GlodDetailPresenter(GlodDetailView view) {
        super(view);
        model = new GlodDetailRepo(this);
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }

    @Override
    public void loadDetails(int page, int pageSize, int moneyType) {
        model.requestDetails(page, pageSize, moneyType, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.showError("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    // The records sit under the "page" field of the data payload, which is pulled
                    // out as a string and then parsed as an array of beans.
                    String pageList = JsonUtils.getField(result.getData(), "page");
                    List<GlodDetailBean> beanList = JsonUtils.parseList(pageList, GlodDetailBean[].class);
                    view.showList(beanList);
                } else {
                    view.showError(result.getMessage());
                }
            }
        });
    }
}
