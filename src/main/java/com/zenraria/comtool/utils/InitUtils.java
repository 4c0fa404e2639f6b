package com.zenraria.comtool.utils;

/**
 * Whether the full start-up (analytics, store, ads) may run: only once the user has agreed to the
 * privacy policy.
 */
public class InitUtils {

    public static boolean isInitEnabled() {
        return PrivacyHelper.isAgreed();
    }
}
