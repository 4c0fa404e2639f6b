package j5;

import com.talnetor.note.R;

/**
 * View ids of the class and account pickers and the sync screen. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int classList;
    public static final int countEmpty;
    public static final int countList;
    public static final int dialogInput;
    public static final int selectClassBack;
    public static final int selectCountBack;
    public static final int titleLeftButton;
    public static final int titleRightButton;
    public static final int countSynTime;
    public static final int noteSynTime;
    public static final int synButton;
    public static final int synLog;

    static {
        classList = R.id.classList;
        countEmpty = R.id.countEmpty;
        countList = R.id.countList;
        dialogInput = R.id.dialogInput;
        selectClassBack = R.id.selectClassBack;
        selectCountBack = R.id.selectCountBack;
        titleLeftButton = R.id.titleLeftButton;
        titleRightButton = R.id.titleRightButton;
        countSynTime = R.id.countSynTime;
        noteSynTime = R.id.noteSynTime;
        synButton = R.id.synButton;
        synLog = R.id.synLog;
    }
}
