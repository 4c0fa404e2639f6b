/*
 * Holds three layout ids, copied from R once when the class is first used; each field reads the R
 * entry of the same name.
 */
package res;

import com.talnetor.note.R;

/**
 * Layouts of the invite screens.
 */
public final class ResourceLayouts {
    public static final int activity_friends;
    public static final int activity_friends_detail;
    public static final int item_friends_detail;

    static {
        activity_friends = R.layout.activity_friends;
        activity_friends_detail = R.layout.activity_friends_detail;
        item_friends_detail = R.layout.item_friends_detail;
    }
}
