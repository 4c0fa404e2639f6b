/*
 * Connects the detail screen to its model and the item-detail API. It forwards detail,
 * recommendation, collect-state and record results to the view, while collect and share records
 * are written to the model. onDestroy cancels outstanding model requests and item-detail loads,
 * and calls after it would reach a null model.
 */
package com.cyvera.store.ui.store.good_detail;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.utils.api.ItemDetailApi;

import app.base.ModelViewHolder;

import http.HttpRequest;

import utils.JsonUtils;

import java.util.List;

public class GoodDetailPresenter extends ModelViewHolder<GoodDetailModelContract, GoodDetailView> implements GoodDetailPresenterContract {

    GoodDetailPresenter(GoodDetailView view) {
        super(view);
        model = new GoodDetailModel(this);
    }

    @Override
    public void loadRecommend(String itemId) {
        // Recommendations come from the detail endpoint's "page" field. Both transport failures
        // and unsuccessful results go to showDetailError, so the screen shows its error page.
        model.fetchGoodDetail(itemId, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode) {
                view.showDetailError("");
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (!result.isSuccess()) {
                    view.showDetailError(result.getMessage());
                    return;
                }

                final List<GoodsBean> recommendList = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page")
                        , GoodsBean[].class);
                view.showRecommend(recommendList);
            }
        });
    }

    @Override
    public void applyAction(int type, int action, GoodDetailBean goodsBean) {
        // The view is told of the change right away, without waiting on the model's result.
        model.updateRecord(type, action, goodsBean);
        view.onCollectChanged(type, action);
    }

    @Override
    public void recordShare(GoodDetailBean detailBean) {
        model.addGood(detailBean);
    }

    @Override
    public void checkCollected(String itemId) {
        boolean isCollected = model.isGoodRecorded(itemId);
        // Passed as an initial check (isInit true) with no tip (isTip false); the activity
        // currently ignores both flags.
        view.updateCollectState(isCollected, true, false);
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
        ItemDetailApi.cancelAll();
    }

    @Override
    public void loadDetail(String id, GoodsBean goodsBean, GoodDetailBean detailBean) {
        // The beans from the intent are handed to the API along with the id, and the loaded bean
        // comes back through showDetail.
        ItemDetailApi api = ItemDetailApi.create(id);
        api.setGoodsBean(goodsBean);
        api.setDetailBean(detailBean);
        api.load(new ItemDetailApi.Callback() {
            @Override
            public void onSuccess(GoodDetailBean data) {
                view.showDetail(data);
            }

            @Override
            public void onError(int code, String msg) {
                view.showActionError(msg);
            }
        });

    }
}
