/*
 * Loads banner, native, splash and reward-video ads through interchangeable AdPlatform strategies.
 * The constructor sets a Gdt fallback and may add one more strategy obtained from the router. Each
 * show method first loads from the fallback, or from a rotated strategy when none is set, and
 * resolves the platform-specific ad id from AdConfigHolder's config. Its wrapper listener relays
 * events to the caller; on the first error it picks a strategy by persisted rotation and retries
 * once, passing the caller's listener straight to that retry. Until AdConfigHolder.init has run,
 * ids resolve to empty strings.
 */
package ad.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

import ad.callback.DataListener;
import ad.callback.RequestListener;
import ad.callback.RetryListener;
import ad.callback.StatusListener;
import ad.platform.AdPlatform;
import ad.platform.GdtAdPlatform;
import ad.sdk.AdConfigHolder;
import app.convert.Converter;
import router.RouterHelper;
import adconfig.AdConfig;
import adconfig.AdSdkConfig;

public class AdPositionManager {
    /**
     * Position keys: each names an ad slot, selects the id field in adPosIdFor and is the
     * SharedPreferences key for that slot's rotation counter.
     */
    private final String bannerPosId = "POS_BANNER_1655";
    private final String nativePosId = "POS_NATIVE_4096";
    private final String splashPosId = "POS_SPLASH_4603";
    private final String videoPosId = "POS_VIDEO_4149";
    public static int instanceCount;
    private final List<AdPlatform> strategies;
    private final AdPlatform fallbackStrategy;

    public AdPositionManager() {
        strategies = new ArrayList<>();
        fallbackStrategy = new GdtAdPlatform();
        // The router lookup may yield null, which leaves only the fallback; otherwise the
        // converter's result is cast to AdPlatform and becomes the rotation list's only entry.
        Converter converter = (Converter) RouterHelper.getInstance()
                .build("/adtt/strategy")
                .navigation();
        if (converter != null) {
            Object strategy = converter.convert(Utils.getApp(), "");
            strategies.add((AdPlatform) strategy);
        }
    }
    /**
     * Round-robin over strategies, persisted per position key so the rotation carries across
     * instances; the first call starts from a random index. With two strategies and a stored 3,
     * index 3 % 2 = 1 is returned and 2 is stored, so the next call returns index 0. Returns null
     * when the list is empty.
     */
    private AdPlatform chooseStrategy(String prefix) {
        if (strategies.isEmpty()) {
            return null;
        }
        int now = SPUtils.getInstance().getInt(prefix, (int) (Math.random() * strategies.size()));
        int index = now % strategies.size();
        SPUtils.getInstance().put(prefix, index + 1);
        return strategies.get(index);
    }
    /**
     * Prefers the fallback platform; rotation applies only when it is null.
     */
    private AdPlatform strategyOrFallback(String prefix) {
        return fallbackStrategy != null ? fallbackStrategy : chooseStrategy(prefix);
    }

    /**
     * Maps the platform to its config block by type or simple class name, then the position key to
     * an id; a missing config gives an empty string, while an unknown platform or key throws.
     */
    private String adPosIdFor(AdPlatform strategy, String posId) {
        AdSdkConfig adConfig = AdConfigHolder.getConfig();
        if (adConfig == null) {
            return "";
        }
        AdConfig config;
        if (strategy instanceof GdtAdPlatform) {
            config = adConfig.gdtConfig;
        } else if ("TtAdStrategy".equals(strategy.getClass().getSimpleName())) {
            config = adConfig.ttConfig;
        } else if ("BdAdStrategy".equals(strategy.getClass().getSimpleName())) {
            config = adConfig.bdConfig;
        } else {
            throw new RuntimeException("strategy not found");
        }
        if (splashPosId.equals(posId)) {
            return config.splashId;
        } else if (nativePosId.equals(posId)) {
            // Multi-id slots pick uniformly: with three native ids and Math.random() returning
            // 0.7, (int)(0.7 * 3) = 2 selects the last one.
            return config.nativeIds[(int) (Math.random() * config.nativeIds.length)];
        } else if (videoPosId.equals(posId)) {
            return config.videoIds[(int) (Math.random() * config.videoIds.length)];
        } else if (bannerPosId.equals(posId)) {
            return config.bannerIds[(int) (Math.random() * config.bannerIds.length)];
        }
        throw new RuntimeException("pid not found");

    }


