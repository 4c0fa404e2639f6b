// Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: reads the design
// width from the manifest's meta-data design_width_in_dp and, when it is set, scales each activity's
// density so that the screen is that many dp wide. customFragment is kept for fragments that adapt
// themselves.
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    private boolean initialized;
    private int designWidthInDp;
    private boolean customFragment;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                designWidthInDp = info.metaData.getInt("design_width_in_dp", 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            designWidthInDp = 0;
        }
        if (designWidthInDp <= 0) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the activity's display metrics change here, whereas AndroidAutoSize also
                // rescales the application's own metrics.
                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                float density = (float) metrics.widthPixels / designWidthInDp;
                metrics.density = density;
                metrics.scaledDensity = density;
                metrics.densityDpi = Math.round(density * 160);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The flag is only stored and never read in this stub, so no fragment is adapted, unlike
     * AndroidAutoSize, where setting it turns on adaptation for fragments too.
     */
    public AutoSizeConfig setCustomFragment(boolean customFragment) {
        this.customFragment = customFragment;
        return this;
    }
}
