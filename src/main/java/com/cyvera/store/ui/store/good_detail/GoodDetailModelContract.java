/*
 * The model side of the good detail screen: fetching a detail by id through the caller's callback,
 * updating and checking local records, and adding a good.
 */
package com.cyvera.store.ui.store.good_detail;

import com.cyvera.store.bean.domain.GoodDetailBean;
import com.zenraria.common.network.HttpCallBack;

/**
 * Requests and local records behind the detail screen.
 */
public interface GoodDetailModelContract {

    void fetchGoodDetail(String id, HttpCallBack callBack);

    void updateRecord(int type, int insert, GoodDetailBean goods);

    void addGood(GoodDetailBean good);

    boolean isGoodRecorded(String itemid);
}
