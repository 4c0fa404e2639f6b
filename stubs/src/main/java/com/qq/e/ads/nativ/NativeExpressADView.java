// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: one native express ad, a
// placeholder of the ad's size with a close mark; render reports success and exposure on the main
// thread, a tap on the ad reports a click, a tap on the mark a close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    NativeExpressADView(Context context, ADSize adSize, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int width = adSize.getWidth() > 0 ? Math.round(adSize.getWidth() * density) : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = adSize.getHeight() > 0 ? Math.round(adSize.getHeight() * density) : ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView ad = new TextView(context);
        ad.setText("广告");
        ad.setGravity(Gravity.CENTER);
        ad.setMinHeight(Math.round(100 * density));
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setOnClickListener(v -> listener.onADClicked(this));
        addView(ad, new LayoutParams(width, height));

        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> listener.onADClosed(this));
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void render() {
        handler.post(() -> {
            if (destroyed) {
                return;
            }
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}
