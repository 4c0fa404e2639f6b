package com.cyvera.store.ui.store.good_detail;

import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;

/**
 * What the detail screen asks of its presenter.
 */
public interface GoodDetailPresenterContract {

    void loadDetail(String id, GoodsBean goodsBean, GoodDetailBean detailBean);

    void loadRecommend(String itemId);

    /**
     * type 1 is the favourites list, type 0 the browse history; action > 0 adds, otherwise removes.
     */
    void applyAction(int type, int action, GoodDetailBean goodsBean);

    void recordShare(GoodDetailBean detailBean);

    void checkCollected(String itemId);

    void onDestroy();
}
