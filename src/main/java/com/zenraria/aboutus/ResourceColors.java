package com.zenraria.aboutus;

import com.talnetor.note.R;

/**
 * Colour ids of the help screens. Assigned from R in a static block, so the fields are not
 * compile-time constants.
 */
public final class ResourceColors {
    public static final int divider;
    public static final int webBackground;

    static {
        divider = R.color.divider;
        webBackground = R.color.white;
    }
}
