package utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

/**
 * Adjusts the tab views of a TabLayout once they are laid out.
 */
public class TabHelper {

    /**
     * Narrows each tab to widthDp (and with it the selection indicator, which spans the tab),
     * keeping the tab centred in the space it had; the tab drops its side padding so its title
     * still fits.
     */
    public static void setIndicatorWidth(TabLayout tabLayout, int widthDp) {
        tabLayout.post(() -> {
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int width = DensityUtils.dp2px(widthDp);
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                int margin = Math.max(0, (tab.getWidth() - width) / 2);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.leftMargin = margin;
                params.rightMargin = margin;
                tab.setLayoutParams(params);
                tab.setPadding(0, tab.getPaddingTop(), 0, tab.getPaddingBottom());
            }
        });
    }

    /** Puts spacingDp between neighbouring tabs. */
    public static void setTabSpacing(TabLayout tabLayout, int spacingDp) {
        tabLayout.post(() -> {
            ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
            int half = DensityUtils.dp2px(spacingDp) / 2;
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.leftMargin = half;
                params.rightMargin = half;
                tab.setLayoutParams(params);
            }
        });
    }
}
