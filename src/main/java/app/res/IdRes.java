/*
 * Fifteen view ids of the theme and goods items, each copied from the same-named R.id entry when
 * the class first loads.
 */
package app.res;

/**
 * View ids of the goods list and grid items. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class IdRes {
    public static final int tvThemeName;
    public static final int ivThemeImage;
    public static final int ivImage;
    public static final int ivVideo;
    public static final int layoutImage;
    public static final int tvCoupon;
    public static final int tvDiscount;
    public static final int tvEarn;
    public static final int tvFinalPrice;
    public static final int tvOriginalPrice;
    public static final int tvSales;
    public static final int tvSalesLabel;
    public static final int tvShopLabel;
    public static final int tvShopName;
    public static final int tvTitle;

    static {
        // Each right-hand side names an R.id entry, so renaming or removing that id in a layout
        // stops the build here. These values also cannot serve as switch case labels.
        tvThemeName = R.id.tvThemeName;
        ivThemeImage = R.id.ivThemeImage;
        ivImage = R.id.ivImage;
        ivVideo = R.id.ivVideo;
        layoutImage = R.id.layoutImage;
        tvCoupon = R.id.tvCoupon;
        tvDiscount = R.id.tvDiscount;
        tvEarn = R.id.tvEarn;
        tvFinalPrice = R.id.tvFinalPrice;
        tvOriginalPrice = R.id.tvOriginalPrice;
        tvSales = R.id.tvSales;
        tvSalesLabel = R.id.tvSalesLabel;
        tvShopLabel = R.id.tvShopLabel;
        tvShopName = R.id.tvShopName;
        tvTitle = R.id.tvTitle;
    }
}
