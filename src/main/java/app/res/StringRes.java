package app.res;

/**
 * String ids of the goods items. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class StringRes {
    public static final int couponLabel;
    public static final int earnFormat;
    public static final int salesLabel;
    public static final int secondSalesLabel;

    static {
        couponLabel = R.string.coupon_label;
        earnFormat = R.string.earnFormat;
        salesLabel = R.string.salesLabel;
        secondSalesLabel = R.string.secondSalesLabel;
    }
}
