/*
 * Registered with ARouter under /calbedor/share. share() builds a plain-text send intent carrying
 * ApiUrls.getIndexUrl() and opens the system chooser from the top activity.
 */
package com.calbedor.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ActivityUtils;

import app.config.ApiUrls;

/**
 * Offers the store's link to any app that takes text, through the system's share chooser.
 */
@Route(path = "/calbedor/share")
public class ShareMiniProgressProvider implements IShareMiniProgressProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void share() {
        Activity activity = ActivityUtils.getTopActivity();
        // With no activity in front there is nowhere to start the chooser, so nothing is shared.
        if (activity == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, ApiUrls.getIndexUrl());
        activity.startActivity(Intent.createChooser(send, "分享链接"));
    }
}
