package qrcoderes;

import com.talnetor.note.R;

/**
 * Texts of a share picture.
 */
public final class ResourceStrings {
    public static final int copy_success;

    static {
        copy_success = R.string.copy_success;
    }
}
