/*
 * Shows and edits two server settings for the configured product: a store switch and a
 * comma-separated list of withdraw amounts. loadData fetches both values, keeps them in fields and
 * sets the switch's selected state. Each edit goes through saveSetting, which on success calls
 * loadData again so the screen shows what the server now holds. The switch is never toggled
 * locally; it only changes after that reload.
 */
package com.zenraria.manage;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceHelper;

import http.HttpRequest;

import utils.JsonUtils;
import utils.ToastUtils2;

import api.ApiPaths;

import api.ApiUrls;

public class SystemSetActivity extends BaseActivity implements View.OnClickListener {

    private TextView storeSwitch;

    /**
     * These hold the raw setting texts from the last successful load, and both stay null until
     * that load finishes. showEditDialog splits withdrawAmount, so it relies on that load.
     */
    private String isStore;
    private String withdrawAmount;


    private void showEditDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.system_set_edit_dialog, null);
        final List<EditText> editTexts = new ArrayList<>();
        editTexts.add(view.findViewById(R.id.amount_edit1));
        editTexts.add(view.findViewById(R.id.amount_edit2));
        editTexts.add(view.findViewById(R.id.amount_edit3));
        editTexts.add(view.findViewById(R.id.amount_edit4));
        // Up to four values are filled. With 1,5,10 the first three inputs get text and the fourth
        // stays empty, and any values past the fourth are ignored.
        String[] amount = withdrawAmount.split(",");
        for (int i = 0; i < editTexts.size() && i < amount.length; i++) {
            editTexts.get(i).setText(amount[i]);
        }
        Dialog editDialog = new DialogBuilder(this)
                .setCustomView(view)
                .setPositiveButton(new ButtonInfo("取消", new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                    }
                }))
                .setNeutralButton(new ButtonInfo("修改", new DialogBuilder.OnButtonClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        dialog.dismiss();
                        // Join the amounts with commas
                        String value = "";
                        // Four inputs always give three commas, so empty inputs keep their slot.
                        // With the example above, the saved value is 1,5,10 followed by a trailing
                        // comma.
                        for (int i = 0; i < editTexts.size(); i++) {
                            value += editTexts.get(i).getText();
                            if (i != editTexts.size() - 1) {
                                value += ",";
                            }
                        }
                        saveSetting("withdraw_amount", value);
                    }
                }))
                .show();

        // Let the edit texts bring up the soft keyboard
        editDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void saveSetting(String key, String value) {
        // The loading indicator is dismissed in both callbacks below.
        loadingDialog.showLoading();
        HttpRequest.request(ApiUrls.SAVE_SETTING_URL)
                .addParam("key", key)
                .addParam("value", value)
                .setTag(this)
                .addParam("product_id", "" + ResourceHelper.getIntConfig("product"))
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                        loadingDialog.dismiss();
                        showError();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        // The server message is shown for success and failure alike; only success
                        // triggers the reload.
                        ToastUtils2.showToast(result.getMessage());
                        if (result.isSuccess()) {
                            loadData();
                        }
                    }
                });
    }

    @Override
    protected void loadData() {
        HttpRequest.request(ApiPaths.SETTINGS_PATH)
                .addParam("keys", "is_store,withdraw_amount")
                .addParam("product_id", "" + ResourceHelper.getIntConfig("product"))
                .enqueue(new HttpCallBack() {
                    @Override
                    public void onFailure(int errorCode) {
                        showError();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            showError();
                            return;
                        }
                        // showContent runs only on a successful result. Failures and unsuccessful
                        // results go to showError instead.
                        showContent();

                        String json = result.getData();
                        // Any is_store value other than the exact text true, including the empty
                        // fallback, leaves the switch unselected.
                        isStore = JsonUtils.getString(json, "is_store", "");
                        withdrawAmount = JsonUtils.getString(json, "withdraw_amount", "");

                        storeSwitch.setSelected("true".equals(isStore));
                    }
                });
    }

    @Override
    protected void initView() {
        setTitle(ResourceHelper.getString(ManageStrings.TITLE_SYSTEM_SET));

        storeSwitch = findViewById(R.id.store_switch);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_set;
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // A refresh reloads both settings after the base refresh work.
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.store_switch) {
            // The value sent is the opposite of the current selected state, so a selected switch
            // sends false.
            saveSetting("is_store", storeSwitch.isSelected() ? "false" : "true");
        }
        if (v.getId() == R.id.withdraw_button) {
            showEditDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the requests that saveSetting tagged with this activity before the base class
        // tears the screen down.
        HttpRequest.cancel(this);
        super.onDestroy();
    }

    @Override
    protected void bindClicks() {
        bindClick(this, R.id.store_switch);
        bindClick(this, R.id.withdraw_button);
    }
}
