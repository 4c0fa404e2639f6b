package commonres;

import com.talnetor.note.R;

/**
 * Layout ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ResourceLayouts {
    public static final int activity_video;

    static {
        activity_video = R.layout.activity_video;
    }
}
