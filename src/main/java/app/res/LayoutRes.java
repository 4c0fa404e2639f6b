package app.res;

/**
 * Layout ids of the goods items. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class LayoutRes {
    public static final int itemTheme;
    public static final int itemGoodsGrid;
    public static final int itemGoodsList;

    static {
        itemTheme = R.layout.item_theme;
        itemGoodsGrid = R.layout.item_goods_grid;
        itemGoodsList = R.layout.item_goods_list;
    }
}
