package qrcoderes;

import com.talnetor.note.R;

/**
 * Layout of a share picture.
 */
public final class ResourceLayouts {
    public static final int fragment_qr_code;

    static {
        fragment_qr_code = R.layout.fragment_qr_code;
    }
}
