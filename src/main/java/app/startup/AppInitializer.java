/*
 * Runs application startup in two public groups. init sets up the store's Ali SDK, records launch
 * events, builds per-network ad configuration and then starts the ad init helper. initSdks
 * separately sets up the store SDK, screen adaptation, routing and utilities, and registers a
 * statistics plugin. The three private factories each return an AdConfig made of an app id, a
 * single unit id and arrays of banner, native and reward unit ids.
 */
package app.startup;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.zenraria.comtool.utils.EventUtils;

import adconfig.AdConfig;
import adconfig.AdSdkConfig;
import ad.init.AdInitHelper;
import ad.sdk.AdConfigHolder;
import app.plugin.PluginRegistry;
import router.RouterHelper;
import com.cyvera.store.utils.StoreSdk;
import prefs.util.SpUtils;
import stats.StatisticsPlugin;
import utils.DateUtils;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

public class AppInitializer {
    
    public static void init(Application context) {
   
        // Order matters: the Ali SDK setup and the launch events run before any ad setup, and
        // AdInitHelper starts only after AdConfigHolder holds its config.
        initAliSdk();
        reportLaunchEvent();
        initAdSdk(context);    
        AdInitHelper.helper.init(context);
    }
    
    private static void initAdSdk(Application context) {
        // All three network configs are filled in before AdConfigHolder.init receives the object,
        // so no network is missing when the holder starts.
        AdSdkConfig config = new AdSdkConfig();
        config.gdtConfig = createGdtAdConfig();
        config.ttConfig = createTtAdConfig();
        config.bdConfig = createBdAdConfig();
        AdConfigHolder.init(context, config);
    }
    
    private static AdConfig createBdAdConfig() {
        String[] banners = new String[] { "AD_UNIT_ID_1", "AD_UNIT_ID_2" };
        String[] natives = new String[] { "AD_UNIT_ID_3", "AD_UNIT_ID_4" };
        String[] rewards = new String[] { "" };
        return new AdConfig("YOUR_APP_ID_1", "AD_UNIT_ID_5", banners, natives, rewards);
    }
    
    private static AdConfig createGdtAdConfig() {
        String[] banners = new String[] { "AD_UNIT_ID_6", "AD_UNIT_ID_7" };
        String[] natives = new String[] { "AD_UNIT_ID_8", "AD_UNIT_ID_9" };
        String[] rewards = new String[] { "AD_UNIT_ID_10" };
        return new AdConfig("YOUR_APP_ID_2", "AD_UNIT_ID_11", banners, natives, rewards);
    }
    
    private static AdConfig createTtAdConfig() {
        String[] banners = new String[] { "AD_UNIT_ID_12", "AD_UNIT_ID_13" };
        String[] natives = new String[] { "AD_UNIT_ID_14", "AD_UNIT_ID_15" };
        String[] rewards = new String[] { "AD_UNIT_ID_16" };
        return new AdConfig("YOUR_APP_ID_3", "AD_UNIT_ID_17", banners, natives, rewards);
    }        
    
    public static void initSdks(Application context) {
        
        StoreSdk.initSdk(context);
        
        // Enables AutoSize screen adaptation across processes and extends it to custom fragments.
        AutoSize.initCompatMultiProcess(context);
        AutoSizeConfig.getInstance().setCustomFragment(true);
        
        RouterHelper.init(context);
        Utils.init(context);
        
        // The statistics plugin is registered last, after routing and utilities are ready.
        PluginRegistry.register(new StatisticsPlugin());
    }
    
    private static void initAliSdk() {        
        StoreSdk.initAliSdk("YOUR_STORE_PID", "YOUR_STORE_UNIT_ID", "", "YOUR_STORE_APP_KEY", true);
    }
    
    /**
     * Sends the launch event on every call and the active event at most once per calendar day.
     */
    private static void reportLaunchEvent() {
        EventUtils.onEvent("启动");
        String todayString = DateUtils.formatDate(System.currentTimeMillis());
        String lastStartString = SpUtils.getString("start_time", "");
        // Compares today's formatted date with the stored one; if yesterday is stored, today is
        // written back and the active event fires, and a second launch the same day finds them
        // equal and skips it.
        if (!todayString.equals(lastStartString)) {
            SpUtils.putString("start_time", todayString);
            EventUtils.onEvent("活跃");
        }
    }
}
