package ad.init;

import android.app.Application;

import ad.manager.AdPositionManager;
import ad.sdk.AdConfigHolder;

/**
 * Last step of the ad start-up, run after AdConfigHolder.init has stored the config and started the
 * GDT SDK: checks that order and begins the launch with no splash ad requested yet.
 */
public class AdInitHelper {
    public static final AdInitHelper helper = new AdInitHelper();

    public void init(Application application) {
        if (AdConfigHolder.getConfig() == null) {
            throw new IllegalStateException("AdConfigHolder.init must run before AdInitHelper.init");
        }
        AdPositionManager.instanceCount = 0;
    }
}
