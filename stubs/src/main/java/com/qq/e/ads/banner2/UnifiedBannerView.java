// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: a banner ad view. loadAD loads
// it on the main thread (a blank posId has no ad) and fills the view with a placeholder with a close
// mark; exposure follows; a tap on the ad reports a click, a tap on the mark a close.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean received;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            if (posId == null || posId.trim().isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for an empty posId"));
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("广告");
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.LTGRAY);
            ad.setOnClickListener(v -> listener.onADClicked());
            addView(ad, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView close = new TextView(getContext());
            close.setText("×");
            close.setOnClickListener(v -> listener.onADClosed());
            addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            received = true;
            listener.onADReceive();
            handler.post(() -> {
                if (!destroyed) {
                    listener.onADExposure();
                }
            });
        });
    }

    public boolean isValid() {
        return received && !destroyed;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
