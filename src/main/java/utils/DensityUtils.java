package utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;

/**
 * Screen-size helpers.
 */
public class DensityUtils {

    /** The screen's width in pixels. */
    public static final int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    /** A scroll distance (a screen's height on a phone) past which a list offers its back-to-top button. */
    public static final int SCROLL_THRESHOLD = dp2px(600);

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Dims (alpha below 1) or restores (1) the whole window, as behind a popup.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    /**
     * Adds the status bar's height to the view's top padding, for a view drawn under a transparent
     * status bar.
     */
    public static void setStatusBarPadding(View view) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + BarUtils.getStatusBarHeight(),
                view.getPaddingRight(), view.getPaddingBottom());
    }

    /** What the view shows now, as a bitmap of its size (at least 1 × 1). */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
