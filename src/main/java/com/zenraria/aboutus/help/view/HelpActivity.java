/*
 * Screen that lists help entries. The presenter loads them, and showHelpList fills the adapter and
 * picks the empty or content state. A tap on a row routes to the detail screen with that entry's
 * id. The first load and a retry request the same fixed id, and a retry also shows the loading
 * dialog. A load error only dismisses the dialog and shows the empty state; the message is not
 * displayed.
 */
package com.zenraria.aboutus.help.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import helpcontract.HelpView;
import helpcontract.ShareContract;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.aboutus.ResourceIds;
import com.zenraria.aboutus.ResourceLayouts;
import com.zenraria.aboutus.ResourceStrings;
import com.zenraria.aboutus.help.model.HelplBean;
import com.zenraria.aboutus.help.presenter.HelpPresenter;

import router.RouterHelper;

import base.BaseActivity;

import java.util.List;

import resource.ResourceHelper;

@Route(path = "/us/help")
public class HelpActivity extends BaseActivity implements HelpView {

    private HelpAdapter adapter;
    private ShareContract presenter;

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activityHelp;
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new HelpPresenter(this);
        // Starts with no data; rows arrive later through showHelpList.
        adapter = new HelpAdapter(null);
    }

    @Override
    protected void loadData() {
        presenter.loadHelpList("10005");
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadingDialog.showLoading();
        presenter.loadHelpList("10005");
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.helpTitle));
        RecyclerView recyclerView = findViewById(ResourceIds.recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        adapter.setOnItemClickListener(this::openDetail);
    }

    private void openDetail(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The entry id is turned into text by concatenation because the route extra is a string;
        // the detail screen reads it back under the same "id" key.
        RouterHelper.getInstance().build("/us/help/detail")
                .withString("id", adapter.getItem(position).getId()+"")
                .navigation();
    }

    @Override
    public void showHelpList(List<HelplBean> list) {
        loadingDialog.dismiss();
        adapter.setNewInstance(list);
        // Tests the adapter's own data after it has been replaced, so the state shown matches what
        // the list actually holds.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending request before the reference is dropped.
        presenter.onDestroy();
        presenter = null;
    }

    @Override
    public void showLoadError(String msg) {
        loadingDialog.dismiss();
        showEmpty();
    }
}
