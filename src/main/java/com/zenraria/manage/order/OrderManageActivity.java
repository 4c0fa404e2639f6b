/*
 * Lets a manager pick a half-hour slot, submit it as an order-log range and browse the ranges
 * already stored. The date, hour and minute views hold the chosen start as text. updateEndTime and
 * submitTimeRange both rebuild a "yyyy-MM-dd HH:mm:ss" string from those views and add 30 minutes
 * for the end. The list is fetched page by page into OrderLogAdapter, with page as a shared cursor
 * that load-more advances and that refresh and a successful submit reset to 1. The hour and minute
 * dialogs are built on first use and reused after that.
 */
package com.zenraria.manage.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;

import api.ApiUrls;

import base.BaseActivity;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import http.HttpRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import resource.ResourceHelper;

import utils.DateUtils;
import utils.JsonUtils;
import utils.ToastUtils2;

@Route(path = "/manage/order")
public class OrderManageActivity extends BaseActivity implements View.OnClickListener {

    private TextView startDateView;
    private TextView startHourView;
    private TextView startMinuteView;
    private TextView endTimeView;
    private RecyclerView listView;

    private OrderLogAdapter orderAdapter;

    private Dialog hourDialog;
    private Dialog minuteDialog;

    /**
     * Month is 0-based, as Calendar and DatePickerDialog both use it, and updateDateText adds 1
     * when writing it out.
     */
    private int year, month, day;

    private int page = 1;
    /**
     * Sent as the request's pageSize and compared with the returned row count to decide whether
     * more pages remain.
     */
    private int pageSize = 15;

    /**
     * A picker's position indexes these arrays directly. Minutes are only 00 and 30, so every
     * start, and every end 30 minutes later, falls on a half hour.
     */
    private String[] hourOptions = new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23"};
    private String[] minuteOptions = new String[]{"00", "30"};

    @Override
    protected void initData() {
        super.initData();

        // Built here with no data because initView sets it on the list and initListener reads its
        // load-more module.
        this.orderAdapter = new OrderLogAdapter(null);

        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        // Seeds the date with today's, which initView writes out and showDatePicker opens at.
        this.day = calendar.get(Calendar.DATE);
    }

    private void onHourSelected(AdapterView parent, View view, int position, long id) {
        startHourView.setText(hourOptions[position]);
        updateEndTime();
        // The dialog is dismissed, not dropped, so showHourPicker can show the same one again.
        hourDialog.dismiss();
    }

    private void onHourDialogCancel(Dialog dialog, int which) {
        hourDialog.dismiss();
    }

    private void onMinuteSelected(AdapterView parent, View view, int position, long id) {
        startMinuteView.setText(minuteOptions[position]);
        updateEndTime();
        minuteDialog.dismiss();
    }

    /**
     * Only the date label is refreshed, because the end-time label shows just HH:mm, which a date
     * change leaves as it was.
     */
    private void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        this.year = year;
        this.month = month;
        this.day = dayOfMonth;

