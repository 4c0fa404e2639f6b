/*
 * Validates a code and submits it through the send-code model, reporting the outcome to the view.
 * An empty code is rejected locally with a resource message and no request is sent. Otherwise the
 * server's message goes to onSubmitSuccess or onSubmitError depending on result.isSuccess(), and a
 * transport failure reports its numeric code. onDestroy cancels the model's requests and drops the
 * model.
 */
package com.zenraria.coins.code.presenter;

import android.text.TextUtils;

import app.base.ModelViewHolder;

import app.sms.SendCodeRequest;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import coinsres.ResourceStrings;

import codecontract.CodeContract;
import codecontract.CodeModel;
import codecontract.CodeView;

import resource.ResourceHelper;

import http.HttpRequest;

public class CodePresenter extends ModelViewHolder<CodeModel, CodeView> implements CodeContract {

    public CodePresenter(CodeView view) {
        super(view);
        model = new SendCodeRequest(this);
    }

    @Override
    public void submitCode(String code) {
        if (TextUtils.isEmpty(code)) {
            view.onSubmitError(ResourceHelper.getString(ResourceStrings.codeEmpty));
            return;
        }
        model.submitCode(code, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) {
                    view.onSubmitSuccess(result.getMessage());
                } else {
                    view.onSubmitError(result.getMessage());
                }
            }

            @Override
            public void onFailure(int code) {
                // For example, a failure with 500 reaches the view as "code:500".
                view.onSubmitError("code:" + code);
            }
        });
    }

    @Override
    public void onDestroy() {
        HttpRequest.cancel(model);
        model = null;
    }

}
