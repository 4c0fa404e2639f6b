/*
 * Checks a name and an account and, if both are present, asks the model to bind them, passing the
 * result to the view. Validation stops at the first empty field, name before account, sending a
 * resource message through onBindError with no request. A server reply goes to onBindSuccess or
 * onBindError by result.isSuccess(), and a transport failure reports "code:" plus its number.
 */
package com.zenraria.coins.edit_alipay.presenter;

import android.text.TextUtils;

import app.base.ModelViewHolder;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

import coinsres.ResourceStrings;

import alipaycontract.EditAliPayContract;
import alipaycontract.EditAliPayModel;
import alipaycontract.EditAliPayView;

import alipaymodel.EditAliPayModelImpl;

import resource.ResourceHelper;

public class EditAliPayPresenter extends ModelViewHolder<EditAliPayModel, EditAliPayView>
        implements EditAliPayContract {


    public EditAliPayPresenter(EditAliPayView view) {
        super(view);
        model = new EditAliPayModelImpl(this);
    }

    @Override
    public void bindAliPay(String name, String account) {
        // The view shows the loading dialog before calling in, so these early returns must still
        // call onBindError to dismiss it and re-enable the button.
        if (TextUtils.isEmpty(name)) {
            view.onBindError(ResourceHelper.getString(ResourceStrings.alipayNameEmpty));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            view.onBindError(ResourceHelper.getString(ResourceStrings.alipayAccountEmpty));
            return;
        }
        model.bind(name, account, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (result.isSuccess()) view.onBindSuccess(result.getMessage());
                else view.onBindError(result.getMessage());
            }

            @Override
            public void onFailure(int code) {
                view.onBindError("code:" + code);
            }
        });
    }
}
