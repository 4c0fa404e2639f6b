package com.cyvera.miniprogram;

import com.talnetor.note.R;

/**
 * The two mini-program layouts: with a title bar below the status bar, or drawn under a
 * transparent status bar.
 */
public final class LayoutIds {
    public static final int DEFAULT;
    public static final int TRANSPARENT_STATUS_BAR;

    static {
        DEFAULT = R.layout.activity_mini_program;
        TRANSPARENT_STATUS_BAR = R.layout.activity_mini_program_transparent;
    }
}
