/*
 * Asks ThemeApi for the banner themes at one location, passing the StoreSdk version, and hands
 * either the list or the error message to the view.
 */
package com.cyvera.store.ui.store.featured.presenter;

import com.cyvera.store.utils.StoreSdk;
import com.zenraria.comtool.utils.theme.ThemeApi;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.List;

import featured.FeaturedPresenter;
import featured.FeaturedView;

/**
 * The featured page's banner: the server's themes at location "首页轮播".
 */
public class FeaturedPressenter implements FeaturedPresenter {

    private FeaturedView view;

    public FeaturedPressenter(FeaturedView view) {
        this.view = view;
    }

    @Override
    public void loadBanner() {
        ThemeApi.getInstance().loadThemes("首页轮播", StoreSdk.getVersion(), new ThemeApi.ThemeCallback() {
            @Override
            public void onSuccess(List<ThemeBean> list) {
                // The view is cleared in onDestroy, so an answer that arrives later is dropped
                // rather than sent to a screen that is gone.
                if (view != null) {
                    view.onBannerLoaded(list);
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.onLoadError(msg);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Call this when the screen is destroyed; a loadBanner after it still sends the request
        // but reports nothing.
        view = null;
    }
}
