/*
 * Edits an existing banner passed under the "data" extra and sends the changes to the banner
 * update endpoint. initView shows the banner's current values as hints rather than as text, so the
 * inputs start empty. save replaces any blank input with the old value and sends every parameter
 * on each save. The type input can be filled from a picker dialog that is built once and reused.
 * On success the screen returns RESULT_OK and closes, so the banner list reloads.
 */
package com.zenraria.manage.banner;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.common.view.ClearEditText;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;
import com.zenraria.manage.ManageStrings;

import api.ApiUrls;

import base.BaseActivity;

import app.dialog.ButtonInfo;
import app.dialog.DialogBuilder;

import http.HttpRequest;

import resource.ResourceHelper;

import utils.ToastUtils2;

public class EditBannerActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText nameInput;
    private ClearEditText imageInput;
    private ClearEditText sizeInput;
    private ClearEditText typeInput;
    private ClearEditText urlInput;
    private ClearEditText orderInput;
    private ClearEditText appLocationInput;
    private View statusToggle;

    private BannerBean banner;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // initView and save read the banner's fields directly, so this screen depends on a banner
        // being passed here.
        banner = (BannerBean) getIntent().getSerializableExtra("data");
    }

    /**
     * There is nothing to fetch, because every starting value comes from the passed banner.
     */
    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {
        nameInput = findViewById(IdRes.bannerNameInput);
        imageInput = findViewById(IdRes.bannerImageInput);
        sizeInput = findViewById(IdRes.bannerSizeInput);
        typeInput = findViewById(IdRes.bannerTypeInput);
        urlInput = findViewById(IdRes.bannerUrlInput);
        orderInput = findViewById(IdRes.bannerOrderInput);
        appLocationInput = findViewById(IdRes.bannerAppLocationInput);
        statusToggle = findViewById(IdRes.bannerStatusToggle);


        // Hints leave the inputs empty. An untouched input therefore reads as empty in save and
        // falls back to the value shown as its hint.
        nameInput.setHint(banner.getName());
        imageInput.setHint(banner.getImage());
        sizeInput.setHint(banner.getSize());
        typeInput.setHint(banner.getType() + "");
        urlInput.setHint(banner.getUrl());
        // Numeric values become hint text by concatenation, so an order of 3 shows as "3".
        orderInput.setHint(banner.get_order() + "");
        appLocationInput.setHint(banner.getApp_location() + "");
        // Unlike the text inputs, the toggle starts in the banner's actual state, and save always
        // sends whatever state it is in.
        statusToggle.setSelected(banner.getStatus() > 0);

        // The title is the banner's location, not a fixed label.
        setTitle(banner.getLocation());
        showContent();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityEditBanner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.bannerTypePicker) {
            showTypePicker();
        } else if (view.getId() == IdRes.bannerSave) {
            save();
        } else if (view.getId() == IdRes.bannerStatusToggle) {
            statusToggle.setSelected(!statusToggle.isSelected());
        }
    }

    /**
     * Each picker label begins with a numeric type code followed by a space and a description.
     */
    private String[] typeOptions = new String[]{
            "1 跳转网址",
            "2 跳转专题（不手动配置）",
            "3 跳转uri",
            "101 实时榜单",
            "102 邀请好友",
            "103 分类",
            "104 我的",
            "105 帮助中心",
            "106 我的金币",
            "107 商城活动",
            "108 商品详情"
    };

    /**
     * The dialog is created on first use and kept, so later opens reuse the same instance.
     */
    private Dialog typeDialog;

    private void showTypePicker() {
        // The first call builds the dialog and keeps the value returned by the builder's show().
        // Later calls only show that dialog again.
        if (typeDialog != null) {
            typeDialog.show();
        } else {
            typeDialog = new DialogBuilder(this)
                    .setItems(typeOptions, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // Each option starts with its type code
                            String[] parts = typeOptions[position].split(" ");
                            // For a label such as "101 …", the split yields "101". That code goes
                            // into the type input and is later sent as type.
                            typeInput.setText(parts[0]);
                            // Choosing an item closes the dialog, while the neutral button closes
                            // it without changing the input.
                            typeDialog.dismiss();
                        }
                    })
                    .setNeutralButton(new ButtonInfo(ResourceHelper.getString(ManageStrings.cancel), new DialogBuilder.OnButtonClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }))
                    .show();
        }
    }

    @Override
    protected void bindListeners() {
        setClickListener(this, IdRes.bannerTypePicker);
        setClickListener(this, IdRes.bannerSave);
        setClickListener(this, IdRes.bannerStatusToggle);
    }

    private void save() {
        // All inputs are read as strings up front, and blank ones are replaced below.
        String name = nameInput.getText().toString();
        String type = typeInput.getText().toString();
        String url = urlInput.getText().toString();
        String image = imageInput.getText().toString();
        String size = sizeInput.getText().toString();
        // Status is "1" when the toggle is selected and "-1" otherwise, the same encoding ads use.
        // It never falls back to the banner's value.
        String status = statusToggle.isSelected() ? "1" : "-1";
        String order = orderInput.getText().toString();
        String app_location = appLocationInput.getText().toString();

        // Empty fields fall back to the current values
        if (TextUtils.isEmpty(name)) {
            name = banner.getName();
        }

        if (TextUtils.isEmpty(type)) {
            type = banner.getType() + "";
        }

        if (TextUtils.isEmpty(url)) {
            url = banner.getUrl();
        }

        if (TextUtils.isEmpty(image)) {
            image = banner.getImage();
        }

        if (TextUtils.isEmpty(size)) {
            size = banner.getSize();
        }

        // For example, with the order input blank and a banner order of 3, _order is sent as "3".
        if (TextUtils.isEmpty(order)) {
            order = banner.get_order() + "";
        }

        if (TextUtils.isEmpty(order)) {
            order = banner.get_order() + "";
        }

        if (TextUtils.isEmpty(app_location)) {
            // A blank app location sends the banner's current app location.
            app_location = banner.getApp_location();
        }

        // The loading dialog is dismissed in both callbacks below.
        loadingDialog.showLoading();
        // Every field is sent with the banner id, so editing one field still resends the others
        // with their current values.
        HttpRequest.create(ApiUrls.BANNER_UPDATE)
                .addParam("id", banner.getId() + "")
                .addParam("name", name)
                .addParam("type", type)
                .addParam("url", url)
                .addParam("image", image)
                .addParam("size", size)
                .addParam("status", status)
                .addParam("_order", order)
                .addParam("app_location", app_location)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int error) {
                        // A failure only hides the dialog and keeps the form as it was.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        loadingDialog.dismiss();
                        ToastUtils2.show(result.getMessage());
                        // An unsuccessful response shows its message and keeps the form open.
                        if (result.isSuccess()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }
}
