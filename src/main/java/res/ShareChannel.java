/*
 * Maps four share choices to drawable ids, set once on first use; friend reads ic_share_wechat and
 * link reads ic_copy_link.
 */
package res;

import com.talnetor.note.R;

/**
 * Icons of the invite page's share choices.
 */
public final class ShareChannel {
    public static final int friend;
    public static final int moments;
    public static final int qq;
    public static final int link;

    static {
        friend = R.drawable.ic_share_wechat;
        moments = R.drawable.ic_share_moments;
        qq = R.drawable.ic_share_qq;
        link = R.drawable.ic_copy_link;
    }
}
