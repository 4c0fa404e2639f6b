/*
 * Gathers drawable resource ids under the names the screens use, copying each from R when the
 * class first loads. Several names are aliases of one R entry, and some names differ from the
 * drawable they hold, so check the assignment below before replacing an image. Being assigned at
 * run time, the fields cannot appear in switch case labels.
 */
package res;

/**
 * Drawable ids. Assigned from R in a static block, so the fields are not compile-time
 * constants.
 */
public final class DrawableRes {
    public static final int fifthTypeBackground;
    public static final int fifthTypeIcon;
    public static final int filter;
    public static final int firstTypeBackground;
    public static final int firstTypeIcon;
    public static final int fourthTypeBackground;
    public static final int fourthTypeIcon;
    public static final int fx;
    public static final int ic_add;
    public static final int ic_arrow_back_white;
    public static final int ic_back;
    public static final int ic_back_transparent;
    public static final int ic_def_avatar;
    public static final int ic_load_error;
    public static final int ic_more;
    public static final int ic_more_transparent;
    public static final int ic_navigation;
    public static final int ic_notifications_none_black_24dp;
    public static final int ic_send_empty;
    public static final int ic_settings_black_24dp;
    public static final int ic_share_moments;
    public static final int ic_share_wechat;
    public static final int ic_taobao;
    public static final int ic_tmall;
    public static final int icon_back_main;
    public static final int icon_quick_note;
    public static final int main_del;
    public static final int momMenuIcon;
    public static final int navigationBack;
    public static final int negativeBackground;
    public static final int secondTypeBackground;
    public static final int secondTypeIcon;
    public static final int sy;
    public static final int thirdTypeBackground;
    public static final int thirdTypeIcon;
    public static final int xs;

    // store browsing
    public static final int ic_search;
    public static final int ic_placeholder;
    // store goods and orders
    public static final int couponNavigation;

    static {
        // Each camel-case name here holds the drawable of the matching snake-case name; for
        // example, fifthTypeIcon holds R.drawable.fifth_type_icon.
        fifthTypeBackground = R.drawable.fifth_type_background;
        fifthTypeIcon = R.drawable.fifth_type_icon;
        filter = R.drawable.filter;
        firstTypeBackground = R.drawable.first_type_background;
        firstTypeIcon = R.drawable.first_type_icon;
        fourthTypeBackground = R.drawable.fourth_type_background;
        fourthTypeIcon = R.drawable.fourth_type_icon;
        // fx holds R.drawable.chart_export, a drawable whose name differs from the field's.
        fx = R.drawable.chart_export;
        // This is the same R.drawable.add_icon as note.DrawableRes.ic_add.
        ic_add = R.drawable.add_icon;
        ic_arrow_back_white = R.drawable.ic_arrow_back_white;
        ic_back = R.drawable.ic_back;
        ic_back_transparent = R.drawable.ic_back_transparent;
        ic_def_avatar = R.drawable.ic_def_avatar;
        ic_load_error = R.drawable.ic_load_error;
        ic_more = R.drawable.ic_more;
        ic_more_transparent = R.drawable.ic_more_transparent;
        ic_navigation = R.drawable.ic_navigation;
        ic_notifications_none_black_24dp = R.drawable.ic_notifications_none_black_24dp;
        ic_send_empty = R.drawable.ic_send_empty;
        ic_settings_black_24dp = R.drawable.ic_settings_black_24dp;
        ic_share_moments = R.drawable.ic_share_moments;
        ic_share_wechat = R.drawable.ic_share_wechat;
        ic_taobao = R.drawable.ic_taobao;
        ic_tmall = R.drawable.ic_tmall;
        // icon_back_main is an alias of ic_arrow_back_white; both hold
        // R.drawable.ic_arrow_back_white.
        icon_back_main = R.drawable.ic_arrow_back_white;
        icon_quick_note = R.drawable.icon_quick_note;
        main_del = R.drawable.main_del;
        momMenuIcon = R.drawable.mom_menu_icon;
        // navigationBack and couponNavigation both hold R.drawable.navigation_back, so replacing
        // that drawable changes both.
        navigationBack = R.drawable.navigation_back;
        negativeBackground = R.drawable.negative_background;
        secondTypeBackground = R.drawable.second_type_background;
        secondTypeIcon = R.drawable.second_type_icon;
        // sy holds R.drawable.ic_launcher.
        sy = R.drawable.ic_launcher;
        thirdTypeBackground = R.drawable.third_type_background;
        thirdTypeIcon = R.drawable.third_type_icon;
        // xs repeats R.drawable.filter, the same value as filter.
        xs = R.drawable.filter;
        // store browsing
        ic_search = R.drawable.icon_search;
        // ic_placeholder holds R.drawable.theme_placeholder, and ic_search above holds
        // R.drawable.icon_search.
        ic_placeholder = R.drawable.theme_placeholder;
        // store goods and orders
        couponNavigation = R.drawable.navigation_back;
    }
}
