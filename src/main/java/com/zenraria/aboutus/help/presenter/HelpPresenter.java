/*
 * Fetches the help list for a given id through the model and passes either the parsed entries or
 * an error text to the view. The model is built with this presenter. onDestroy cancels the model's
 * requests and drops the model, so loadHelpList must not be called after it.
 */
package com.zenraria.aboutus.help.presenter;

import app.base.ModelViewHolder;

import helpcontract.HelpModel;
import helpcontract.HelpView;
import helpcontract.ShareContract;

import helpmodel.HelpModelImpl;

import com.zenraria.aboutus.help.model.HelplBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.util.List;

import http.HttpRequest;

import utils.JsonUtils;

public class HelpPresenter extends ModelViewHolder<HelpModel, HelpView> implements ShareContract {

    public HelpPresenter(HelpView view) {
        super(view);
        model = new HelpModelImpl(this);
    }

    @Override
    public void loadHelpList(String id) {
        model.fetchHelpList(id, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                // Reads the "page" field of the response data and parses it as an array of entries
                // before handing the list to the view.
                List<HelplBean> list = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), HelplBean[].class);
                view.showHelpList(list);
            }

            @Override
            public void onFailure(int code) {
                view.showLoadError("code:" + code);
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }
}
