/*
 * Lists withdraw requests page by page and gives the operator tools for each one: copy the account
 * name or order id, message the user about a failed transfer, record an order id, or log the user
 * out. Row buttons reach onItemChildClick, and a tap on the row opens a reusable menu handled by
 * onDialogItemClick; both act on the bean at that position. loadWithdraws fetches page page and
 * sends the reply to renderPage or onLoadFailed, and renderPage replaces or appends rows and
 * advances page after a full page. Submitting an order id posts it, then resets page to 1 and
 * reloads the list.
 */
package com.zenraria.manage.withdraw;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;
import com.zenraria.manage.SendMessageActivity;

import base.BaseActivity;

import java.util.List;

import resource.ResourceHelper;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import http.HttpRequest;

import utils.JsonUtils;
import utils.ToastUtils2;
import utils.LoginStateUtils;

import api.ApiUrls;

public class WithdrawManageActivity extends BaseActivity {

    private RecyclerView recyclerView;    //列表
    private WithdrawManageAdapter adapter;
    private EditText orderIdInput;

    /**
     * Next page to request, counted from 1; it is reset by refresh and after a saved order id, and
     * advanced by renderPage.
     */
    private int page = 1;
    /**
     * Also the full-page threshold that decides whether load-more continues.
     */
    private int pageSize = 10;
    private Dialog dialog;   //操作选项
    private int selectedPosition;   //操作选项对应的条目
    /**
     * Index order must match the which checks 0 to 4 in onDialogItemClick.
     */
    private String[] actionItems=new String[]{
            ResourceHelper.getString(ManageStrings.copyAccount),
            ResourceHelper.getString(ManageStrings.copyOrderId),
            ResourceHelper.getString(ManageStrings.sendMessage),
            ResourceHelper.getString(ManageStrings.fillOrderId),
            ResourceHelper.getString(ManageStrings.logoutUser)
    };

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // initView and setListeners both use this adapter, so it has to exist before they run.
        adapter = new WithdrawManageAdapter(null);
    }

    @Override
    protected void loadData() {
        // Unlike onRefresh, this path shows no loading dialog.
        loadWithdraws();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityManageList;
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ManageStrings.withdrawTitle));
        recyclerView = findViewById(IdRes.recyclerView);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        page = 1;
        // This loader is dismissed by either callback of loadWithdraws.
        loadingDialog.showLoading();
        loadWithdraws();
    }

    @Override
    public void onDestroy() {
        // Drops the list and order-id requests tagged with this activity before it is destroyed.
        HttpRequest.cancel(this);
        super.onDestroy();
    }

    @Override
    protected void setListeners() {
        // reload fetches the page number that the last full page advanced to.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> reload());

        // The button ids registered in the adapter's ViewHolder arrive here.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onItemChildClick(adapter1, view, position));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                showItemMenu(position);
            }
        });
    }

    protected void reload() {
        loadWithdraws();
    }

    private void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {

        WithDrawManageBean bean = adapter.getItem(position);
        if (view.getId() == IdRes.copyAccountButton) {    //复制账号，按钮
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the value of getName, which is the part before the brackets in the row's name
            // label.
            cmb.setText(bean.getName()); //将内容放入粘贴管理器,在别的地方长按選擇"粘贴"即可
            ToastUtils2.show(ResourceHelper.getString(ManageStrings.copied));
        } else if (view.getId() == IdRes.copyOrderButton) {    //复制订单号
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(bean.getOrder_id()); //将内容放入粘贴管理器,在别的地方长按選擇"粘贴"即可
            ToastUtils2.show(ResourceHelper.getString(ManageStrings.copied));
        } else if (view.getId() == IdRes.fillOrderButton) {  //填写订单号
            showOrderIdDialog(bean);
        } else if (view.getId() == IdRes.transferFailButton) {  //转帐失败，私信用户
            // Opens the message screen with the user's id and a preset failed-transfer notice as
            // the "content" extra.
            Intent sendMsgIntent = new Intent(WithdrawManageActivity.this, SendMessageActivity.class);
            sendMsgIntent.putExtra("uid", bean.getUser_id() + "");
            sendMsgIntent.putExtra("content", "提现失败！支付宝转账失败（账户不存在或对方设置了隐私保护），请联系客服处理");
            startActivity(sendMsgIntent);
        }
    }

    /**
     * position is selectedPosition as read at the moment of the pick, so it names the most
     * recently tapped row.
     */
    private void onDialogItemClick(int position, AdapterView<?> parent, View view, int which, long id) {
        dialog.dismiss();
        WithDrawManageBean bean = adapter.getItem(position);
        if (which == 0) {    //复制账号
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(bean.getName()); //将内容放入粘贴管理器,在别的地方长按選擇"粘贴"即可
            ToastUtils2.show(ResourceHelper.getString(ManageStrings.copied));
        }
        if (which == 1) {    //复制订单号
            ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(bean.getOrder_id()); //将内容放入粘贴管理器,在别的地方长按選擇"粘贴"即可
            ToastUtils2.show(ResourceHelper.getString(ManageStrings.copied));
        }
        if (which == 2) {  //转帐失败
            Intent sendMsgIntent = new Intent(WithdrawManageActivity.this, SendMessageActivity.class);
            sendMsgIntent.putExtra("uid", bean.getUser_id() + "");
            sendMsgIntent.putExtra("content", "提现失败！支付宝转账失败（账户不存在或对方设置了隐私保护），请联系客服处理");
            startActivity(sendMsgIntent);
        }
        if (which == 3) {    //填加订单号
            showOrderIdDialog(bean);
        }
        if (which == 4) {  //这个是注销用户
            // Logout uses the bean's user id, not the withdraw record id.
            LoginStateUtils.logout(bean.getUser_id());
            finish();//注销用户后结束该页面
        }

    }

    private void loadWithdraws() {
        String url = ApiUrls.withdrawList;
        // No search key is sent; the tag lets onDestroy cancel the request.
        HttpRequest.create(url)
                .param("currPage", page + "")
                .param("pageSize", pageSize + "")
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        loadingDialog.dismiss();
                        onLoadFailed(code);
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        // A reply that is not a success counts as a failed load.
                        if (result.isSuccess()) {
                            renderPage(result.getData());
                        } else {
                            onLoadFailed(result.getCode());
                        }
                    }
                });
    }

    /**
     * An empty list shows the empty view; otherwise the footer shows a load-more failure, so the
     * operator can retry the same page, since page was not advanced.
     */
    private void onLoadFailed(int code) {
        if (adapter.getData().isEmpty()) {  //如果列表为空，直接显示空，
            showEmpty();
        } else {  //说明需要加载更多，失败了，设置见在更多失败
            adapter.getLoadMoreModule().loadMoreFail();
        }
    }

    private void renderPage(String data) {
        // Rows come from the "page" key inside the reply data.
        List<WithDrawManageBean> list = JsonUtils.parseArray(JsonUtils.getString(data, "page"), WithDrawManageBean[].class);

        if (page == 1) {    //如果重新刷新第一页，直接替换原来的链表数据
            adapter.setList(list);
        } else {    //说明是在后面添加数据
            adapter.addData(list);
        }

        // With pageSize 10, a 10-row reply completes load-more and moves page from 2 to 3; a 4-row
        // reply ends load-more and leaves page at 2.
        if (list.size() == pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
            page++;
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }

        // Checked after the list is updated: a page-1 reply with no rows replaces the list with
        // nothing and lands on the empty view.
        if (adapter.getData().isEmpty()) {
            showEmpty();
        } else {
            showContent();
        }
    }

    private void showItemMenu(final int position) {
        selectedPosition = position;
        if (dialog == null) {
            // The dialog is built once and later taps only show it again; the lambda reads
            // selectedPosition at pick time.
            dialog = new DialogBuilder(this)
                    .setItems(
                            actionItems, (AdapterView<?> parent, View view, int which, long id) ->
                                    onDialogItemClick(selectedPosition, parent, view, which, id))
                    .setNeutralButton(new ButtonInfo(
                            ResourceHelper.getString(ManageStrings.cancel),
                            new DialogBuilder.OnButtonClickListener() {
                                @Override
                                public void onClick(Dialog dialog, int which) {
                                    // Qualified with the outer class because the dialog parameter
                                    // shadows the field.
                                    WithdrawManageActivity.this.dialog.dismiss();
                                }
                            }
                    )).show();
        } else {
            dialog.show();
        }
    }

    private void showOrderIdDialog(final WithDrawManageBean bean) {
        // A new view is inflated on each call, and orderIdInput is repointed at it, which is the
        // field submitOrderId reads.
        View accountSetView = LayoutInflater.from(this).inflate(LayoutIds.dialogOrderId, null);
        orderIdInput = accountSetView.findViewById(IdRes.orderIdEdit);
        orderIdInput.setHint(ResourceHelper.getString(ManageStrings.orderIdHint));
        // Caps the typed order id at 200 characters.
        orderIdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        new DialogBuilder(this)
                .setPositiveButton(new ButtonInfo(ResourceHelper.getString(ManageStrings.orderDialogCancel), new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                })).setNeutralButton(new ButtonInfo(ResourceHelper.getString(ManageStrings.orderDialogConfirm), new DialogBuilder.OnButtonClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Reads the input before the dialog is closed; an empty input leaves a toast and
                // sends no request, and the dialog still closes.
                submitOrderId(bean);
                dialog.dismiss();
            }
        })).setCustomView(accountSetView)
                .show();

    }

    private void submitOrderId(WithDrawManageBean bean) {
        String orderId = orderIdInput.getText().toString();
        if (TextUtils.isEmpty(orderId)) {
            ToastUtils2.show(ResourceHelper.getString(ManageStrings.orderIdHint));
            return;
        }
        loadingDialog.showLoading();
        String url = ApiUrls.fillWithdrawOrder;
        // withdraw_id is the withdraw record's own id, not the user id.
        HttpRequest.create(url)
                .param("withdraw_id", bean.getId() + "")
                .param("order_id", orderId)
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        loadingDialog.dismiss();
                        // On failure, only the numeric code is shown.
                        ToastUtils2.show("code:" + code);
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        if (result.isSuccess()) {
                            // Reloading from page 1 replaces the list, so the updated record is
                            // shown again.
                            page = 1;
                            loadWithdraws();
                        }
                        // The server message is shown whether or not the reply counted as a
                        // success.
                        ToastUtils2.show(result.getMessage());
                    }
                });
    }

}
