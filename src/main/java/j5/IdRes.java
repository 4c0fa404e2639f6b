package j5;

import com.talnetor.note.R;

/**
 * View ids of the class and account pickers. Assigned from R in a static block, so the fields are not compile-time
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

    static {
        classList = R.id.classList;
        countEmpty = R.id.countEmpty;
        countList = R.id.countList;
        dialogInput = R.id.dialogInput;
        selectClassBack = R.id.selectClassBack;
        selectCountBack = R.id.selectCountBack;
        titleLeftButton = R.id.titleLeftButton;
        titleRightButton = R.id.titleRightButton;
    }
}
