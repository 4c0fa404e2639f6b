package res;

/**
 * Animation ids for screen transitions. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class AnimRes {
    public static final int anim_enter;
    public static final int anim_exit;
    public static final int bottombar_hide;
    public static final int bottombar_show;
    /** Same transition as anim_enter (record screens). */
    public static final int enter;
    /** Same transition as anim_exit (record screens). */
    public static final int exit;
    public static final int nomal_in;
    public static final int nomal_out;

    // store browsing
    public static final int search_transition;

    static {
        anim_enter = R.anim.anim_enter;
        anim_exit = R.anim.anim_exit;
        bottombar_hide = R.anim.bottombar_hide;
        bottombar_show = R.anim.bottombar_show;
        enter = R.anim.anim_enter;
        exit = R.anim.anim_exit;
        nomal_in = R.anim.nomal_in;
        nomal_out = R.anim.nomal_out;
        // store browsing
        search_transition = R.anim.search_transition;
    }
}
