package res;

/**
 * View ids of DialogBuilder's layout. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class Ids {
    public static final int dialogContent;
    public static final int dialogNegative;
    public static final int dialogNeutral;
    public static final int dialogPositive;
    public static final int dialogRoot;
    public static final int dialogTitle;

    static {
        dialogContent = R.id.dialogContent;
        dialogNegative = R.id.dialogNegative;
        dialogNeutral = R.id.dialogNeutral;
        dialogPositive = R.id.dialogPositive;
        dialogRoot = R.id.dialogRoot;
        dialogTitle = R.id.dialogTitle;
    }
}
