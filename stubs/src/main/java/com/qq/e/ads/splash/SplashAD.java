// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: a splash ad. fetchAdOnly loads
// it on the main thread (a blank posId has no ad); showAd puts a placeholder view into the
// container, reports present and exposure, ticks each second and dismisses after its countdown.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long COUNTDOWN_MS = 5000;
    private static final long TICK_MS = 1000;
    private static final long VALID_MS = 30 * 60 * 1000;

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;
    private TextView adView;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for an empty posId"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            shown = false;
            listener.onADLoaded(expireTimestamp);
        });
    }

    public boolean isValid() {
        return expireTimestamp > 0 && !shown && SystemClock.elapsedRealtime() < expireTimestamp;
    }

    public void showAd(ViewGroup container) {
        if (!isValid()) {
            listener.onNoAD(new AdError(4014, "the ad is not loaded or already shown"));
            return;
        }
        shown = true;
        adView = new TextView(activity);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.LTGRAY);
        adView.setOnClickListener(v -> listener.onADClicked());
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        tick(COUNTDOWN_MS);
    }

    private void tick(long millisLeft) {
        // The countdown stops with the screen that shows it.
        if (activity.isDestroyed()) {
            return;
        }
        if (millisLeft <= 0) {
            listener.onADDismissed();
            return;
        }
        adView.setText("广告 " + (millisLeft / 1000));
        listener.onADTick(millisLeft);
        handler.postDelayed(() -> tick(millisLeft - TICK_MS), TICK_MS);
    }
}
