package strings;

import com.talnetor.note.R;

/**
 * String ids of the update dialog. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class UpdateStrings {
    public static final int BUTTON_CANCEL;
    public static final int BUTTON_UPDATE;
    public static final int TITLE_NEW_VERSION;

    static {
        BUTTON_CANCEL = R.string.update_cancel;
        BUTTON_UPDATE = R.string.update_confirm;
        TITLE_NEW_VERSION = R.string.update_title;
    }
}
