/*
 * Lets a manager look up an order by the id typed into one field and reports the server's answer
 * as a toast. A tap on the search button checks the input, shows the loading dialog and sends the
 * text as trade_parent_id. A successful result closes the screen; any other result keeps it open
 * for another try. The request is tagged with the activity so onDestroy can cancel it by that tag.
 */
package com.zenraria.manage.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import resource.ResourceHelper;

import utils.ToastUtils2;

@Route(path = "/manage/find/order")
public class FindOrderActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchInput;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_find_order;
    }

    @Override
    protected void initView() {
        initContentView();

        setTitle(ResourceHelper.getString(ManageStrings.find_order_title));

        this.searchInput = findViewById(IdRes.find_order_input);
    }

    @Override
    protected void initListener() {
        setClickListener(this, IdRes.find_order_search);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View view) {
        // 搜索订单
        search();
    }

    private void search() {

        // TextUtils.isEmpty only rejects zero-length text, so input made of spaces passes and is
        // sent as it is.
        if (TextUtils.isEmpty(this.searchInput.getText().toString())) {
            ToastUtils2.show(ResourceHelper.getString(ManageStrings.order_id_empty));
            return;
        }

        loadingDialog.showLoading();
        HttpRequest.create(ApiUrls.FIND_ORDER)
                .param("trade_parent_id", this.searchInput.getText().toString())
                .tag(this)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        // A failed request only hides the loading dialog, with no toast, and
                        // leaves the input in place.
                        FindOrderActivity.this.loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        FindOrderActivity.this.loadingDialog.dismiss();

                        ToastUtils2.show(result.getMessage());
                        // The message is shown whatever the outcome, but only a successful result
                        // finishes the activity.
                        if (result.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Uses the same tag that search gave the request, so a lookup still pending is cancelled
        // along with the screen.
        HttpRequest.cancel(this);
        super.onDestroy();
    }
}
