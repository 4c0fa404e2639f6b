/*
 * Runs one full-screen splash ad through AdPositionManager and reacts to its StatusListener.
 * onComplete requests coins for reward 101, or asks the user to sign in. onSuccess, onError and a
 * resume after onStart each close the screen. The ad helper is destroyed with the activity.
 */
package com.cyvera.task.view;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talnetor.note.R;
import com.zenraria.comtool.utils.coins.CoinsApi;

import ad.callback.StatusListener;
import ad.manager.AdPositionManager;
import ad.manager.ErrorMessages;
import utils.LoginStateUtils;

/**
 * The splash-ad task: shows a splash ad over the whole screen; once it is shown a signed-in user
 * earns reward 101. The screen closes when the ad is dismissed, fails, or the user comes back
 * after tapping it.
 */
public class SplashAdActivity extends AppCompatActivity {

    private final AdPositionManager adHelper = new AdPositionManager();
    /**
     * Set by the listener's onStart and false until then, so the first onResume after onCreate
     * keeps the screen open unless onStart has already fired.
     */
    private boolean clicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        ViewGroup container = findViewById(R.id.container);
        // The screen size is measured in pixels and passed to the ad in dp.
        adHelper.showSplash(this, container, SizeUtils.px2dp(ScreenUtils.getScreenWidth()),
                SizeUtils.px2dp(ScreenUtils.getScreenHeight()), new StatusListener() {
                    @Override
                    public void onStart() {
                        clicked = true;
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        if (LoginStateUtils.isLoggedIn()) {
                            // The current time in milliseconds goes along with reward 101, as a
                            // string.
                            CoinsApi.getInstance().requestCoins(101, String.valueOf(System.currentTimeMillis()));
                        } else {
                            ToastUtils.showLong("登录后才能领取金币哦！");
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // The message is shown before finish, so the user learns why the screen
                        // closed.
                        ToastUtils.showShort(ErrorMessages.adLoadFailed);
                        finish();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clicked) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad before the activity is torn down.
        adHelper.destroy();
        super.onDestroy();
    }
}
