/*
 * Form for creating an ad, or for updating the Ad passed under the "data" extra. readIntentExtras
 * keeps the passed Ad and initView copies its values into the inputs. save uses the add endpoint
 * when no Ad was passed and the update endpoint with its id otherwise. A save sends every field
 * only when all six text inputs are non-empty. It shows the server message, and on success sets
 * RESULT_OK and closes so the list screen reloads.
 */
package com.zenraria.manage.admanage;

import android.text.TextUtils;
import android.view.View;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.zenraria.common.view.ClearEditText;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.LayoutIds;

import api.ApiUrls;

import base.BaseActivity;

import http.HttpRequest;

import java.io.Serializable;

import utils.ToastUtils2;

public class EditAdActivity extends BaseActivity implements View.OnClickListener {

    private ClearEditText titleInput;
    private ClearEditText descriptInput;
    private ClearEditText imageUrlInput;
    private ClearEditText skipUrlInput;
    private ClearEditText rateInput;
    private ClearEditText typeInput;
    private View statusToggle;

    private Ad ad;

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();

        // Without the extra, ad stays null and the screen works in add mode.
        Serializable data = getIntent().getSerializableExtra("data");
        if (data != null) {
            ad = (Ad) data;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initView() {
        setTitle("编辑广告");
        // loadData does nothing, so the content is shown at once.
        showContent();

        titleInput = findViewById(IdRes.adTitleInput);
        descriptInput = findViewById(IdRes.adDescriptInput);
        imageUrlInput = findViewById(IdRes.adImageUrlInput);
        skipUrlInput = findViewById(IdRes.adSkipUrlInput);
        rateInput = findViewById(IdRes.adRateInput);
        typeInput = findViewById(IdRes.adTypeInput);
        statusToggle = findViewById(IdRes.adStatusToggle);

        if (ad != null) {
            titleInput.setText(ad.title);
            descriptInput.setText(ad.descript);
            imageUrlInput.setText(ad.image_url);
            skipUrlInput.setText(ad.skip_url);
            // Numbers become text by concatenation, so a rate of 5 shows as "5".
            rateInput.setText("" + ad.rate);
            typeInput.setText("" + ad.type);
            // A positive status starts the toggle selected, the same rule the list uses.
            statusToggle.setSelected(ad.status > 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityEditAd;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == IdRes.adStatusToggle) {
            // The toggle flips its own selected state, and save reads that state as the status.
            statusToggle.setSelected(!statusToggle.isSelected());
        } else if (view.getId() == IdRes.adSave) {
            save();
        }
    }

    private void save() {
        // The status toggle is not checked because it always yields a value. If any one of the six
        // text inputs is empty, the save stops with a toast and no request is sent.
        if (TextUtils.isEmpty(titleInput.getText())
                || TextUtils.isEmpty(descriptInput.getText())
                || TextUtils.isEmpty(imageUrlInput.getText())
                || TextUtils.isEmpty(skipUrlInput.getText())
                || TextUtils.isEmpty(rateInput.getText())
                || TextUtils.isEmpty(typeInput.getText())) {
            ToastUtils2.show("请输入完成后再保存");
            return;
        }

        HttpRequest httpRequest;
        if (ad == null) {
            httpRequest = HttpRequest.create(ApiUrls.AD_ADD);
        } else {
            // Only an update sends an id, taken from the passed Ad.
            httpRequest = HttpRequest.create(ApiUrls.AD_UPDATE).addParam("id", "" + ad.id);
        }

        httpRequest.addParam("title", titleInput.getText().toString());
        httpRequest.addParam("descript", descriptInput.getText().toString());
        httpRequest.addParam("rate", rateInput.getText().toString());
        httpRequest.addParam("skip_url", skipUrlInput.getText().toString());
        httpRequest.addParam("image_url", imageUrlInput.getText().toString());
        // Status is sent as "1" when the toggle is selected and "-1" otherwise, so this screen
        // never sends 0.
        httpRequest.addParam("status", statusToggle.isSelected() ? "1" : "-1");
        httpRequest.addParam("type", typeInput.getText().toString());

        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // fails or answers.
        loadingDialog.showLoading();
        httpRequest.execute(new HttpCallBack() {
            @Override
            public void onFailure(int error) {
                // A failure only hides the dialog, and the form stays open with its input for
                // another try.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(HttpResult result) {
                loadingDialog.dismiss();
                ToastUtils2.show(result.getMessage());
                // When the server reports no success, its message still shows but the form stays
                // open.
                if (result.isSuccess()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    @Override
    protected void bindListeners() {
        setClickListener(this, IdRes.adSave);
        setClickListener(this, IdRes.adStatusToggle);
    }
}
