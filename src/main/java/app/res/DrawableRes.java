package app.res;

/**
 * Drawable ids of shop badges. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class DrawableRes {
    public static final int placeholder;
    public static final int iconDefault;
    public static final int iconTaobao;
    public static final int iconTmall;
    public static final int iconType2;
    public static final int iconType3;
    public static final int iconType4;

    static {
        placeholder = R.drawable.theme_placeholder;
        iconDefault = R.drawable.icon_default;
        iconTaobao = R.drawable.icon_taobao;
        iconTmall = R.drawable.icon_tmall;
        iconType2 = R.drawable.icon_type2;
        iconType3 = R.drawable.icon_type3;
        iconType4 = R.drawable.icon_type4;
    }
}
