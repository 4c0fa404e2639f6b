/*
 * Holds five string ids, copied from R once when the class is first used, each from the entry of
 * its own name. The values are resource ids, so the text comes from a Context's getString.
 */
package res;

import com.talnetor.note.R;

/**
 * Texts of the invite screens.
 */
public final class ResourceStrings {
    public static final int friends_title;
    public static final int friends_detail_title;
    public static final int friends_tab_first;
    public static final int friends_tab_second;
    public static final int item_label_text;

    static {
        friends_title = R.string.friends_title;
        friends_detail_title = R.string.friends_detail_title;
        friends_tab_first = R.string.friends_tab_first;
        friends_tab_second = R.string.friends_tab_second;
        item_label_text = R.string.item_label_text;
    }
}
