/*
 * Shows the paged history of coin records. initData creates the presenter and an empty adapter
 * before initView attaches it, loadData and reload request the current page, and the load-more
 * listener asks for the next one. The presenter answers through showList or showError, which
 * replace or append rows, switch between the empty and content states, and tell the load-more
 * module whether another page exists. The page field is the shared cursor and advances only after
 * a full page arrives.
 */
package com.zenraria.coins.glod_detail.view;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.coins.glod_detail.model.GlodDetailBean;
import com.zenraria.coins.glod_detail.presenter.GlodDetailPresenter;

import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import base.BaseActivity;

import java.util.List;

import resource.ResourceHelper;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import detailcontract.GlodDetailPresenterApi;
import detailcontract.GlodDetailView;

import utils.ToastUtils2;

@Route(path = "/coins/gold/detail")
public class GoldDetailActivity extends BaseActivity implements GlodDetailView {
    private GlodDetailPresenterApi presenter;
    private GlodDetailAdapter adapter;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Passed as the money type of every request and never changed here.
     */
    private int type = 0;

    private RecyclerView recyclerView;

    @Override
    protected void initData() {
        super.initData();

        presenter = new GlodDetailPresenter(this);
        adapter = new GlodDetailAdapter(null);
    }

    @Override
    public void showList(List<GlodDetailBean> list) {
        loadingDialog.dismiss();

        // The first page replaces whatever the adapter holds, so reloading page 1 does not
        // duplicate rows; later pages are appended.
        if (page == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }

        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }

        // A full page means more items may follow
        if (list.size() == pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
            page++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils2.show(msg);

        // With no rows yet, the screen falls back to its empty state; otherwise the load-more
        // footer shows the failure so the same page can be retried.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    protected void loadData() {
        loadingDialog.showLoading();
        presenter.loadDetails(page, pageSize, type);
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.goldDetailTitle));

        recyclerView = findViewById(ResourceIds.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityGoldDetail;
    }

    @Override
    protected void reload() {
        super.reload();

        loadingDialog.showLoading();
        presenter.loadDetails(page, pageSize, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    protected void setListeners() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.loadDetails(page, pageSize, type);
            }
        });
    }

}
