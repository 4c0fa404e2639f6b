/*
 * Shows a reward dialog for a finished check-in task, together with a native ad and an optional
 * extra chosen at random. showReward sets the text and the random extra, starts the claim button
 * pulse, then loads the native ad. The dialog itself appears only in the ad's onComplete callback,
 * which also requests coins with code 102 for logged-in users and starts a countdown that hides
 * the close icon. The claim button plays a rewarded video. Every dismissal destroys the ad, stops
 * the countdown and pauses the pulse, so one instance can serve the next showReward call.
 */
package com.cyvera.task.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenraria.comtool.utils.coins.CoinsApi;
import com.cyvera.loading.LoadingDialog;

import ad.callback.DataListener;
import ad.callback.RetryListener;
import ad.manager.AdPositionManager;
import ad.manager.ErrorMessages;
import ad.manager.PageLayouts;
import ad.manager.ViewIds;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import utils.LoginStateUtils;

/**
 * 弹窗：打卡成功 或者 登录后才能领取金币
 */
public class RewardPopup implements View.OnClickListener {

    private final Activity activity;

    /**
     * Loads both the native ad and the rewarded video for this dialog, and is destroyed on every
     * dismissal.
     */
    private final AdPositionManager adHelper = new AdPositionManager();

    private Dialog dialog;

    /**
     * Set by showReward on about 20% of calls; it makes the ad's onStart callback check login and
     * request coins with code 105 before dismissing.
     */
    private boolean hasBonus = false;

    /**
     * Seconds left before the close icon returns; runCountdown starts it at 3 and each tick lowers
     * it to 0.
     */
    private int countdown;

    /**
     * Countdown timer; it is null after dismissal or after the final tick.
     */
    private Timer timer;

    /**
     * Scale animators for the claim button pulse; they are built once in initDialog and started
     * again by every showReward.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public RewardPopup(Activity activity) {
        this.activity = activity;

        initDialog();
    }

    private void dismissLoading() {
        LoadingDialog.dismissLoading();
    }


    /**
     * 初始化对话框
     */
    private void initDialog() {
        dialog = new Dialog(activity);
        // Not cancelable, so back presses and outside taps do not close it; only the close icon,
        // the ad callbacks and the video completion dismiss it.
        dialog.setCancelable(false);

        View view = View.inflate(activity, PageLayouts.dialogReward, null);
        ImageView closeView = view.findViewById(ViewIds.close);
        Button claimButton = view.findViewById(ViewIds.claim);

        closeView.setOnClickListener(this);
        claimButton.setOnClickListener(this);

        dialog.setContentView(view);
        // Every dismissal, whichever path triggers it, goes through onDialogDismissed for cleanup.
        dialog.setOnDismissListener(this::onDialogDismissed);

        // X and Y scale go 1.0 to 0.92 and back, which gives a shrink-and-return pulse;
        // startAnimations sets the duration and the repeat.
        animators.add(ObjectAnimator.ofFloat(claimButton, View.SCALE_X, 1.0f, 0.92f, 1.0f));
        animators.add(ObjectAnimator.ofFloat(claimButton, View.SCALE_Y, 1.0f, 0.92f, 1.0f));
    }

    private void onDialogDismissed(DialogInterface dialog) {
        adHelper.destroy();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        pauseAnimations();
    }

