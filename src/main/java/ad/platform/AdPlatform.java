/*
 * Declares what an ad network adapter must do: load and show splash, native, reward video and
 * banner ads, each reporting through its own listener type, plus a teardown hook for views it
 * still holds.
 */
package ad.platform;

import android.app.Activity;
import android.view.ViewGroup;

import ad.callback.DataListener;
import ad.callback.RequestListener;
import ad.callback.RetryListener;
import ad.callback.StatusListener;

public interface AdPlatform {
    void loadSplashAd(Activity activity, ViewGroup container, String adId, int width, int height, StatusListener listener);
    void loadNativeAd(Activity activity, ViewGroup container, String adId, int width, int height, int count, DataListener listener);
    void loadRewardVideoAd(Activity activity, String adId, RetryListener listener);
    void loadBannerAd(Activity activity, ViewGroup container, String adId, RequestListener listener);
    
    void onDestroy();
}
