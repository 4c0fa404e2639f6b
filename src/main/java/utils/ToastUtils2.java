package utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.AppContext;

/**
 * Short toasts from any thread; the toast itself is always shown on the main thread.
 */
public class ToastUtils2 {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.context, message, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> show(message));
        }
    }

    public static void showToast(String message) {
        show(message);
    }
}
