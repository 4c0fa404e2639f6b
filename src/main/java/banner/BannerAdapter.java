package banner;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;

import com.cyvera.store.utils.StoreUtils;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.List;

import image.ImageLoader;

/**
 * Pops up the first of the given themes (the store home's pop-up) as a picture over the screen; a
 * tap opens its target and closes it. No themes show nothing.
 */
public class BannerAdapter {

    private final Activity activity;
    private Dialog dialog;

    public BannerAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setThemes(List<ThemeBean> themes) {
        if (themes == null || themes.isEmpty() || activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        ThemeBean theme = themes.get(0);
        dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        image.setContentDescription(theme.name);
        image.setAdjustViewBounds(true);
        ImageLoader.getInstance().load(image, theme.image);
        image.setOnClickListener(v -> {
            dialog.dismiss();
            StoreUtils.openThemeTarget(activity, theme);
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
