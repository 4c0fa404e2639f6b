/*
 * Three fixed integer constants, named for a title bar color, a dialog layout and an item layout,
 * set in a static initializer.
 */
package ad.manager;

public final class LayoutIds {
    public static final int titleBarColor;
    public static final int dialogLayout;
    public static final int itemLayout;

    static {
        titleBarColor = 2131034258;
        dialogLayout = 2131034592;
        itemLayout = 2131034809;
    }
}
