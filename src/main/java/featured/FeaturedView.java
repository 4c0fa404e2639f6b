/*
 * Receives the featured banner themes, a load error message, or the end of loading.
 */
package featured;

import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.List;

public interface FeaturedView {
    void onLoadError(String msg);

    void onBannerLoaded(List<ThemeBean> list);

    void onLoadFinished();
}
