package com.zenraria.aboutus;

import com.talnetor.note.R;

/**
 * Layout ids of the help and about screens. Assigned from R in a static block, so the fields are
 * not compile-time constants.
 */
public final class ResourceLayouts {
    public static final int activityAbout;
    public static final int activityHelp;
    public static final int activityHelpDetail;
    public static final int itemHelp;

    static {
        activityAbout = R.layout.activity_about;
        activityHelp = R.layout.activity_recycler_list;
        activityHelpDetail = R.layout.activity_help_detail;
        itemHelp = R.layout.item_help;
    }
}
