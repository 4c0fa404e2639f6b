// Stand-in for the GDT ads SDK (com.qq.e), which no registry serves: SDK start-up keeps the app
// context and app id, and start reports success once both are there.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {
    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private static Context context;
    private static String appId;
    private static boolean started;

    public static void initWithoutStart(Context context, String appId) {
        GDTAdSdk.context = context.getApplicationContext();
        GDTAdSdk.appId = appId;
        started = false;
    }

    public static void start(OnStartListener listener) {
        if (context == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        } else if (appId == null || appId.trim().isEmpty()) {
            listener.onStartFailed(new IllegalArgumentException("appId is empty"));
        } else {
            started = true;
            listener.onStartSuccess();
        }
    }
}
