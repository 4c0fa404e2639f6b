/*
 * Shows one status tab of orders as a paged list with pull-to-refresh, loading through an
 * OrderPresenter and receiving results through the OrderView callbacks. pageNum and keyword are
 * the shared paging state. loadPage requests the current page, and onOrdersLoaded replaces or
 * appends rows and advances pageNum only after a full page. A SEARCH_ORDER_KEY event resets both.
 * For the "manager" location, tapping a row opens an action menu to settle, invalidate, copy,
 * batch-settle or log in as the order's user; other locations open the product page instead.
 */
package com.cyvera.store.ui.user.order.view;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import order.OrderPresenterContract;
import order.OrderView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.cyvera.store.bean.OrderBean;
import com.cyvera.store.ui.user.order.presenter.OrderPresenter;
import com.cyvera.store.utils.StoreUtils;

import base.BaseFragment;

import java.util.List;

import http.HttpRequest;

import api.ApiPaths;

import org.greenrobot.eventbus.Subscribe;

import utils.DensityUtils;
import utils.JsonUtils;
import utils.LoginStateUtils;
import utils.ToastUtils2;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import eventbus.EventBusUtil;
import eventbus.EventMessage;

import resource.ResourceHelper;

public class OrderFragment extends BaseFragment implements OrderView, View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private OrderPresenterContract presenter;
    /**
     * The one-based page to request next; it moves forward only after a full page of pageSize rows
     * arrives.
     */
    private int pageNum = 1;
    private final int pageSize = 8;
    private TextView topButton;
    /**
     * A running sum of scroll deltas, used as an approximate offset to decide when the back-to-top
     * button shows.
     */
    private int scrollY = 0;
    private int status;
    private String location;
    /**
     * Row labels of the manager action menu; onMenuItemSelected matches clicks by their index in
     * this order, so reordering the labels changes which action runs.
     */
    private final String[] menuItems = {"结算订单", "置为失效", "商品详情", "复制订单", "结算全部","模拟登录"};
    private Dialog optionDialog;
    /**
     * The row last tapped; the menu actions all act on it, and onSettled and onInvalidated change
     * its status in place.
     */
    private OrderBean currentOrder;
    /**
     * Empty at start, so first loads are unfiltered; each search event replaces it.
     */
    private String keyword = "";
    @Override
    protected void initData() {
        super.initData();
        // Registered here and unregistered in onDestroy, so the fragment receives searches for its
        // whole lifetime, even while its tab is off screen.
        EventBusUtil.register(this);
        presenter = new OrderPresenter(this);
        adapter = new OrderAdapter(null);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, status keeps 0 and location stays null; with arguments that lack
            // a status, -1 is used.
            status = args.getInt("status", -1);
            location = args.getString("location");
        }
        // The role must be set before any row binds, because the adapter reads it during bind.
        adapter.setRole(location);

    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.fragment_order;
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadPage();
    }

    @Override
    protected void loadPage() {
        // Managers load orders of all users
        long userId = "manager".equals(location) ? 0 : LoginStateUtils.getUserId();
        // For example, a "mine" tab for status 3 requests page 1 with size 8, the logged-in user's
        // id and the current keyword.
        presenter.loadOrders(status, pageNum, pageSize, userId, keyword);
    }

    @Override
    public void onOrdersLoaded(List<OrderBean> orders) {
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        // Refresh is enabled again because refreshWithoutIndicator turns it off while a load-more
        // request runs.
        refreshLayout.setEnabled(true);

        // Page 1 replaces the list, so a refresh or a new search drops the old rows; later pages
        // are appended.
        if (pageNum == 1) {
            adapter.setList(orders);
        } else {
            adapter.addData(orders);
        }

        // Exactly 8 rows means more may exist: 8 rows on page 1 move pageNum to 2, while 3 rows on
        // page 2 are appended, end load-more and leave pageNum at 2.
        if (orders.size() == pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
            pageNum++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    @Override
    public void onError(String message) {
        loadingDialog.dismiss();
        ToastUtils2.show(message);
    }


    @Override
    protected void initView() {
        refreshLayout = findView(IdRes.refresh_layout);
        recyclerView = findView(IdRes.recycler_view);
        topButton = findView(IdRes.top_button);
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void onSettled(String message) {
        // The order stays in this tab's list with its new status until the next reload; 13 binds
        // as settled.
        currentOrder.setStatus(13);
        adapter.notifyDataSetChanged();
        loadingDialog.dismiss();ToastUtils2.show(message);
    }

    @Override
    public void onInvalidated(String message) {
        // 103 is above 100, so the row now binds with the invalid label.
        currentOrder.setStatus(103);
        adapter.notifyDataSetChanged();
        loadingDialog.dismiss();ToastUtils2.show(message);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == IdRes.top_button) {
            // Resetting the running offset after the jump keeps the back-to-top threshold measured
            // from the top.
            scrollY = 0;
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        EventBusUtil.unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onSearchListener(EventMessage eventMessage){
        // Every registered tab receives each event, so filtering by type keeps other messages from
        // triggering a reload.
        if (!"SEARCH_ORDER_KEY".equals(eventMessage.type)){
            return;
        }
        // Starting again at page 1 makes onOrdersLoaded replace the list with the filtered result.
        pageNum = 1;
        keyword = eventMessage.data.toString();
        loadPage();
    }

    @Override
    public void onLoadFailed(String message) {
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        refreshLayout.setEnabled(true);
        // Load-more is turned back on because reloadFirstPage disabled it; when rows are already
        // shown, the failure is reported through the load-more footer instead of the empty view.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public void onActionFailed(String message) {
        loadingDialog.dismiss();
        ToastUtils2.show(message);
    }

    private void reloadFirstPage() {
        pageNum = 1;
        // Load-more is disabled while page 1 is fetched, so a load-more request cannot run at the
        // same time as the pull refresh.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        loadPage();
    }

    @Override
    protected void initListeners() {
        setClickListener(this, IdRes.top_button);

        refreshLayout.setOnRefreshListener(this::reloadFirstPage);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                topButton.setVisibility(scrollY > DensityUtils.SCROLL_THRESHOLD * 2 ? View.VISIBLE : View.GONE);
            }
        });

        // Load-more calls loadPage with the pageNum that the last full page already advanced.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::refreshWithoutIndicator);

        adapter.setOnItemClickListener(this::onItemClicked);
    }

    private void refreshWithoutIndicator() {
        refreshLayout.setEnabled(false);
        loadPage();
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        currentOrder = this.adapter.getItem(position);
        if ("manager".equals(location)){
            showActionMenu();
        }else {
            StoreUtils.openGoodWeb(getContext(),currentOrder.getItemid(),currentOrder.getStoretype());
        }
    }

    private void onMenuItemSelected(AdapterView parent, View view, int position, long id) {
        optionDialog.dismiss();
        // Settle and invalidate show a loading dialog, which the presenter's onSettled,
        // onInvalidated or onActionFailed callback dismisses.
        if (position ==0){
            loadingDialog.showLoading();
            presenter.settleOrder(currentOrder);
        }
        if (position ==1){
            loadingDialog.showLoading();
            presenter.cancelOrder(currentOrder);
        }
        if (position == 2){
            StoreUtils.openGoodWeb(getContext(),currentOrder.getItemid(),currentOrder.getStoretype());
        }
        if (position == 3){
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the order's trade_parent_id, not its item id.
            clipboardManager.setText(currentOrder.getTrade_parent_id());
            ToastUtils2.show(ResourceHelper.getString(StringRes.copied));
        }
        if (position == 4){
            batchSettle();
        }
        if (position ==  5){
            // Only a positive user id goes ahead; after simulateLogin the host activity is
            // finished.
            if (currentOrder.getUser_id() !=null && currentOrder.getUser_id() >0){
                LoginStateUtils.simulateLogin(currentOrder.getUser_id());
                getActivity().finish();
            }else {
                ToastUtils2.show("用户不存在");
            }

        }
    }

    /**
     * Ignores the dialog passed in and dismisses the stored menu dialog, which is the dialog this
     * close button belongs to.
     */
    private void dismissActionDialog(Dialog dialog, int ignored) {
        optionDialog.dismiss();
    }

    private static void dismissDialog(Dialog dialog, int ignored) {
        dialog.dismiss();
    }

    private void batchSettle() {
        loadingDialog.showLoading();
        // The request is tagged with this fragment; on failure only a generic message is shown.
        HttpRequest.post(ApiPaths.SETTLE_ALL)
                .setTag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                        loadingDialog.dismiss();
                        ToastUtils2.show(ResourceHelper.getString(StringRes.request_failed));
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        // Each count defaults to 0 when its key is missing from the response data.
                        int successNum = JsonUtils.getInt(result.getData(), "successNum", 0);
                        int errorNum = JsonUtils.getInt(result.getData(), "errorNum", 0);
                        showBatchResult(successNum, errorNum);
                    }
                });
    }

    private void showActionMenu() {
        // The menu dialog is built on first use and reused afterwards, since its items never
        // change.
        if (optionDialog == null) {
            optionDialog = new DialogBuilder(getActivity())
                    .setItems(menuItems, this::onMenuItemSelected)
                    .setNeutralButton(new ButtonInfo(ResourceHelper.getString(StringRes.close), this::dismissActionDialog))
                    .show();
        } else {
            optionDialog.show();
        }
    }

    /**
     * Shows both counts on two lines, for example successNum:5 and errorNum:1, after posting the
     * current keyword again.
     */
    private void showBatchResult(int successNum, int errorNum) {
        // Re-run the current search so every tab reloads
        EventMessage eventMessage = new EventMessage();
        eventMessage.type = "SEARCH_ORDER_KEY";
        eventMessage.data = keyword;
        EventBusUtil.postEvent(eventMessage);
        new DialogBuilder(getActivity())
                .setTitle(ResourceHelper.getString(StringRes.settle_result))
                .setMessage("successNum:" + successNum + "\nerrorNum:" + errorNum)
                .setNeutralButton(new ButtonInfo(ResourceHelper.getString(StringRes.confirm), OrderFragment::dismissDialog))
                .show();
    }
}
