package res;

/**
 * Colour ids used by DialogBuilder. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class Colors {
    public static final int dialogWindow;
    public static final int divider;

    static {
        dialogWindow = R.color.dialogWindow;
        divider = R.color.divider;
    }
}
