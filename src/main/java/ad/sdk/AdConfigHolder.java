/*
 * Holds the process-wide ad SDK config: init stores it and starts the Gdt SDK with its app id;
 * getConfig returns null until init runs.
 */
package ad.sdk;

import android.app.Application;

import adconfig.AdSdkConfig;

import ad.platform.GdtAdPlatform;

public class AdConfigHolder {
    private static AdSdkConfig config;

    public static AdSdkConfig getConfig() {
        return config;
    }

    public static void init(Application application, AdSdkConfig config) {
        AdConfigHolder.config = config;
        GdtAdPlatform.initGdtSdk(application, config.gdtConfig.appId);
    }

}
