package coins;

import com.talnetor.note.R;

/**
 * Layout of a friends tab.
 */
public final class ResourceLayouts {
    public static final int fragment_friends_detail;

    static {
        fragment_friends_detail = R.layout.fragment_friends_detail;
    }
}
