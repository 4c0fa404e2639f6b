package com.zenraria.aboutus;

import com.talnetor.note.R;

/**
 * String ids of the help and about screens. Assigned from R in a static block, so the fields are
 * not compile-time constants.
 */
public final class ResourceStrings {
    public static final int aboutTitle;
    public static final int helpTitle;

    static {
        aboutTitle = R.string.about_title;
        helpTitle = R.string.help_title;
    }
}
