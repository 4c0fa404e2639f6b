package j5;

import com.talnetor.note.R;

/**
 * Animation ids for closing a picker. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class AnimRes {
    public static final int finishEnter;
    public static final int finishExit;

    static {
        finishEnter = R.anim.finish_enter;
        finishExit = R.anim.finish_exit;
    }
}
