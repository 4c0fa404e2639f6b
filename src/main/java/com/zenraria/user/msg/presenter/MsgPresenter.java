/*
 * Presenter for the message list. It asks MsgModelImpl for one page of messages, parses the "page"
 * field of the reply's data into MsgBean objects and hands them to the view. It reports any failed
 * or rejected page request through showLoadError.
 */
package com.zenraria.user.msg.presenter;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import app.base.ModelViewHolder;

import msgcontract.MsgModel;
import msgcontract.MsgPresenterContract;
import msgcontract.MsgView;

import msgmodel.MsgModelImpl;

import java.util.List;

import http.HttpRequest;

import utils.JsonUtils;

public class MsgPresenter extends ModelViewHolder<MsgModel, MsgView> implements MsgPresenterContract {
    public MsgPresenter(MsgView view) {
        super(view);
        // The model is built with this presenter; the view and model fields are inherited from
        // ModelViewHolder.
        model = new MsgModelImpl(this);
    }

    @Override
    public void loadMsgPage(int type, int page, int limit) {
        model.requestMsgPage(type, page, limit, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                view.showLoadError();
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    // Only the "page" field of the data is parsed, as an array of MsgBean turned
                    // into a list.
                    List<MsgBean> resultList = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), MsgBean[].class);
                    view.showMsgs(resultList);
                } else {
                    view.showLoadError();
                }

            }
        });
    }

    @Override
    public void loadMsgCount(int type, int page) {
        model.requestMsgCount(type, page, new HttpCallBack() {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onSuccess(HttpResult result) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels the requests tagged with the model, then drops it, so no load call may follow.
        HttpRequest.cancel(model);
        model = null;
    }
}
