/*
 * Copies the app's string resource ids into plain static fields when the class is first used.
 * Reading any field first loads the class, which copies every id from R once.
 */
package j5;

import com.talnetor.note.R;

/**
 * String ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    /**
     * Since these are not constants, switch case labels cannot use them; compare with if instead.
     */
    public static final int cancel;
    public static final int classInTitle;
    public static final int classNameHint;
    public static final int classOutTitle;
    public static final int confirm;
    public static final int selectCountTitle;
    public static final int countSynLabel;
    public static final int noteSynLabel;
    public static final int synTitle;

    static {
        cancel = R.string.cancel;
        classInTitle = R.string.classInTitle;
        classNameHint = R.string.classNameHint;
        classOutTitle = R.string.classOutTitle;
        confirm = R.string.confirm;
        selectCountTitle = R.string.selectCountTitle;
        countSynLabel = R.string.countSynLabel;
        noteSynLabel = R.string.noteSynLabel;
        synTitle = R.string.synTitle;
    }
}
