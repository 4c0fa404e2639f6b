/*
 * Screen listing search results in a grid for the keyword from the launching intent, paging with
 * the minId and tbPage cursors that each reply returns. loadData sends the current cursors and
 * order. Refresh and an order change first reset both cursors to 1, and a cursor of 1 tells
 * onGoodsLoaded to replace the list rather than append to it. initData must run before initView
 * because the adapter it builds is attached there. A back-to-top button appears after scrolling
 * past two screen heights, and an event bus message can change the grid's column count.
 */
package com.cyvera.store.ui.store.search_result.view;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.bean.state.GoodGen;
import com.cyvera.store.ui.store.search_result.presenter.SearchResultPresenter;
import com.cyvera.store.utils.StoreUtils;
import com.cyvera.store.view.FliterView;

import base.BaseActivity;

import app.store.adapter.GoodsAdapter;

import java.util.Arrays;
import java.util.List;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import o7.SearchResultPresenterContract;
import o7.SearchResultView;

import org.greenrobot.eventbus.Subscribe;

import com.blankj.utilcode.util.ScreenUtils;

import res.IdRes;
import res.LayoutRes;

public class SearchResultActivity extends BaseActivity implements SearchResultView, View.OnClickListener {

    private RecyclerView recyclerView;
    private View backToTopView;

    private SearchResultPresenterContract presenter;
    private GoodsAdapter<Object> adapter;
    /**
     * Sum of vertical scroll deltas since the last jump to the top; it decides whether the
     * back-to-top button shows.
     */
    private int scrollY = 0;//标记当前的距离
    private SwipeRefreshLayout refreshLayout;
    private long tbPage = 1;
    private long minId = 1;
    private int orderType = 0;
    private String keyword;

    private FliterView filterView;
    private final Integer[] items = new Integer[]{0, 1, 6, 2, 0, 4, 5};

    @Override
    protected void initData() {
        super.initData();
        EventBusUtil.register(this);
        keyword = getIntent().getStringExtra("keyword");
        presenter = new SearchResultPresenter(this);
        adapter = new GoodsAdapter<>(null);
        // Mode 2 matches the two-column grid set in initView; onSpanChange keeps the mode and
        // column count in step.
        adapter.setMode(2);
        adapter.setShowShopName(true);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.store_activty_search_result;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(IdRes.srl);
        backToTopView = findViewById(IdRes.iv_go_up);
        recyclerView = findViewById(IdRes.rv);
        filterView = findViewById(IdRes.filter_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setTitle(keyword);
        filterView.setOrders(Arrays.asList(items));
        loadingDialog.showLoading();
    }

    @Override
    protected void initListener() {
        setOnClickListeners(this, IdRes.iv_go_up);
        refreshLayout.setOnRefreshListener(this::refreshGoods);
        setOnScrollLister();
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        adapter.setOnItemClickListener(this::onGoodsItemClick);
        filterView.setOnOrderChangedListener(this::onOrderChanged);
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadingDialog.showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        presenter.search(keyword, minId, tbPage, orderType);
    }

    private void setOnScrollLister() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                // Example: on a 2000-pixel-high screen the button shows once the summed dy exceeds
                // 4000, and hides again when it drops back below.
                if (scrollY > ScreenUtils.getScreenHeight() * 2) {
                    backToTopView.setVisibility(View.VISIBLE);
                } else {
                    backToTopView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.iv_go_up) {
            scrollY = 0;
            recyclerView.scrollToPosition(0);
        }
    }

    private void refreshGoods() {
        // Back to the first page; minId 1 makes onGoodsLoaded replace the current list.
        minId = 1;
        tbPage = 1;
        adapter.getLoadMoreModule().loadMoreEnd(false);
        loadData();
    }

    private void loadMore() {
        // Pull-to-refresh is turned off while a page loads and turned back on in onGoodsLoaded, so
        // a refresh cannot reset the cursors mid-load.
        refreshLayout.setEnabled(false);
        loadData();
    }

    private void onGoodsItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.adapter.getItem(position) instanceof GoodsBean) {
            GoodsBean goodsBean = (GoodsBean) this.adapter.getItem(position);
            StoreUtils.openGoodDetail(this, goodsBean, null, goodsBean.getItemid());
        }
        if (this.adapter.getItem(position) instanceof GoodGen) {
            GoodGen goodsBean = (GoodGen) this.adapter.getItem(position);
            StoreUtils.rememberAndOpenGood(this, goodsBean);
        }

    }

    /**
     * 排序方式改变了
     */
    private void onOrderChanged(int type) {
        // Picking the order already in use is ignored, so no reload happens.
        if (this.orderType == type) {
            return;
        }
        this.orderType = type;
        tbPage = 1;
        minId = 1;
        loadingDialog.showLoading();
        adapter.getLoadMoreModule().loadMoreEnd(false);
        loadData();
    }

    @Override
    public void onGoodsLoaded(List<GoodsBean> items, long id, long page) {
        // minId is still 1 only for the first page, so that reply replaces the list and later ones
        // append. Example: after a refresh the reply carries min_id 2 and tb_p 2; the list is
        // replaced, and the next load-more sends 2 and 2 and appends its results.
        if (minId == 1) {
            adapter.setList(items);
        } else {
            adapter.addData(items);
        }
        minId = id;
        tbPage = page;
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        // null marks a failed page, an empty list the end of results, and anything else a page
        // with more to come.
        if (items == null) {
            adapter.getLoadMoreModule().loadMoreFail();
        } else if (items.isEmpty()) {
            adapter.getLoadMoreModule().loadMoreEnd();
        } else {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
        // The empty view depends on all loaded data, not just this page, so an empty later page
        // keeps the earlier items on screen.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }

        loadingDialog.dismiss();

    }

    @Override
    public void onLoadFailed(int code) {
        loadingDialog.dismiss();
        // With nothing shown the screen switches to its empty state; otherwise only the load-more
        // footer reports the failure.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }

    }

    @Override
    public void onGoodGensLoaded(List<GoodGen> list) {

    }

    @Override
    public void onDestroy() {
        EventBusUtil.unregister(this);
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        super.onDestroy();
    }

    @Subscribe
    public void onSpanChange(EventMessage messageEvent) {
        if (!("SPAN_CHANGE".equals(messageEvent.type))) {
            return;
        }
        // The event's data must be an Integer column count, or this cast fails.
        int span = (int) messageEvent.data;
        GridLayoutManager layoutManager = new GridLayoutManager(this, span);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is set again after the mode and layout change, so every item is bound again
        // in the new layout.
        adapter.setMode(span);
        recyclerView.setAdapter(adapter);
    }
}
