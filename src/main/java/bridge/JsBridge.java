package bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.cyvera.store.utils.StoreSdk;

/**
 * What the talent pages may ask of the app, as window.android: open a Taobao item, or close the
 * page. Page scripts call it off the main thread, so screen work is posted to the activity.
 */
public class JsBridge {

    private final Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void openTaobaoItem(String itemId) {
        activity.runOnUiThread(() -> StoreSdk.openTaobaoItem(activity, itemId));
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
