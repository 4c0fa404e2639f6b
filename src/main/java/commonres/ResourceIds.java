package commonres;

import com.talnetor.note.R;

/**
 * View ids of the video screen. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class ResourceIds {
    public static final int progress_bar;
    public static final int video_view;

    static {
        progress_bar = R.id.progress_bar;
        video_view = R.id.video_view;
    }
}
