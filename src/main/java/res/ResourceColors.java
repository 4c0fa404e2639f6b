package res;

import com.talnetor.note.R;

/**
 * Colours of the invite screens.
 */
public final class ResourceColors {
    public static final int divider;

    static {
        divider = R.color.divider;
    }
}
