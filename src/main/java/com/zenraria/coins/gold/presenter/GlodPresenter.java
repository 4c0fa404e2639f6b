/*
 * Fetches data for the gold screen through a NoteRemoteRepo created in the constructor. loadInfo
 * fetches a summary, parses it into a GlodBean and passes it to showGoldInfo. loadAccount fetches
 * the account's name and nick and passes them to navigateToWithdraw. Failures go to showLoadError
 * from loadInfo but to showToast from loadAccount, and onDestroy cancels pending requests and
 * clears the model.
 */
package com.zenraria.coins.gold.presenter;

import com.zenraria.coins.gold.model.GlodBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import app.base.ModelViewHolder;

import http.HttpRequest;

import utils.JsonUtils;

import goldcontract.GlodModel;
import goldcontract.GlodPresenterApi;
import goldcontract.GlodView;

import remote.NoteRemoteRepo;

public class GlodPresenter extends ModelViewHolder<GlodModel, GlodView> implements GlodPresenterApi {
    public GlodPresenter(GlodView view) {
        super(view);
        model = new NoteRemoteRepo(this);
    }

    @Override
    public void loadAccount() {
        model.loadStats(new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.showToast("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    // Missing fields default to empty strings, which the view treats as no account
                    // being set.
                    String name = JsonUtils.getString(result.getData(), "name", "");
                    String nick = JsonUtils.getString(result.getData(), "nick", "");
                    view.navigateToWithdraw(name, nick);
                } else {
                    view.showToast(result.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }

    @Override
    public void loadInfo() {
        model.loadBills(new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.showLoadError("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    // The whole data payload is mapped onto a single GlodBean.
                    GlodBean glodBean = JsonUtils.fromJson(result.getData(), GlodBean.class);
                    view.showGoldInfo(glodBean);
                } else {
                    view.showLoadError(result.getMessage());
                }
            }
        });
    }
}
