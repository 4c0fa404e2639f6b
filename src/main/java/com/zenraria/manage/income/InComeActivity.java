/*
 * Shows a paged income list and opens EditInComeActivity both to add an entry from the menu and to
 * edit a tapped row, using request code 100 for both. loadData posts currPage and pageSize to the
 * income list endpoint, and the callback replaces the rows on page 1, appends them on later pages,
 * and advances currPage only after a full page. When the editor returns RESULT_OK,
 * onActivityResult resets currPage to 1 so the reload replaces the list instead of appending to
 * it. The load-more footer and onRetry call loadData again with whatever page currPage holds.
 */
package com.zenraria.manage.income;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.R;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import java.util.List;

import resource.ResourceHelper;

import utils.DateUtils;
import utils.JsonUtils;

public class InComeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private InComeAdapter adapter;
    /**
     * Next page to request; it is shared between the request and its callback and reset only by
     * onActivityResult.
     */
    private int currPage = 1;
    private int pageSize = 20;

    @Override
    protected void initData() {
        super.initData();
        // Created here because initView and initListener both use the adapter.
        adapter = new InComeAdapter(null);
    }

    @Override
    protected void loadData() {
        HttpRequest.post(ApiUrls.INCOME_LIST)
                .addParam("currPage", "" + currPage)
                .addParam("pageSize", "" + pageSize)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        // An empty list falls back to the empty view; otherwise the footer shows
                        // its fail state and keeps the rows already loaded.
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
                        List<InComeBean> data = JsonUtils.parseArray(JsonUtils.getField(result.getData(), "page"), InComeBean[].class);
                        // Page 1 replaces the rows, so a reload after an edit shows fresh data
                        // instead of duplicating it.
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
                            // With pageSize 20, a page of 20 rows moves currPage to the next
                            // number and re-arms the footer, while a page of 7 rows ends loading.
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
        setTitle(ResourceHelper.getString(R.string.IncomeTitle));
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 100) {
            // Resetting to 1 makes the callback call setList, so the first page from the server
            // replaces every row.
            currPage = 1;
            progressDialog.dismiss();
            loadData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The add item is created in code and always shown in the action bar;
        // onOptionsItemSelected matches it by R.id.menu_add.
        MenuItem item = menu.add(Menu.NONE, R.id.menu_add, 1, ResourceHelper.getString(R.string.add));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add) {
            startActivityForResult(new Intent(this, EditInComeActivity.class), 100);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData();
            }
        });

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InComeBean bean = InComeActivity.this.adapter.getItem(position);

                Intent intent = new Intent(InComeActivity.this, EditInComeActivity.class);
                // Only the amount and a reformatted time are passed, matching the two extras
                // EditInComeActivity reads in initView.
                intent.putExtra("amount", bean.getAmount());
                intent.putExtra("time", DateUtils.format(DateUtils.parse(bean.getTime(), "yyyy-MM-dd HH:mm:ss")));
                startActivityForResult(intent, 100);
            }
        });
    }
}
