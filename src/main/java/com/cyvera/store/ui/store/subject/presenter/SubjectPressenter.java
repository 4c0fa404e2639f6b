/*
 * Presenter that loads the goods for one subject id through its model and passes the parsed "page"
 * list to the view; onDestroy cancels the model's requests and sets it to null, so loadGoods must
 * not be called afterwards.
 */
package com.cyvera.store.ui.store.subject.presenter;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.domain.GoodsBean;

import app.base.ModelViewHolder;

import java.util.List;

import http.HttpRequest;

import utils.JsonUtils;

import subject.SubjectModelContract;
import subject.SubjectPresenterContract;
import subject.SubjectView;

public class SubjectPressenter extends ModelViewHolder<SubjectModelContract, SubjectView>
        implements SubjectPresenterContract {

    public SubjectPressenter(SubjectView view) {
        super(view);
        this.model = new u7.SubjectModel(this);
    }

    @Override
    public void loadGoods(int subjectId) {
        model.loadSubjectGoods(subjectId, new HttpCallBack() {
            @Override
            public void onFailure(int code) {
                // Network failures reach onError as "code:" plus the number, while unsuccessful
                // replies pass the server's message instead.
                view.onError("code:" + code);
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    List<GoodsBean> list = JsonUtils.toList(JsonUtils.getField(result.getData(), "page"),
                            GoodsBean[].class);
                    view.onGoodsLoaded(list);
                } else {
                    view.onError(result.getMessage());
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }
}
