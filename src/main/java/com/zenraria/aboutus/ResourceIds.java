package com.zenraria.aboutus;

import com.talnetor.note.R;

/**
 * View ids of the help and about screens. Assigned from R in a static block, so the fields are not
 * compile-time constants.
 */
public final class ResourceIds {
    public static final int aboutVersion;
    public static final int itemTitle;
    public static final int recyclerView;
    public static final int webContainer;

    static {
        aboutVersion = R.id.about_version;
        itemTitle = R.id.item_title;
        recyclerView = R.id.recycler_view;
        webContainer = R.id.web_container;
    }
}
