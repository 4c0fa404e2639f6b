package com.cyvera.miniprogram;

import com.talnetor.note.R;

/**
 * Icons of the mini-program menu sheet.
 */
public final class MenuIcons {
    public static final int copyIcon;
    public static final int refreshIcon;

    static {
        copyIcon = R.drawable.ic_copy_link;
        refreshIcon = R.drawable.ic_refresh;
    }
}
