package com.zenraria.comtool.utils;

import prefs.util.SpUtils;

/**
 * The signed-in user's coin balance as the server last reported it.
 */
public class CoinsUtils {

    public static void setCoins(int coins) {
        SpUtils.putInt("coins_balance", coins);
    }
}
