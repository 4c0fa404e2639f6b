package coins;

import com.talnetor.note.R;

/**
 * List of a friends tab.
 */
public final class ResourceIds {
    public static final int recycler_view;

    static {
        recycler_view = R.id.recycler_view;
    }
}