    /**
     * Returns 1 while the fallback is set, matching strategyOrFallback's choice of a single first
     * platform.
     */
    public int getStrategyCount() {
        if (fallbackStrategy != null) {
            return 1;
        }
        return strategies.size();
    }

    /**
     * On the first failure one rotated platform is tried with the caller's listener directly, so a
     * second failure reaches the caller without further retries; with no strategies the original
     * error is passed on.
     */
    public void showBanner(final Activity activity, final ViewGroup adContainer, final RequestListener listener) {
        AdPlatform firstStrategy = strategyOrFallback(bannerPosId);
        firstStrategy.loadBannerAd(activity, adContainer, adPosIdFor(firstStrategy, bannerPosId), new RequestListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                AdPlatform strategy = chooseStrategy(bannerPosId);
                if (strategy != null) {
                    String adId = adPosIdFor(strategy, bannerPosId);
                    strategy.loadBannerAd(activity, adContainer, adId, listener);
                } else {
                    listener.onError(error);
                }
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }
        });
    }

    /**
     * Same single-retry flow as showBanner, with size and count arguments forwarded unchanged to
     * the retry.
     */
    public void showNative(final Activity activity, final ViewGroup adContainer, final int adWidthDp, final int adHeightDp, final int maxNum, final DataListener listener) {
        AdPlatform firstStrategy = strategyOrFallback(nativePosId);
        firstStrategy.loadNativeAd(activity, adContainer, adPosIdFor(firstStrategy, nativePosId), adWidthDp, adHeightDp, maxNum, new DataListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(Exception error) {
                AdPlatform strategy = chooseStrategy(nativePosId);
                if (strategy != null) {
                    String adId = adPosIdFor(strategy, nativePosId);
                    strategy.loadNativeAd(activity, adContainer, adId, adWidthDp, adHeightDp, maxNum, listener);
                } else {
                    listener.onError(error);
                }
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }
        });
    }

    public void showSplash(final Activity activity, final ViewGroup adContainer, final int widthDp, final int heightDp, final StatusListener listener) {
        AdPlatform firstStrategy = strategyOrFallback(splashPosId);
        firstStrategy.loadSplashAd(activity, adContainer, adPosIdFor(firstStrategy, splashPosId), widthDp, heightDp, new StatusListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onError(Exception e) {
                AdPlatform strategy = chooseStrategy(splashPosId);
                if (strategy != null) {
                    String adId = adPosIdFor(strategy, splashPosId);
                    strategy.loadSplashAd(activity, adContainer, adId, widthDp, heightDp, listener);
                } else {
                    listener.onError(e);
                }
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }
        });

    }

    /**
     * Same single-retry flow; onRetry from the first load is relayed, while after a retry every
     * event, onRetry included, comes straight from the second platform.
     */
    public void showVideo(Activity activity, final RetryListener listener) {
        AdPlatform firstStrategy = strategyOrFallback(videoPosId);
        firstStrategy.loadRewardVideoAd(activity, adPosIdFor(firstStrategy, videoPosId), new RetryListener() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onError(Exception error) {
                AdPlatform strategy = chooseStrategy(videoPosId);
                if (strategy != null) {
                    String adId = adPosIdFor(strategy, videoPosId);
                    strategy.loadRewardVideoAd(activity, adId, listener);
                } else {
                    listener.onError(error);
                }
            }

            @Override
            public void onRetry() {
                listener.onRetry();
            }

            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onComplete() {
                listener.onComplete();
            }
        });
    }

    /**
     * Calls onDestroy on the fallback, then on each rotation strategy.
     */
    public void destroy() {
        fallbackStrategy.onDestroy();
        strategies.forEach(AdPlatform::onDestroy);
    }
}
