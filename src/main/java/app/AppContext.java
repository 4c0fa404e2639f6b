package app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;

import utils.LoginStateUtils;

/**
 * The application, kept for code that has no Context of its own (preferences, the database,
 * resources). init runs first thing at start-up, through StoreSdk.initSdk.
 */
public class AppContext {

    public static Application app;
    public static Context context;

    public static void init(Application application) {
        app = application;
        context = application;
    }

    /**
     * Turns the store's diagnostic log (blankj LogUtils) on or off.
     */
    public static void setDebug(boolean debug) {
        LogUtils.getConfig().setLogSwitch(debug);
    }

    /**
     * Starts the blankj utilities (toasts, clipboard, app and meta-data lookups) that the store's
     * code uses; init must have run.
     */
    public static void initServices() {
        Utils.init(app);
    }

    /**
     * The commission of a good is the signed-in user's rebate, so it shows only to a signed-in
     * user.
     */
    public static boolean isShowCommission() {
        return LoginStateUtils.isLoggedIn();
    }

    /**
     * Whether the user earns on goods ("赚x元" in goods lists): any signed-in user does.
     */
    public static boolean isAgent() {
        return LoginStateUtils.isLoggedIn();
    }
}
