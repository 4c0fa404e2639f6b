/*
 * Shows the launch screen. On create it either starts the splash flow at once, or first shows the
 * privacy dialog, whose accept callback initializes the app and then starts the same flow. The
 * flow reads the channel from app meta-data and then either shows a full-screen splash ad in the
 * container layout or goes straight to MainActivity. The ad callbacks and onResume share the
 * adDismissed flag, so each path ends in goToMain, which also finishes this screen.
 */
package com.talnetor.note.ui.load;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.zenraria.comtool.utils.PrivacyHelper;
import com.talnetor.note.R;
import com.talnetor.note.ui.main.MainActivity;

import ad.manager.AdPositionManager;
import ad.callback.StatusListener;
import app.startup.AppInitializer;

/**
 * 启动闪屏页：按渠道请求闪屏广告 → 广告回调跳转主页。
 * 用户在隐私对话框同意后初始化 SDK 并自动进入下一步。
 */
public class LoadActivity extends AppCompatActivity {

    /**
     * Set once the ad reports onStart. After that, onSuccess no longer navigates, and the next
     * onResume goes to the main screen instead.
     */
    private boolean adDismissed = false;
    private AdPositionManager splashAd;

    /** 隐私同意后回调：初始化 SDK 并启动闪屏广告。 */
    private void initSdkAndStart() {
        // Initialization has to come before launchSplash, which may request the ad.
        AppInitializer.init(getApplication());
        launchSplash();
    }

    private void showSplashAd() {
        setContentView(R.layout.activity_splash_ad);
        ViewGroup container = findViewById(R.id.container);

        splashAd = new AdPositionManager();
        AdPositionManager.instanceCount++;
        // Sizes are in dp. On a 1080×2340 px screen at density 3, this passes 360 wide by 780 − 50
        // = 730 high.
        splashAd.showSplash(this, container,
                SizeUtils.px2dp(ScreenUtils.getScreenWidth()),
                SizeUtils.px2dp(ScreenUtils.getScreenHeight()) - 50,
                new StatusListener() {
                    @Override public void onStart() { adDismissed = true; }
                    @Override public void onSuccess() { if (!adDismissed) goToMain(); }
                    // Any ad error falls through to the main screen, so the launch screen does not
                    // stay open.
                    @Override public void onError(Exception e) { goToMain(); }
                    @Override public void onComplete() { }
                });
    }

    private void launchSplash() {
        String channel = MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL");
        // Only the "BD" channel skips the ad; every other value shows it.
        if (!channel.equals("BD")) {
            showSplashAd();
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launch screen, so back from the main screen does not return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);

        if (PrivacyHelper.isAgreed()) {
            // 已同意过隐私，直接进入闪屏流程
            launchSplash();
        } else {
            // 尚未同意隐私，弹隐私对话框
            new PrivacyHelper(this, this::initSdkAndStart).show();
        }
    }

    @Override
    protected void onDestroy() {
        // splashAd stays null when the ad path was skipped, hence the check.
        if (splashAd != null) splashAd.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the user cannot leave during the splash; other keys keep default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adDismissed) goToMain();
    }
}
