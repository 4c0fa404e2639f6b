/*
 * Lets the user enter an income amount and pick a date, then posts both to the income save
 * endpoint. The screen opens prefilled from the amount and time extras when launched for an
 * existing row, and loadData seeds year, month and day from the current date so the picker opens
 * there. The picker writes a formatted date into timeView, and saveIncome sends the text of
 * amountInput and timeView as the request parameters. A successful save returns RESULT_OK and
 * closes the screen so the caller can reload.
 */
package com.zenraria.manage.income;

import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.manage.R;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import java.util.Calendar;

import resource.ResourceHelper;

import util.DecimalFormatter;
import utils.ToastUtils2;

public class EditInComeActivity extends BaseActivity implements View.OnClickListener {
    private EditText amountInput;
    private TextView timeView;
    /**
     * These three fields hold the picker's current selection, with month zero-based as Calendar
     * and DatePicker use it.
     */
    private int year;
    private int month;
    private int day;

    private void saveIncome() {
        // Both checks only test for empty text; the amount string is sent exactly as typed.
        if (TextUtils.isEmpty(amountInput.getText())) {
            ToastUtils2.show("请输入收入");
            return;
        }
        if (TextUtils.isEmpty(timeView.getText())) {
            ToastUtils2.show("请选择时间");
            return;
        }

        progressDialog.showLoading();
        HttpRequest.post(ApiUrls.INCOME_SAVE)
                .addParam("amount", amountInput.getText().toString())
                .addParam("time", timeView.getText().toString())
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int code) {
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        progressDialog.dismiss();
                        ToastUtils2.show(result.getMessage());
                        // The server message is toasted whatever the outcome, but only a
                        // successful result closes the screen; on a failed result or a network
                        // failure the user stays here with their input intact.
                        if (result.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    private void showDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(this, DatePickerDialog.THEME_DEVICE_DEFAULT_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                EditInComeActivity.this.year = year;
                EditInComeActivity.this.month = month;
                day = dayOfMonth;
                // The month is shifted by one and values below ten are zero-padded, so a
                // zero-based month 8 and a day of 5 render as 09 and 05.
                timeView.setText(EditInComeActivity.this.year + "-"
                        + (EditInComeActivity.this.month + 1 > 9 ? (EditInComeActivity.this.month + 1) : ("0" + (EditInComeActivity.this.month + 1))) + "-"
                        + (EditInComeActivity.this.day > 9 ? EditInComeActivity.this.day : ("0" + EditInComeActivity.this.day)));
            }
        }, year, month, day);
        dialog.show();
    }

    @Override
    protected void loadData() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(R.string.EditIncomeTitle));
        amountInput = findViewById(R.id.amountInput);
        timeView = findViewById(R.id.timeView);

        double amount = getIntent().getDoubleExtra("amount", 0);
        // A missing amount extra reads as 0, so a new entry starts blank; a stored amount of 0 is
        // also shown blank.
        if (amount != 0) {
            amountInput.setText(DecimalFormatter.format(amount, "0.00"));
        }
        // Without a time extra the view stays empty, so saveIncome insists that a date be picked
        // first.
        timeView.setText(getIntent().getStringExtra("time"));
        hideEmpty();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_income;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.timeView) {
            showDatePicker();
        }
        if (v.getId() == R.id.saveButton) {
            saveIncome();
        }
    }

    @Override
    protected void initListener() {
        setClickListener(this, R.id.saveButton);
        setClickListener(this, R.id.timeView);
    }
}
