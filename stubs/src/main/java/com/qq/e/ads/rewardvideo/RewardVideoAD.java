// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: a reward video ad. loadAD loads
// it on the main thread (a blank posId has no ad); showAD covers the activity with a placeholder
// for the video's length, then reports the video complete, the reward (with a transId) and the close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RewardVideoAD {
    private static final long VIDEO_MS = 15000;
    private static final long VALID_MS = 30 * 60 * 1000;

    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.trim().isEmpty()) {
                listener.onError(new AdError(5004, "no ad for an empty posId"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_MS;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return expireTimestamp > 0 && !shown && SystemClock.elapsedRealtime() < expireTimestamp;
    }

    public void showAD() {
        if (!isValid()) {
            listener.onError(new AdError(4014, "the ad is not loaded or already shown"));
            return;
        }
        shown = true;
        // The video is drawn over the activity's content view, not in an activity of the SDK as in
        // the library, and nothing is drawn when the context is not an Activity.
        ViewGroup content = context instanceof Activity ? ((Activity) context).findViewById(android.R.id.content) : null;
        TextView video = new TextView(context);
        video.setText("广告视频");
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.DKGRAY);
        video.setClickable(true);
        video.setOnClickListener(v -> listener.onADClick());
        if (content != null) {
            content.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listener.onADShow();
        listener.onADExpose();
        // Completion, reward and close always follow after a fixed 15 seconds, with no way to
        // close early, and the transId is a random UUID, not one from the ad server.
        handler.postDelayed(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", UUID.randomUUID().toString());
            listener.onReward(reward);
            if (content != null) {
                content.removeView(video);
            }
            listener.onADClose();
        }, VIDEO_MS);
    }
}
