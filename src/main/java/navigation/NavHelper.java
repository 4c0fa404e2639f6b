package navigation;

import android.app.Activity;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

/**
 * Keeps a screen's content above the system navigation bar, which can appear or go while the
 * screen is away.
 */
public class NavHelper {
    private final Activity activity;
    private final View root;

    public NavHelper(Activity activity, View root) {
        this.activity = activity;
        this.root = root;
        resume();
    }

    public void resume() {
        int bottom = BarUtils.isNavBarVisible(activity) ? BarUtils.getNavBarHeight() : 0;
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), bottom);
    }
}
