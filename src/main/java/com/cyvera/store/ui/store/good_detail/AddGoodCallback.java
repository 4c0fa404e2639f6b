package com.cyvera.store.ui.store.good_detail;

import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;

/**
 * Answer to recording a shared good; the screen does not wait for it, so both outcomes end here.
 */
public class AddGoodCallback extends HttpCallBack {

    @Override
    public void onSuccess(HttpResult result) {
    }

    @Override
    public void onFailure(int code) {
    }
}
