/*
 * Adapts the com.qq.e ad SDK to AdPlatform. Each load method builds an SDK ad object, keeps it in
 * a field and starts a fetch; the load callback then clears the target container and shows the ad
 * if it is still valid. SDK callbacks are mapped onto the caller's listener: a click goes to
 * onStart, a show or render to onComplete, a close or dismissal to onSuccess, and a no-ad or
 * invalid result to onError. The fields carry the latest ad of each kind between calls, initGdtSdk
 * sets up the SDK itself, and onDestroy releases the native and banner views.
 */
package ad.platform;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ad.callback.DataListener;
import ad.callback.RequestListener;
import ad.callback.RetryListener;
import ad.callback.StatusListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtAdPlatform implements AdPlatform {
    
    /**
     * Latest splash ad; the splash load callback reads this field rather than a captured local, so
     * it acts on whichever splash ad was created last.
     */
    private SplashAD splashAd;
    /**
     * Native view currently in a container; it is destroyed before a new one replaces it and in
     * onDestroy.
     */
    private NativeExpressADView nativeAdView;
    /**
     * Latest reward ad; like the splash field, the load callback reads it at callback time, so a
     * newer call replaces the ad that gets shown.
     */
    private RewardVideoAD rewardVideoAd;
    /**
     * Current banner, destroyed before each new banner is created and in onDestroy.
     */
    private UnifiedBannerView bannerAdView;
    
    public static void initGdtSdk(Application application, String appId) {
        
        // Privacy consent handed to the SDK ahead of initialisation: reading the Android ID is
        // allowed, reading the MAC address is not.
        Map<String, Boolean> map = new HashMap<>();
        map.put("android_id", true);
        map.put("mac_address", false);
        GlobalSetting.setAgreeReadPrivacyInfo(map);

        // Initialisation and start are separate calls; both start callbacks are empty, so a failed
        // start is not reported to any caller.
        GDTAdSdk.initWithoutStart(application, appId);
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartSuccess() {
            }
            @Override
            public void onStartFailed(Exception e) {
            }
        });
    }
    
    @Override
    public void loadSplashAd(Activity activity, ViewGroup container, String adId, int width, int height, StatusListener listener) {
        
        // The listener is attached before fetchAdOnly, which only loads; showing happens later in
        // onADLoaded once the ad arrives.
        splashAd = new SplashAD(activity, adId, new SplashADListener() {
                    @Override
                    public void onADDismissed() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onNoAD(AdError error) {
                        // The SDK error is flattened into a message of the form code:<n>,
                        // message:<text>, the same format every load method here uses.
                        listener.onError(new Exception("code:" + error.getErrorCode() + ", message:" + error.getErrorMsg()));
                    }

                    @Override
                    public void onADPresent() {
                        listener.onComplete();
                    }

                    @Override
                    public void onADClicked() {
                        listener.onStart();
                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onADLoaded(long expireTimestamp) {
                        // Removes earlier children so the new ad does not stack on top of a
                        // previous one in the same container.
                        if (container.getChildCount() > 0) {
                            container.removeAllViews();
                        }
                        // An ad that has become invalid since loading is reported as an error
                        // instead of being shown.
                        if (splashAd.isValid()) {
                            splashAd.showAd(container);
                        } else {
                            listener.onError(new Exception("ad is invalid"));
                        }
                    }
                }, 3500);
        splashAd.fetchAdOnly();
    }
    
    @Override
    public void loadNativeAd(Activity activity, ViewGroup container, String adId, int width, int height, int adCount, DataListener listener) {
		// The SDK object is kept only as a local; width and height become the requested ad size.
		NativeExpressAD nativeAd = new NativeExpressAD(activity, new ADSize(width, height), adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                listener.onError(new Exception("code:" + error.getErrorCode() + ", message:" + error.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                // The previous native view is destroyed before the field is overwritten, so it is
                // released rather than orphaned.
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                }

                // Only the first returned view is used, even when adCount asks for more.
                nativeAdView = list.get(0);
                if (nativeAdView.isValid()) {
                    container.addView(nativeAdView);
                    // Rendering starts after the view is attached; onRenderSuccess then reports
                    // onComplete and onRenderFail reports an error.
                    list.get(0).render();
                } else {
                    listener.onError(new Exception("ad is invalid"));
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                listener.onError(new Exception("renderFail"));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                listener.onComplete();
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                listener.onStart();
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                listener.onSuccess();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
            }
        });
        
        // Video creatives in the native ad autoplay with sound muted.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(1)
                .setAutoPlayMuted(true)
                .build();
        
        nativeAd.setVideoOption(option);
        // adCount goes to the SDK as the number of ads to fetch.
        nativeAd.loadAD(adCount);
    }
    
    @Override
    public void loadRewardVideoAd(Activity activity, String adId, RetryListener listener) {
        
        rewardVideoAd = new RewardVideoAD(activity, adId, new RewardVideoADListener() {
                    @Override
                    public void onADShow() {
                        listener.onComplete();
                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onReward(Map<String, Object> map) {
                        // Earning the reward maps to onRetry; onVideoComplete and onADExpose are
                        // ignored.
                        listener.onRetry();
                    }

                    @Override
                    public void onADClick() {
                        listener.onStart();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onADClose() {
                        listener.onSuccess();
                    }

                    @Override
                    public void onADLoad() {
                        // The ad is shown as soon as it loads, so the caller has no separate step
                        // between loading and showing.
                        if (rewardVideoAd.isValid()) {
                            rewardVideoAd.showAD();
                        } else {
                            listener.onError(new Exception("ad is invalid"));
                        }
                    }

                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onError(AdError error) {
                        listener.onError(new Exception("code:" + error.getErrorCode() + ", message:" + error.getErrorMsg()));
                    }
                });
        rewardVideoAd.loadAD();
    }
    
    @Override
    public void loadBannerAd(Activity activity, ViewGroup container, String adId, RequestListener listener) {
        
        // Only one banner is tracked, so the previous one is destroyed before the field is
        // replaced.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        
        bannerAdView = new UnifiedBannerView(activity, adId, new UnifiedBannerADListener() {
                 @Override
                 public void onNoAD(AdError error) {
                     listener.onError(new Exception("code:" + error.getErrorCode() + ", message:" + error.getErrorMsg()));
                 }

                 @Override
                 public void onADReceive() {
                     if (container.getChildCount() > 0) {
                         container.removeAllViews();
                     }

                     if (bannerAdView.isValid()) {
                         // The banner gets the size from createBannerLayoutParams, and onComplete
                         // fires here when the ad is received rather than on exposure.
                         container.addView(bannerAdView, createBannerLayoutParams(activity));
                         listener.onComplete();
                     } else {
                         listener.onError(new Exception("ad is invalid"));
                     }
                 }

                 @Override
                 public void onADExposure() {

                 }

                 @Override
                 public void onADClosed() {
                     listener.onSuccess();
                 }

                 @Override
                 public void onADClicked() {
                     listener.onStart();
                 }

                 @Override
                 public void onADLeftApplication() {
                 }
             });
        bannerAdView.loadAD();
    }
    
    @Override
    public void onDestroy() {
        // Only the native and banner views are released here; the splash and reward fields are
        // left as they are.
        if (nativeAdView != null) {
            nativeAdView.destroy();
            nativeAdView = null;
        }
        if (bannerAdView != null) {
            bannerAdView .destroy();
            bannerAdView = null;
        }
    }
    
    /**
     * Sizes the banner to the full display width with height width / 6.4, rounded, and centres it;
     * a 1080 px wide display gives 1080 x 169, since 168.75 rounds up.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.x, Math.round(size.x / 6.4f));
        lp.gravity = Gravity.CENTER;
        return lp;
    }
}
