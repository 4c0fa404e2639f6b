package utils;

import com.blankj.utilcode.util.AppUtils;

/**
 * This app as the server knows it: its name and version (name and code).
 */
public class UserInfoUtils {

    public static String getAppName() {
        return AppUtils.getAppName();
    }

    public static String getVersion() {
        return AppUtils.getAppVersionName();
    }

    public static String getCode() {
        return String.valueOf(AppUtils.getAppVersionCode());
    }
}
