package utils;

import android.util.Log;

/**
 * Writes the app's diagnostic lines to the Android log under one tag.
 */
public class LogUtils {

    private static final String TAG = "note";

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }
}