    /**
     * 加载广告弹窗
     */
    private void showAdPopup() {
        showLoading();

        ViewGroup adLayout = dialog.findViewById(ViewIds.adContainer);
        // Requests the native ad into the dialog's ad container at width 375 with wrap-content
        // height; the dialog stays hidden until onComplete, so a failed load shows only a toast.
        adHelper.showNative(activity, adLayout, 375, ViewGroup.LayoutParams.WRAP_CONTENT, 1, new DataListener() {
            @Override
            public void onStart() {
                // With the bonus line shown, a logged-out user only gets a login toast and the
                // dialog stays open; a logged-in user gets a code 105 coin request, and then the
                // dialog closes.
                if (hasBonus) {
                    if (!LoginStateUtils.isLoggedIn()) {
                        ToastUtils.showLong("登录后才能领取金币哦！");
                        return;
                    } else {
                        CoinsApi.getInstance().requestCoins(105, String.valueOf(System.currentTimeMillis()));
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onSuccess() {
                dialog.dismiss();
            }

            @Override
            public void onComplete() {
                // Logged-in users get a code 102 coin request each time the popup appears;
                // logged-out users see only the login text that the caller passed in.
                if (LoginStateUtils.isLoggedIn()) {
                    CoinsApi.getInstance().requestCoins(102, String.valueOf(System.currentTimeMillis()));
                }

                dismissLoading();

                dialog.show();

                // Hides the close icon for about three seconds; see runCountdown.
                runCountdown();

                // After show, removes the default window background and stretches the dialog width
                // to the display's full pixel width.
                if (dialog.getWindow() != null) {
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    WindowManager vm = dialog.getWindow().getWindowManager();
                    DisplayMetrics dm = new DisplayMetrics();
                    vm.getDefaultDisplay().getMetrics(dm);
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    layoutParams.width = dm.widthPixels;
                    dialog.getWindow().setAttributes(layoutParams);
                }
            }

            @Override
            public void onError(Exception e) {
                dismissLoading();
                // The dialog is not shown, so no dismiss pauses the pulse that showReward started.
                pauseAnimations();

                ToastUtils.showShort(ErrorMessages.adLoadFailed);
            }
        });
    }

    /**
     * 领取奖励
     */
    private void claimReward() {
        showLoading();

        // The popup stays open while the video plays; completion closes it, while an error leaves
        // it open with a toast.
        adHelper.showVideo(activity, new RetryListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onComplete() {
                dismissLoading();

                dialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                dismissLoading();

                ToastUtils.showShort(ErrorMessages.adLoadFailed);
            }

            // Logged-in users get a coin request with code 103; others are told to log in first.
            @Override
            public void onRetry() {
                if (!LoginStateUtils.isLoggedIn()) {
                    ToastUtils.showLong("登录后才能领取金币哦！");
                } else {
                    CoinsApi.getInstance().requestCoins(103, String.valueOf(System.currentTimeMillis()));
                }
            }
        });
    }


    /**
     * 显示加载
     */
    private void showLoading() {
        LoadingDialog.showLoading("", false, activity);
    }

    /**
     * 动画
     */
    private void startAnimations() {
        // Each call sets 1200 ms and infinite repeat and then starts the animator again, after a
        // previous dismissal paused it.
        for (ObjectAnimator animator : animators) {
            animator.setDuration(1200);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }
    }

    /**
     * 关闭按钮倒计时
     */
    @SuppressLint("SetTextI18n")
    private void runCountdown() {
        // Stops any countdown left from an earlier show, so two timers never tick the same text.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        countdown = 3;

        ImageView closeImg = dialog.findViewById(ViewIds.close);
        closeImg.setVisibility(View.GONE);

        TextView countdownText = dialog.findViewById(ViewIds.countdown);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText("3");

        // The first tick comes after 1200 ms and then one comes every 1000 ms, each posted to the
        // UI thread. The text goes from 3 to 2, 1 and 0 at about 1.2, 2.2 and 3.2 s. At 0 the
        // timer stops, the close icon comes back and the number hides.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        countdown--;
                        countdownText.setText(String.valueOf(countdown));

                        if (countdown == 0) {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }

                            closeImg.setVisibility(View.VISIBLE);
                            countdownText.setVisibility(View.GONE);
                        }
                    }
                });

            }
        }, 1200, 1000);
    }

    /**
     * 暂停动画
     */
    private void pauseAnimations() {
        for (ObjectAnimator animator : animators) {
            animator.pause();
        }
    }


    /**
     * 展示奖励，打卡成功 或者 登录后才能领取金币
     *
     * @param content 文字内容
     */
    public void showReward(String content) {

        // Setting the text anew on each call drops any bonus line from the previous show before
        // the random choice below may append one.
        TextView titleText = dialog.findViewById(ViewIds.content);
        titleText.setText(content);

        // The value lies in 0..9. A value of 0 or 1 (20%) appends the bonus line and sets
        // hasBonus. A value of 8 (10%) shows the claim button, so the two never appear together.
        // For example, 5 gives neither.
        int radomNum = (int) (Math.random() * 10);
        if (radomNum < 2) {
            hasBonus = true;
            titleText.append("\n \u2193 \u2193 \u2193点击广告额外+100金币");
        } else {
            hasBonus = false;
        }

        Button claimButton = dialog.findViewById(ViewIds.claim);
        if (radomNum == 8) {
            claimButton.setVisibility(View.VISIBLE);
        } else {
            claimButton.setVisibility(View.GONE);
        }

        // The pulse starts at once, even though the dialog appears only when the ad's onComplete
        // runs.
        showAdPopup();
        startAnimations();
    }


    @Override
    public void onClick(View v) {
        // The close icon is gone during the countdown, so this branch can fire only after it ends.
        if (v.getId() == ViewIds.close) {
            dialog.dismiss();
        } else if (v.getId() == ViewIds.claim) {
            claimReward();
        }
    }
}
