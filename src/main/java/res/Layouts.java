package res;

/**
 * DialogBuilder's layout. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class Layouts {
    public static final int dialog;

    static {
        dialog = R.layout.dialog;
    }
}
