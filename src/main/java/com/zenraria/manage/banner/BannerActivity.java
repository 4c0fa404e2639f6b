/*
 * Shows banners from the banner-list endpoint and opens the banner editor for a tapped row. The
 * adapter is built in readIntentExtras and attached in initView. initView also shows the loading
 * dialog that each loadData callback dismisses. refresh, and an OK result returned for request
 * code 300, both reload the list. This screen offers no way to add a banner.
 */
package com.zenraria.manage.banner;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import resource.ResourceHelper;

import utils.JsonUtils;

public class BannerActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private BannerAdapter adapter;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

        // initView and bindListeners both use this adapter, and this is the only place it is
        // assigned.
        adapter = new BannerAdapter(null);
    }

    @Override
    protected void loadData() {
        HttpRequest.create(ApiUrls.BANNER_LIST).execute(new HttpCallBack() {
            @Override
            public void onFailure(int error) {
                showError();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(HttpResult result) {
                // As with ads, the banners are in the "page" field of the response data and
                // replace the rows shown.
                List<BannerBean> adList = JsonUtils.parseList(JsonUtils.getField(result.getData(), "page"), BannerBean[].class);
                adapter.setList(adList);
                // Both callbacks dismiss the dialog, so it closes on success and on failure.
                showContent();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ManageStrings.bannerManage));

        recyclerView = findViewById(IdRes.recyclerView);
        recyclerView.setAdapter(adapter);
        loadingDialog.showLoading();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityList;
    }

    @Override
    protected void refresh() {
        super.refresh();
        // The dialog is shown again because loadData dismisses it in either callback.
        loadingDialog.showLoading();
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 300) {
            // A reload after editing runs without showing the loading dialog first.
            loadData();
        }
    }

    @Override
    protected void bindListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(BannerActivity.this, EditBannerActivity.class);
                // The tapped BannerBean goes under the "data" extra, which the editor casts and
                // reads its values from.
                intent.putExtra("data", BannerActivity.this.adapter.getItem(position));
                startActivityForResult(intent, 300);
            }
        });
    }
}
