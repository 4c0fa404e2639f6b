package com.cyvera.store.utils.api;

import com.cyvera.store.bean.domain.GoodsBean;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import java.util.List;

import api.ApiUrls;
import http.HttpRequest;
import utils.JsonUtils;

/**
 * The first page of the goods list (RECOMMEND) in a given sort. One shared instance: sort and page
 * size are read when request is called, and the answer comes back with the caller's tag.
 */
public class ItemListApi {

    public interface ItemListCallback {
        void onItemsLoaded(String tag, List<GoodsBean> data, Object extra);

        void onHotRecommendFailure(String tag, int code, String msg);
    }

    private static final ItemListApi INSTANCE = new ItemListApi();

    private String sort = "0";
    private int pageSize = 20;

    public static ItemListApi getInstance() {
        return INSTANCE;
    }

    public ItemListApi setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public ItemListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** The extra handed back is the answer's data as it came. */
    public void request(final String tag, final ItemListCallback callback) {
        HttpRequest.get(ApiUrls.RECOMMEND).param("sort", sort).param("currPage", "1")
                .param("pageSize", String.valueOf(pageSize)).tag(this).enqueue(new HttpCallBack() {
                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            callback.onHotRecommendFailure(tag, result.getCode(), result.getMessage());
                            return;
                        }
                        String page = JsonUtils.getField(result.getData(), "page");
                        callback.onItemsLoaded(tag, JsonUtils.parseList(page, GoodsBean[].class), result.getData());
                    }

                    @Override
                    public void onFailure(int code) {
                        callback.onHotRecommendFailure(tag, code, "");
                    }
                });
    }

    /** Drops the answers still to come; their callbacks are not called. */
    public void cancel() {
        HttpRequest.cancel(this);
    }
}
