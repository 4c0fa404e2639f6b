/*
 * Holds the R.color ids used by the coins screens as constants, assigned in a static block when
 * the class loads.
 */
package coinsres;

import com.talnetor.note.R;

/**
 * Colours of the coins screens.
 */
public final class ResourceColors {
    public static final int divider;
    public static final int title_order;
    public static final int title_no_order;

    static {
        divider = R.color.divider;
        title_order = R.color.title_order;
        title_no_order = R.color.title_no_order;
    }
}
