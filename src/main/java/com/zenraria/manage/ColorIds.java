package com.zenraria.manage;

/**
 * Colours of the admin screens, assigned from R in a static block.
 */
public final class ColorIds {
    public static final int divider, enabledText, disabledText;

    static {
        divider = R.color.divider;
        enabledText = R.color.manage_enabled_text;
        disabledText = R.color.manage_disabled_text;
    }
}
