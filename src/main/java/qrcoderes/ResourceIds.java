/*
 * View ids of the share picture's layout, read from R once when the class loads.
 */
package qrcoderes;

import com.talnetor.note.R;

/**
 * Views of a share picture.
 */
public final class ResourceIds {
    public static final int code_image;
    public static final int qr_image;
    public static final int code_text;
    public static final int copy_button;

    static {
        code_image = R.id.code_image;
        qr_image = R.id.qr_image;
        code_text = R.id.code_text;
        copy_button = R.id.copy_button;
    }
}