        updateDateText();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_order_manage;
    }

    @Override
    protected void initView() {
        this.startDateView = findViewById(IdRes.order_start_date);
        this.startHourView = findViewById(IdRes.order_start_hour);
        this.startMinuteView = findViewById(IdRes.order_start_minute);
        this.endTimeView = findViewById(IdRes.order_end_time);
        this.listView = findViewById(IdRes.order_list);

        setTitle(ResourceHelper.getString(ManageStrings.order_manage_title));

        this.listView.setAdapter(this.orderAdapter);

        // Writes today's date into the view, since the submit and end-time code read the date back
        // from it as text.
        updateDateText();

        initContentView();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Resetting to 1 makes onSuccess replace the rows through setList instead of appending them
        // through addData.
        this.page = 1;
        loadData();
    }

    @Override
    protected void initListener() {
        setClickListener(this, IdRes.order_start_date);
        setClickListener(this, IdRes.order_start_hour);
        setClickListener(this, IdRes.order_start_minute);
        setClickListener(this, IdRes.order_submit);

        this.orderAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ++page;
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        // Requests whatever page holds now. Load-more increments it before calling and refresh
        // resets it, so a successful load never moves the cursor itself.
        HttpRequest.create(ApiUrls.ORDER_LOG_LIST)
                .param("currPage", "" + page)
                .param("pageSize", "" + pageSize)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        // On failure, the load-more module is touched only when rows already exist. A
                        // failed first page changes nothing.
                        if (!orderAdapter.getData().isEmpty()) {
                            // The failed page is given back, so the retry asks for it again.
                            page--;
                            orderAdapter.getLoadMoreModule().loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        // The rows sit under the "page" key of the response data and are read as
                        // an array of OrderLogBean.
                        String pages = JsonUtils.getValue(result.getData(), "page");
                        List<OrderLogBean> list = JsonUtils.toList(pages, OrderLogBean[].class);

                        if (page == 1) {
                            orderAdapter.setList(list);
                        } else {
                            orderAdapter.addData(list);
                        }
                        // A page of exactly pageSize (15) rows takes the loadMoreComplete branch; anything
                        // shorter takes loadMoreEnd. With 30 rows in total, the third request returns 0
                        // and lands in loadMoreEnd.
                        if (list.size() == pageSize) {
                            orderAdapter.getLoadMoreModule().loadMoreComplete();
                        } else {
                            orderAdapter.getLoadMoreModule().loadMoreEnd();
                        }
                    }
                });
    }

    private void submitTimeRange() {
        // Adding the 30 minutes through Date rather than through text lets the end roll over: a
        // 23:30:00 start yields an end of 00:00 on the next day.
        String startTime = this.startDateView.getText() + " " + this.startHourView.getText() + ":" + this.startMinuteView.getText() + ":00";
        Date startDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss");
        Date endDate = DateUtils.add(startDate, 30, Calendar.MINUTE);
        String endTime = DateUtils.format(endDate.getTime(), "yyyy-MM-dd HH:mm:00");

        // 时间大于当前时，不可创建
        if (endDate.getTime() > System.currentTimeMillis()) {
            ToastUtils2.show("请选择正确的时间");
            return;
        }

        OrderManageActivity.this.loadingDialog.showLoading();
        HttpRequest.create(ApiUrls.ORDER_LOG_ADD)
                .param("startTime", startTime)
                .param("endTime", endTime)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        OrderManageActivity.this.loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        OrderManageActivity.this.loadingDialog.dismiss();
                        if (result.isSuccess()) {
                            // A successful add reloads from the first page, so the list is
                            // replaced and shows the new range.
                            page = 1;
                            loadData();
                        }
                        ToastUtils2.show(result.getMessage());
                    }
                });
    }

    /**
     * Uses the same calculation as submitTimeRange but shows only the time, so a 23:30 start
     * displays 00:00.
     */
    private void updateEndTime() {
        String startTime = this.startDateView.getText() + " " + this.startHourView.getText() + ":" + this.startMinuteView.getText() + ":00";
        Date startDate = DateUtils.parse(startTime, "yyyy-MM-dd HH:mm:ss");
        Date endDate = DateUtils.add(startDate, 30, Calendar.MINUTE);
        this.endTimeView.setText(DateUtils.format(endDate.getTime(), "HH:mm"));
    }

    private void showDatePicker() {
        // A new dialog each time, opened at the last chosen date.
        DatePickerDialog datePicker = new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, this::onDateSet, this.year, this.month, this.day);
        datePicker.show();
    }

    private void showHourPicker() {
        // Created on the first tap and reused afterwards; its selection and cancel handlers only
        // dismiss it.
        if (this.hourDialog == null) {
            this.hourDialog = new DialogBuilder(this)
                    .setItems(this.hourOptions, this::onHourSelected)
                    .setNeutralButton(new ButtonInfo(ResourceHelper.getString(ManageStrings.cancel), this::onHourDialogCancel))
                    .show();
        } else {
            this.hourDialog.show();
        }
    }

    private void showMinutePicker() {
        if (this.minuteDialog == null) {
            this.minuteDialog = new DialogBuilder(this)
                    .setItems(this.minuteOptions, this::onMinuteSelected)
                    .setNeutralButton(new ButtonInfo(ResourceHelper.getString(ManageStrings.cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            minuteDialog.dismiss();
                        }
                    }))
                    .show();
        } else {
            this.minuteDialog.show();
        }
    }

    private void updateDateText() {
        // Pads month and day to two digits to match the yyyy-MM-dd pattern the text is parsed
        // with. Month index 8 becomes "09", month index 9 becomes "10" and day 5 becomes "05".
        this.startDateView.setText(this.year + "-" + ((this.month + 1) > 9 ? (this.month + 1) : ("0" + (this.month + 1))) + "-" + (this.day > 9 ? this.day : ("0" + this.day)));
    }

    @Override
    public void onClick(View view) {

        //选择时间
        if (view.getId() == IdRes.order_start_date) {
            showDatePicker();
        }

        if (view.getId() == IdRes.order_start_hour) {
            showHourPicker();
        }

        if (view.getId() == IdRes.order_start_minute) {
            showMinutePicker();
        }

        if (view.getId() == IdRes.order_submit) {
            submitTimeRange();
        }
    }
}
