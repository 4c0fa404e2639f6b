/*
 * Shows a paged list of events. Each loadData call posts the current page number and page size to
 * the event list endpoint, and the callback either replaces or extends the adapter's rows. It then
 * tells the adapter's load-more footer whether more pages remain. The first request runs with a
 * loading dialog shown from initView, and later requests come from the footer's load-more listener
 * or from onRetry, with currPage shared between each request and its callback.
 */
package com.zenraria.manage.event;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.R;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import java.util.List;

import resource.ResourceHelper;

import utils.JsonUtils;

public class EventActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private EventAdapter adapter;
    /**
     * Number of the next page to request; it starts at 1 and only advances after a full page
     * arrives, so a failed load keeps the same number for the next attempt.
     */
    private int currPage = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {
        super.initData();
        // Created with no rows here because initView and initListener both dereference adapter, so
        // initData has to run before them.
        adapter = new EventAdapter(null);
    }

    @Override
    protected void loadData() {
        HttpRequest.post(ApiUrls.EVENT_LIST)
                .addParam("currPage", "" + currPage)
                .addParam("pageSize", "" + pageSize)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        // With nothing on screen the failure shows the empty view; otherwise the
                        // footer's fail state keeps the loaded rows visible and lets the user
                        // trigger another load of the same page.
                        if (adapter.getData().isEmpty()) {
                            showEmpty();
                        } else {
                            adapter.getLoadMoreModule().loadMoreFail();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        hideEmpty();
                        List<EventBean> data = JsonUtils.parseArray(JsonUtils.getField(result.getData(), "page"), EventBean[].class);
                        // Page 1 goes through setList; later pages are appended to what is already
                        // shown.
                        if (currPage == 1) {
                            adapter.setList(data);
                        } else {
                            adapter.addData(data);
                        }
                        if (adapter.getData().isEmpty()) {
                            showEmpty();
                        }
                        // A full page means more pages may follow
                        if (data.size() == pageSize) {
                            // With pageSize 20, a page of 20 rows moves currPage from 1 to 2 and
                            // re-arms the footer, while a page of 7 rows ends loading and leaves
                            // currPage unchanged.
                            currPage++;
                            adapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setAdapter(adapter);
        setTitle(ResourceHelper.getString(R.string.EventTitle));
        progressDialog.showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        progressDialog.showLoading();
        loadData();
    }

    @Override
    protected void initListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });
    }
}
