/*
 * Callbacks the presenter uses to push detail, recommendation, collect-state and error results to
 * the detail screen.
 */
package com.cyvera.store.ui.store.good_detail;

import com.cyvera.store.bean.domain.GoodDetailBean;
import com.cyvera.store.bean.domain.GoodsBean;

import java.util.List;

public interface GoodDetailView {

    void showDetailError(String code);

    void showDetail(GoodDetailBean bean);

    void updateCollectState(boolean isCollected, boolean isInit, boolean isTip);

    void showActionError(String msg);

    void showRecommend(List<GoodsBean> recommendList);

    void onCollectChanged(int type, int action);
}
