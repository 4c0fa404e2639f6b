/*
 * Shows a paged list of income and expense records. initComponents creates the presenter and
 * adapter, a request is sent for the current page, and the presenter answers through onSuccess or
 * onError. Those two callbacks fill the list, switch between the empty and content states and
 * drive the adapter's load-more footer. The page field is shared state that advances only after a
 * full page arrives, so the load-more listener asks for the page after the last full one. Tapping
 * a row that has an order id opens a dialog that can copy that id to the clipboard.
 */
package com.zenraria.coins.income_detail.view;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.coins.income_detail.model.InComeDetailBean;
import com.zenraria.coins.income_detail.presenter.InComeDetailPresenter;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;
import app.income.IncomeDetailPresenter;
import app.income.IncomeDetailView;

import coinsres.ResourceIds;
import coinsres.ResourceLayouts;
import coinsres.ResourceStrings;

import base.BaseActivity;

import java.util.List;

import com.chad.library.adapter.base.module.BaseLoadMoreModule;

import resource.ResourceHelper;

import utils.ToastUtils2;

/**
 * 支出收入明细
 */
public class InComeDetailActivity extends BaseActivity implements IncomeDetailView {

    private RecyclerView recyclerView;
    private IncomeDetailPresenter presenter;
    private InComeDetailAdapter adapter;
    /**
     * Page to request next, starting at 1; onSuccess increments it only when a full page is
     * returned.
     */
    private int page = 1;
    /**
     * Expected page size; a reply shorter than this is treated as the last page.
     */
    private int pageSize = 10;

    private static void dismissDialog(Dialog dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses the dialog first, then puts the order id on the clipboard and shows a toast.
     */
    private void copyOrderId(String orderId, Dialog dialog, int which) {
        dialog.dismiss();
        ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(orderId);
        ToastUtils2.show(ResourceHelper.getString(ResourceStrings.copied));
    }

    /**
     * Rows with an empty or null order id get no dialog; the item is read through the field
     * adapter, not the parameter.
     */
    private void showOrderDialog(BaseQuickAdapter adapter, View view, int position) {
        final String order_id = this.adapter.getItem(position).getOrder_id();
        if (TextUtils.isEmpty(order_id)){
            return;
        }
        new DialogBuilder(this).setTitle(ResourceHelper.getString(ResourceStrings.order_dialog_title))
                .setMessage(order_id)
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(ResourceStrings.order_dialog_close),
                        (dialog, which) -> dismissDialog(dialog, which)))
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(ResourceStrings.order_dialog_copy),
                        (dialog, which) -> copyOrderId(order_id, dialog, which))).show();
    }

    private void requestNextPage() {
        presenter.requestDetails(page, pageSize);
    }

    @Override
    protected int getLayoutId() {
        return ResourceLayouts.activity_income_detail;
    }

    /**
     * Shows the loading dialog and requests the current page; loadingDialog is dismissed again in
     * onSuccess or onError.
     */
    @Override
    protected void onStartLoad() {
        super.onStartLoad();
        loadingDialog.showLoading();
        presenter.requestDetails(page, pageSize);
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        presenter = new InComeDetailPresenter(this);
        adapter = new InComeDetailAdapter(null);
    }

    /**
     * Requests the same current page as onStartLoad, with its own loading dialog.
     */
    @Override
    protected void initData() {
        loadingDialog.showLoading();
        presenter.requestDetails(page, pageSize);
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ResourceStrings.income_detail_title));
        recyclerView = findViewById(ResourceIds.income_detail_recycler);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        BaseLoadMoreModule loadMoreModule = adapter.getLoadMoreModule();
        // Scrolling to the end of the list requests the page held in the page field.
        loadMoreModule.setOnLoadMoreListener(() -> requestNextPage());
        adapter.setOnItemClickListener((adapter, view, position) -> showOrderDialog(adapter, view, position));
    }

    /**
     * Hides the loading dialog, then updates the list and the footer from the received page.
     */
    @Override
    public void onSuccess(List<InComeDetailBean> beanList) {
        loadingDialog.dismiss();
        // Page 1 goes through setList, and later pages are appended to what is already shown.
        if (page == 1) {
            adapter.setList(beanList);
        } else {
            adapter.addData(beanList);
        }

        // 如果没数据，就显示占位提示
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
        // With pageSize 10, a reply of 10 items marks loading complete and moves page from 1 to 2;
        // a reply of 7 calls loadMoreEnd and leaves page unchanged.
        if (beanList.size() == pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
            page++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    /**
     * With nothing shown yet the empty state appears; otherwise the footer shows a failure. page
     * stays the same, so a retry asks for the same page again.
     */
    @Override
    public void onError(String msg) {
        if (adapter.getData().isEmpty()){
            showEmpty();
        }else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
        loadingDialog.dismiss();
    }

    /**
     * Lets the presenter cancel its requests before the reference is dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        presenter = null;
    }
}
