package ad.manager;

import com.talnetor.note.R;

import resource.ResourceHelper;

/**
 * Messages shown when an ad fails.
 */
public final class ErrorMessages {
    public static final String adLoadFailed;

    static {
        adLoadFailed = ResourceHelper.getString(R.string.task_ad_load_failed);
    }
}
