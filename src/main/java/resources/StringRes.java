package resources;

import com.talnetor.note.R;

/**
 * Resource ids of the store home. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int defaultHotName;
    public static final int firstTabTitle;

    static {
        defaultHotName = R.string.hot_goods;
        firstTabTitle = R.string.store_featured;
    }
}
