package statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;

/**
 * Gives a page's status bar view the height of the status bar, so the page's own bar colour shows
 * under it.
 */
public class StatusBarHelper {

    private final Activity activity;
    private final View view;

    public StatusBarHelper(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void update() {
        if (activity == null || view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }
}
