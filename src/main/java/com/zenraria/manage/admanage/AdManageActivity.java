/*
 * Lists ads from the ad-list endpoint and opens an editor to create or change one. loadData fills
 * the adapter created in initView, and refresh reloads the list. The add menu item and a row tap
 * both start the editor with request code 100. A tap also passes the tapped Ad under the "data"
 * extra. Only an OK result returned for that request code triggers another fetch.
 */
package com.zenraria.manage.admanage;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import utils.JsonUtils;

public class AdManageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private AdManageAdapter adapter;

    @Override
    protected void loadData() {
        HttpRequest.create(ApiUrls.AD_LIST).execute(new HttpCallBack() {
            @Override
            public void onFailure(int error) {
                // A failure switches to the error state and leaves the adapter's rows as they
                // were.
                showError();
            }

            @Override
            public void onSuccess(HttpResult result) {
                showContent();

                // The ads are in the "page" field of the response data. They are parsed as an
                // array, and setList replaces the rows shown rather than adding to them, so a
                // reload does not stack copies.
                List<Ad> ads = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), Ad[].class);
                adapter.setList(ads);
            }
        });
    }

    @Override
    protected void initView() {
        setTitle("广告管理");

        recyclerView = findViewById(IdRes.recyclerView);
        // The adapter starts with no data, and rows arrive only through setList in loadData.
        adapter = new AdManageAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityList;
    }

    @Override
    protected void refresh() {
        super.refresh();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit leaves the list unchanged and sends no request.
        if (resultCode != RESULT_OK) return;
        if (requestCode == 100) {
            loadData();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The add action always shows in the toolbar, and returning true keeps the menu displayed.
        menu.add(0, IdRes.menuAdd, 1, "添加").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.menuAdd) {
            // No extra is passed, so the editor keeps its Ad null and saves through the add
            // endpoint.
            startActivityForResult(new Intent(this, EditAdActivity.class), 100);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AdManageActivity.this, EditAdActivity.class);
                // The row is read from the activity's adapter field, not the listener's parameter.
                // It goes in as a Serializable extra, which the editor reads back with
                // getSerializableExtra.
                intent.putExtra("data", AdManageActivity.this.adapter.getItem(position));
                startActivityForResult(intent, 100);
            }
        });
    }
}
