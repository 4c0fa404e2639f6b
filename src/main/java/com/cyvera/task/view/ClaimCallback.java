/*
 * Handles the outcome of a rewarded video started from the task list. It closes the loading dialog
 * when the video completes or fails, and shows a load-failed toast on failure. On retry it
 * requests coins with code 103 for a logged-in user, and otherwise tells the user to log in first.
 */
package com.cyvera.task.view;

import com.blankj.utilcode.util.ToastUtils;
import com.zenraria.comtool.utils.coins.CoinsApi;
import com.cyvera.loading.LoadingDialog;

import ad.callback.RetryListener;
import ad.manager.ErrorMessages;

import utils.LoginStateUtils;

/**
 * 视频广告领取奖励的回调
 */
class ClaimCallback implements RetryListener {

    final TaskFragment fragment;

    ClaimCallback(TaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onComplete() {
        LoadingDialog.dismissLoading();
    }

    @Override
    public void onError(Exception e) {
        LoadingDialog.dismissLoading();
        ToastUtils.showShort(ErrorMessages.adLoadFailed);
    }

    @Override
    public void onRetry() {
        if (!LoginStateUtils.isLoggedIn()) {
            ToastUtils.showLong("登录后才能领取金币哦！");
        } else {
            CoinsApi.getInstance().requestCoins(103, String.valueOf(System.currentTimeMillis()));
        }
    }

}
