/*
 * Exposes one drawable resource id, assigned once when the class loads.
 */
package com.zenraria.manage;

public final class ResIds {
    public static final int iconResId;

    static {
        iconResId = R.drawable.icon_search;
    }
}
