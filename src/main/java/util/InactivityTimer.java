package util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a scan while on battery; on power it stays open.
 * The screen registers powerStatusReceiver for battery changes itself.
 */
public final class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish;
    public final Activity activity;
    public final BroadcastReceiver powerStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) > 0) {
                cancel();
            } else {
                onActivity();
            }
        }
    };
    public boolean registered;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        finish = activity::finish;
    }

    public synchronized void onActivity() {
        cancel();
        handler.postDelayed(finish, INACTIVITY_DELAY_MS);
    }

    public synchronized void cancel() {
        handler.removeCallbacks(finish);
    }
}
