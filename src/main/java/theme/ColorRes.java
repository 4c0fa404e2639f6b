package theme;

import com.talnetor.note.R;

/**
 * Colour ids for amounts. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ColorRes {
    public static final int amountNegative;
    public static final int amountNormal;

    static {
        amountNegative = R.color.amountNegative;
        amountNormal = R.color.amountNormal;
    }
}
