/*
 * Checks whether a market app is installed and opens an app's details page in it.
 */
package tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.AppUtils;

/**
 * Opens an app's page in an installed app market.
 */
public class MarketUtils {

    public static boolean isMarketAvailable(String marketPackage) {
        return AppUtils.isAppInstalled(marketPackage);
    }

    public static void openMarket(Activity activity, String appPackage, String marketPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // Limits the intent to marketPackage; if that app cannot handle it, startActivity throws
        // ActivityNotFoundException.
        intent.setPackage(marketPackage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
