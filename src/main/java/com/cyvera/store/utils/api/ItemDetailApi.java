package com.cyvera.store.utils.api;

import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.util.Collections;

import api.ApiPaths;
import http.HttpRequest;
import utils.JsonUtils;

/**
 * Loads the detail of one good. A detail already at hand is answered at once; otherwise the server
 * is asked (GOOD_DETAIL, whose data is the good's detail, with its recommendations under "page"),
 * and when it cannot answer, the list entry (GoodsBean) the screen was opened with is shown as the
 * detail, with its picture as the only image.
 */
public class ItemDetailApi {

    public interface Callback {
        void onSuccess(GoodDetailBean data);

        void onError(int code, String msg);
    }

    private static final String TAG = "ItemDetailApi";

    private final String itemId;
    private GoodsBean goodsBean;
    private GoodDetailBean detailBean;

    private ItemDetailApi(String itemId) {
        this.itemId = itemId;
    }

    public static ItemDetailApi create(String itemId) {
        return new ItemDetailApi(itemId);
    }

    /**
     * Cancels every detail request in flight; their callbacks are not called.
     */
    public static void cancelAll() {
        HttpRequest.cancel(TAG);
    }

    public void setGoodsBean(GoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    public void setDetailBean(GoodDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    public void load(final Callback callback) {
        if (detailBean != null) {
            callback.onSuccess(detailBean);
            return;
        }
        HttpRequest.create(ApiPaths.GOOD_DETAIL).param("itemid", itemId).tag(TAG).enqueue(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    callback.onSuccess(JsonUtils.fromJson(result.getData(), GoodDetailBean.class));
                } else if (goodsBean != null) {
                    callback.onSuccess(fromGoods(goodsBean));
                } else {
                    callback.onError(result.getCode(), result.getMessage());
                }
            }

            @Override
            public void onFailure(int code) {
                if (goodsBean != null) {
                    callback.onSuccess(fromGoods(goodsBean));
                } else {
                    callback.onError(code, "");
                }
            }
        });
    }

    private static GoodDetailBean fromGoods(GoodsBean goods) {
        GoodDetailBean detail = new GoodDetailBean();
        detail.setItemid(goods.getItemid());
        detail.setItemtitle(goods.getItemtitle());
        detail.setShopname(goods.getShopname());
        detail.setShoptype(goods.getShoptype());
        detail.setTkrates(goods.getTkrates());
        detail.setItemendprice(goods.getItemendprice());
        detail.setItemprice(goods.getItemprice());
        detail.setCouponmoney(goods.getCouponmoney());
        detail.setVideoid(goods.getVideoid());
        detail.setItemsale(goods.getItemsale());
        detail.setImages(Collections.singletonList(goods.getItempic()));
        return detail;
    }
}
