/*
 * Walks through the store screens under Robolectric: the store home with featured lists and pop-up
 * themes, classify and search with result ordering, goods lists filtered by price and coupon
 * range, brands, activities and subjects, and the screen each theme type opens. NoteAppRule
 * supplies the server for each test through noteApp.server(). Some tests stop that server to
 * exercise the cache or failure paths, and one adds goods to it. Static helpers give a bare
 * launching activity, lay out a RecyclerView so its rows exist before a click, read GoodsBean
 * titles from a BaseQuickAdapter, and find the image pop-up. Started screens are obtained through
 * the NoteSteps helpers open and openFromApp.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.openFromApp;
import static com.talnetor.note.NoteSteps.page;
import static com.talnetor.note.NoteSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.ui.home.brand.BrandBean;
import com.cyvera.store.ui.home.brand.SingleBrandActivity;
import com.cyvera.store.ui.home.classify.detail.ClassifyDetailActivity;
import com.cyvera.store.ui.other.FragmentContainerActivity;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.home.StoreMainActivity;
import com.cyvera.store.ui.store.GoodActivity;
import com.cyvera.store.ui.store.active.ActiveActivity;
import com.cyvera.store.ui.store.good_detail.GoodDetailActivity;
import com.cyvera.store.ui.store.jiujiu.JiuJiuActivity;
import com.cyvera.store.ui.store.large_coupon.LargeCouponActivity;
import com.cyvera.store.ui.store.search_input.view.SearchInputActivity;
import com.cyvera.store.ui.store.search_result.view.SearchResultActivity;
import com.cyvera.store.ui.store.subject.view.SubjectActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.utils.StoreSdk;
import com.cyvera.store.utils.StoreUtils;
import com.cyvera.zxing.CaptureActivity;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import com.cyvera.store.ui.store.hot_order.HotActivity;
import com.cyvera.store.ui.store.jutao.JuTaoActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cache.CacheManager;
import goods.GoodsListFragment;

/** Store browsing: classify, search, goods lists by range, brands, subjects and activities, theme targets. */
@RunWith(RobolectricTestRunner.class)
public class StoreBrowseTest {
    /**
     * JUnit applies the rule around each test. Tests that stop its server do so only for their own
     * remaining steps.
     */
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /** A screen of the app to open store screens from. */
    static Activity home() {
        // A plain FragmentActivity taken through setup(), used only as the context that store
        // entry points are started from; shadowOf(home) then reports what those entry points
        // started.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        // Each list used here must be backed by a BaseQuickAdapter, because the cast throws
        // ClassCastException for any other adapter.
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Lays the list out and clicks its row at the adapter position. */
    static void clickRow(RecyclerView list, int position) {
        // Without measure and layout no view holders exist, so findViewHolderForAdapterPosition
        // would return null. The width is fixed at 1080 px and the height is capped at 20000 px,
        // so many rows are bound; a position that gets no holder still fails with a
        // NullPointerException on the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the tasks the click posted to the main looper, so that a started activity or a
        // shown dialog is visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> goodsTitles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Casts every item to GoodsBean, so this works only on goods lists; the titles follow the
        // adapter's data order.
        for (Object item : adapter(list).getData()) {
            titles.add(((GoodsBean) item).getItemtitle());
        }
        return titles;
    }

    /** The picture of the pop-up theme that shows, if any. */
    static View popup() {
        // Returns the first showing dialog whose content root's first child is an ImageView, and
        // null when no dialog qualifies.
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            View content = ((android.view.ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (dialog.isShowing() && content instanceof android.widget.ImageView) {
                return content;
            }
        }
        return null;
    }

    static Fragment hosted(FragmentActivity activity) {
        // The fragment hosted in the container's fragmentContainer slot, or null if none is
        // attached there.
        return activity.getSupportFragmentManager().findFragmentById(res.IdRes.fragmentContainer);
    }

    @Test
    public void storeHomeAndFeatured() throws Exception {
        Activity home = home();
        // openMain starts the store main activity from home, and open(home, ...) returns that
        // started activity.
        StoreSdk.openMain(home);
        StoreMainActivity main = open(home, StoreMainActivity.class);
        // The store fragment is the first one attached to the activity's fragment manager.
        Fragment store = main.getSupportFragmentManager().getFragments().get(0);

        // Tabs: 精选, then one goods page per category; the server's pop-up and floating themes.
        com.google.android.material.tabs.TabLayout tabs = view(store, R.id.tab_layout);
        // One 精选 tab plus one tab per category; for example, 4 categories give 5 tabs.
        assertEquals(1 + StoreUtils.loadClassifies().size(), tabs.getTabCount());
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        // The pop-up theme arrives asynchronously. Its image has the content description "新人礼包",
        // and clicking it starts LoginActivity.
        waitFor(() -> popup() != null);
        View popup = popup();
        assertEquals("新人礼包", popup.getContentDescription());
        popup.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        View floating = view(store, R.id.floatImage);
        waitFor(() -> floating.getVisibility() == View.VISIBLE);

        // 精选: banner, theme grid, hot goods and the recommend grid from the server, then cached.
        Fragment featured = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                view(store, R.id.view_pager)).getAdapter()).getItem(0);
        RecyclerView themes = view(featured, R.id.rv_theme);
        RecyclerView hot = view(featured, R.id.rv_hot);
        RecyclerView recommend = view(featured, R.id.rv_featured);
        // All three lists fill asynchronously: 4 themes, 12 hot goods and 12 recommended goods.
        // The banner pager then has 2 pages, and the cache keys hold matching counts: "store_a" 2,
        // "store_b" 4, "store_c" 12.
        waitFor(() -> adapter(themes).getData().size() == 4 && adapter(hot).getData().size() == 12
                && adapter(recommend).getData().size() == 12);
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) view(featured, R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, CacheManager.getInstance().getList("store_a", ThemeBean[].class).size());
        assertEquals(4, CacheManager.getInstance().getList("store_b", ThemeBean[].class).size());
        assertEquals(12, CacheManager.getInstance().getList("store_c", GoodsBean[].class).size());

        // Pull to refresh loads the four again and stops the spinner.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = view(featured, R.id.srl_featured);
        // Sets the spinner and then calls onRefresh directly, as a swipe would; the wait ends only
        // once the fragment clears the spinner after reloading.
        refresh.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) featured).onRefresh();
        waitFor(() -> !refresh.isRefreshing());

        // 更多 lists the hot goods by category; a row opens the goods detail.
        view(featured, R.id.tv_hot_more).performClick();
        // 更多 opens GoodActivity titled "热销商品". Page 0 is its list across all categories, and row 0
        // is item "1001".
        GoodActivity goods = open(main, GoodActivity.class);
        assertEquals("热销商品", goods.getTitle().toString());
        GoodsListFragment all = page(goods, 0, GoodsListFragment.class);
        RecyclerView list = view(all, R.id.rv_goods);
        waitFor(() -> goodsTitles(list).size() == 12);
        clickRow(list, 0);
        assertEquals("1001", open(goods, GoodDetailActivity.class).getIntent().getStringExtra("itemid"));

        // The search field opens the web search page; scan opens the scanner, whose text opens as a URL.
        view(store, R.id.search_edit).performClick();
        assertTrue(open(main, StoreWebActivity.class).getIntent().getStringExtra("url").endsWith("#/pages/search-input"));
        // Camera permission is granted first so the scan action goes on to start CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        androidx.appcompat.widget.Toolbar toolbar = view(store, R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.actionScan, 0);
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        // The scan callback is held in the static field "scanResultListener" (hence get(null)). It
        // is read by reflection and called as if a code had been scanned, and the scanned text
        // then appears in the latest dialog.
        java.lang.reflect.Field listener = CaptureActivity.class.getDeclaredField("scanResultListener");
        listener.setAccessible(true);
        ((CaptureActivity.OnScanResultListener) listener.get(null)).onResult("优惠码 A1");
        assertTrue(AppTestSupport.texts(AppTestSupport.latestDialog().getWindow().getDecorView()).contains("优惠码 A1"));

        // Opened again with the server gone, the cached lists show at once.
        noteApp.server().stop();
        StoreSdk.openMain(home);
        StoreMainActivity again = open(home, StoreMainActivity.class);
        Fragment store2 = again.getSupportFragmentManager().getFragments().get(0);
        Fragment featured2 = ((androidx.fragment.app.FragmentPagerAdapter) ((androidx.viewpager.widget.ViewPager)
                view(store2, R.id.view_pager)).getAdapter()).getItem(0);
        assertEquals(4, adapter((RecyclerView) view(featured2, R.id.rv_theme)).getData().size());
        assertEquals(12, adapter((RecyclerView) view(featured2, R.id.rv_hot)).getData().size());
    }

    @Test
    public void classifyDetailAndSearch() {
        // The wait on "store_i" ensures the store configuration is cached before the classify
        // screen opens.
        StoreUtils.fetchStoreConfig();
        waitFor(() -> CacheManager.getInstance().getString("store_i") != null);
        Activity home = home();
        StoreSdk.openClassify(home);
        FragmentContainerActivity container = open(home, FragmentContainerActivity.class);
        Fragment classify = hosted(container);

        // Left: the server's categories; a tap selects the page of the same index.
        RecyclerView left = view(classify, R.id.classify_left_list);
        // The server gives 4 categories on the left. Clicking row 2 moves the pager to page 2.
        assertEquals(4, adapter(left).getData().size());
        clickRow(left, 2);
        androidx.viewpager.widget.ViewPager pager = view(classify, R.id.classify_pager);
        assertEquals(2, pager.getCurrentItem());

        // The category's title opens the goods of that category (数码: cid 3).
        Fragment child = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        TextView title = view(child, R.id.classify_child_title);
        title.performClick();
        ClassifyDetailActivity detail = openFromApp(ClassifyDetailActivity.class);
        assertEquals("数码", detail.getTitle().toString());
        RecyclerView goods = detail.findViewById(R.id.rv_goods);
        // Category 数码 has 2 goods, and the first one is itemid "3001".
        waitFor(() -> goodsTitles(goods).size() == 2);
        clickRow(goods, 0);
        GoodDetailActivity good = open(detail, GoodDetailActivity.class);
        assertEquals("3001", good.getIntent().getStringExtra("itemid"));

        // A sub-category item is counted by the server, then opens the detail route too.
        RecyclerView right = view(child, R.id.classify_child_list);
        // Clicking row 0 of the right list makes its nested grid available; item 1 of that grid
        // opens the detail titled "耳机".
        clickRow(right, 0);
        RecyclerView grid = right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.classify_right_list);
        clickRow(grid, 1);
        assertEquals("耳机", openFromApp(ClassifyDetailActivity.class).getTitle().toString());

        // The search field opens the search screen; its search button searches and keeps the keyword.
        view(classify, R.id.search_edit).performClick();
        SearchInputActivity input = open(container, SearchInputActivity.class);
        EditText field = input.findViewById(R.id.search_edit);
        // The keyword " 坚果 " is trimmed to "坚果" before it is passed as the "keyword" extra, and it
        // is saved to the search history.
        field.setText(" 坚果 ");
        shadowOf(input).clickMenuItem(R.id.menu_search);
        SearchResultActivity result = open(input, SearchResultActivity.class);
        assertEquals("坚果", result.getIntent().getStringExtra("keyword"));
        RecyclerView found = result.findViewById(res.IdRes.rv);
        waitFor(() -> goodsTitles(found).equals(List.of("每日坚果混合装30包 早餐零食")));

        // Back on a new search screen: the history, the server's hot words; history cleared.
        view(classify, R.id.search_edit).performClick();
        SearchInputActivity again = open(container, SearchInputActivity.class);
        RecyclerView history = again.findViewById(R.id.rv_history);
        RecyclerView hot = again.findViewById(R.id.rv_hot);
        // The history shows the keyword from the previous search screen. Clearing empties both the
        // list and the "search_history" cache entry.
        assertEquals(List.of("坚果"), adapter(history).getData());
        waitFor(() -> adapter(hot).getData().equals(List.of("坚果")));
        again.findViewById(R.id.btn_clear_history).performClick();
        assertTrue(adapter(history).getData().isEmpty());
        assertTrue(CacheManager.getInstance().getList("search_history", String[].class).isEmpty());

        // Super mode shows its banner instead of the hot words; a blank keyword searches nothing.
        ((RadioButton) again.findViewById(R.id.rb_search_super)).setChecked(true);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_banner).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.scroll_hot).getVisibility());
        EditText blank = again.findViewById(R.id.search_edit);
        blank.setText("  ");
        shadowOf(again).clickMenuItem(R.id.menu_search);
        assertNull(shadowOf(again).getNextStartedActivity());

        // Results in another order: 销量 sorts them by sales, most first.
        SearchResultActivity sorted = Robolectric.buildActivity(SearchResultActivity.class,
                new android.content.Intent().putExtra("keyword", "装")).setup().get();
        RecyclerView rows = sorted.findViewById(res.IdRes.rv);
        waitFor(() -> !goodsTitles(rows).isEmpty());
        assertEquals("每日坚果混合装30包 早餐零食", goodsTitles(rows).get(0));
        // Each tab's order, by the titles' first two characters: 销量 most sales first, 最新 last catalogued
        // first, 券后价 lowest price after coupon first, 佣金 most commission first.
        String[][] orders = {{"销量", "快充每日陶瓷明前记账"}, {"最新", "记账快充陶瓷明前每日"},
                {"券后价", "记账快充每日陶瓷明前"}, {"佣金", "明前陶瓷每日快充记账"}};
        for (String[] order : orders) {
            // Every TextView under the filter view is checked, and the one whose text equals the
            // order's name is clicked.
            for (TextView tab : NoteSteps.find(sorted.findViewById(R.id.filter_view), TextView.class)) {
                if (tab.getText().toString().equals(order[0])) {
                    tab.performClick();
                }
            }
            // The lambda reads the current order from the loop, so each pass waits for its own
            // sort to appear.
            waitFor(() -> goodsTitles(rows).stream().map(t -> t.substring(0, 2)).collect(java.util.stream.Collectors.joining()).equals(order[1]));
        }
    }

    @Test
    public void goodsListsByPriceAndCoupon() {
        // 九块九 through its route: the 19块9 tab lists the goods from 10 up to below 20.
        router.RouterHelper.getInstance().build("/store/jiu/jiu").navigation();
        JiuJiuActivity jiujiu = openFromApp(JiuJiuActivity.class);
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) jiujiu.findViewById(R.id.tab_layout)).getTabCount());
        GoodsListFragment tab = page(jiujiu, 1, GoodsListFragment.class);
        RecyclerView goods = view(tab, R.id.rv_goods);
        waitFor(() -> goodsTitles(goods).size() == 3);
        for (Object item : adapter(goods).getData()) {
            double price = ((GoodsBean) item).getItemendprice();
            assertTrue(price >= 10 && price < 20);
        }
        // The click also lays the list out, so the cell positions read below are real. The
        // GoodDetailActivity it starts is checked further down.
        clickRow(goods, 0);
        // A cell of the two-column grid is the grid cell: the picture on top, title and price under it.
        View cell = goods.findViewHolderForAdapterPosition(0).itemView;
        GoodsBean first = (GoodsBean) adapter(goods).getData().get(0);
        TextView title = cell.findViewById(R.id.tvTitle);
        // The image container's bottom is at or above the top of the title's parent, so the
        // picture sits over the text.
        assertTrue(cell.findViewById(R.id.layoutImage).getBottom() <= ((View) title.getParent()).getTop());
        // The title is the short title prefixed with two spaces. The price uses the double's
        // string form, so an end price of 15 shows as "￥15.0".
        assertEquals("  " + first.getItemshorttitle(), title.getText().toString());
        assertEquals("￥" + first.getItemendprice(), ((TextView) cell.findViewById(R.id.tvFinalPrice)).getText().toString());
        assertEquals(GoodDetailActivity.class.getName(), shadowOf(jiujiu).getNextStartedActivity().getComponent().getClassName());

        // 大额优惠券: each tab one coupon range, 券500 the one from 500 to 1000.
        router.RouterHelper.getInstance().build("/store/large/coupon").navigation();
        LargeCouponActivity coupon = openFromApp(LargeCouponActivity.class);
        // Tab index 2 receives the coupon range as string arguments, "500" and "1000".
        GoodsListFragment tab500 = page(coupon, 2, GoodsListFragment.class);
        assertEquals("500", tab500.requireArguments().getString("coupon_min"));
        assertEquals("1000", tab500.requireArguments().getString("coupon_max"));

        // 热销 and 聚淘 (registered; nothing in the app starts them): the all tab lists a page of 20 goods,
        // then the rest on load more; a row → detail.
        for (int i = 0; i < 20; i++) {
            noteApp.server().addGood(com.alibaba.fastjson.JSON.parseObject(
                    "{\"itemid\":\"90" + i + "\",\"cid\":1,\"itemtitle\":\"加购" + i + "\",\"itemshorttitle\":\"加购\",\"itempic\":\"https://img.shop.example/goods/90.jpg\","
                    + "\"itemprice\":20,\"itemendprice\":15,\"couponmoney\":\"5\",\"tkrates\":10,\"shopname\":\"小铺\",\"shoptype\":\"C\",\"itemsale\":1,\"itemsale2\":1}"));
        }
        // Both screens read the same server, so the 20 added goods count for each. The first page
        // shows 20 goods, and loading more brings the total to 32.
        for (Class<? extends FragmentActivity> type : List.of(HotActivity.class, JuTaoActivity.class)) {
            FragmentActivity screen = Robolectric.buildActivity(type).setup().get();
            RecyclerView rows = view(page(screen, 0, GoodsListFragment.class), R.id.rv_goods);
            waitFor(() -> goodsTitles(rows).size() == 20);
            // Triggers the load-more request as if the footer had been scrolled into view.
            adapter(rows).getLoadMoreModule().loadMoreToLoading();
            waitFor(() -> goodsTitles(rows).size() == 32);
            clickRow(rows, 0);
            assertEquals(GoodDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void brandsAndTheirGoods() {
        Activity home = home();
        // FragmentContainerActivity hosts the fragment class named by "fragmentClass"; "isBack" is
        // passed as true.
        Intent intent = new Intent(home, FragmentContainerActivity.class);
        intent.putExtra("fragmentClass", "com.cyvera.store.ui.home.brand.BrandListFragment");
        intent.putExtra("isBack", true);
        FragmentContainerActivity container = NoteSteps.start(intent, FragmentContainerActivity.class);
        Fragment brands = hosted(container);

        // Tabs: all, then the bundled categories; all lists every brand.
        com.google.android.material.tabs.TabLayout tabs = view(brands, R.id.tab_layout);
        // 5 tabs: 全部 plus 4 categories. The all tab, the first child fragment, lists 11 brands.
        assertEquals(5, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        RecyclerView all = view(brands.getChildFragmentManager().getFragments().get(0), R.id.rv_brand);
        waitFor(() -> adapter(all).getData().size() == 11);

        // A brand opens its screen: header and its goods.
        BrandBean first = (BrandBean) adapter(all).getData().get(0);
        clickRow(all, 0);
        SingleBrandActivity brand = open(container, SingleBrandActivity.class);
        // The brand screen's title is the brand name. It holds 1 good, and its introduce text
        // "1件商品" gives that count.
        assertEquals(first.getTb_brand_name(), brand.getTitle().toString());
        RecyclerView goods = brand.findViewById(R.id.recycler_view);
        waitFor(() -> adapter(goods).getData().size() == 1);
        assertEquals("1件商品", ((TextView) goods.getRootView().findViewById(R.id.brand_introduce)).getText().toString());
        assertEquals("果仁小铺旗舰店", ((GoodsBean) adapter(goods).getData().get(0)).getShopname());

        // A category's tab lists the shops of that category's goods (数码: cid 3).
        assertEquals("数码", tabs.getTabAt(3).getText().toString());
        // Page 3 is the 数码 BrandChildFragment with 2 shops, and the first is "极速数码专营店".
        RecyclerView digital = view(page(container, 3, com.cyvera.store.ui.home.brand.BrandChildFragment.class), R.id.rv_brand);
        waitFor(() -> adapter(digital).getData().size() == 2);
        assertEquals("极速数码专营店", ((BrandBean) adapter(digital).getData().get(0)).getTb_brand_name());

        // A further page that fails (no network) leaves the footer to retry, not loading.
        noteApp.server().stop();
        adapter(goods).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter(goods).getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
    }

    @Test
    public void activitiesAndSubjects() {
        Activity home = home();
        ThemeBean active = new ThemeBean();
        // Theme type 107 opens ActiveActivity, whose list holds 2 activities.
        active.type = 107;
        StoreUtils.openThemeTarget(home, active);
        ActiveActivity activities = open(home, ActiveActivity.class);
        RecyclerView list = activities.findViewById(res.IdRes.recyclerView);
        waitFor(() -> adapter(list).getData().size() == 2);

        // 家居节, a subject: its goods are those of 家居 (cid 2), cached under its own key.
        clickRow(list, 0);
        SubjectActivity subject = open(activities, SubjectActivity.class);
        assertEquals("家居节", subject.getTitle().toString());
        RecyclerView goods = subject.findViewById(res.IdRes.id_recycle_view);
        waitFor(() -> goodsTitles(goods).size() == 3);
        assertEquals(3, CacheManager.getInstance().getList("store_f9", GoodsBean[].class).size());
        assertTrue(CacheManager.getInstance().getList("store_f10", GoodsBean[].class).isEmpty());
        // A long press copies the subject's text.
        TextView text = subject.findViewById(res.IdRes.id_content_tv);
        // A long press puts the full subject text into the clipboard's primary clip.
        text.performLongClick();
        assertEquals(text.getText().toString(), ((android.content.ClipboardManager) subject.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void themeTargets() {
        Activity home = home();
        // Each pair maps a theme type to the activity class it starts. The url "pages/x" is set on
        // every bean, and types 102, 106 and 108 all lead to LoginActivity.
        String[][] expected = {
                {"1", StoreWebActivity.class.getName()},
                {"2", SubjectActivity.class.getName()},
                {"8", StoreWebActivity.class.getName()},
                {"102", LoginActivity.class.getName()},
                {"103", FragmentContainerActivity.class.getName()},
                {"106", LoginActivity.class.getName()},
                {"107", ActiveActivity.class.getName()},
                {"108", LoginActivity.class.getName()},
        };
        for (String[] e : expected) {
            ThemeBean bean = new ThemeBean();
            bean.type = Integer.parseInt(e[0]);
            bean.url = "pages/x";
            StoreUtils.openThemeTarget(home, bean);
            // getNextStartedActivity consumes each intent, so each pass sees only its own start. A
            // type that starts nothing yields null and fails with a NullPointerException.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals("type " + e[0], e[1], started.getComponent().getClassName());
        }

        // Type 6: the ext is an intent URI, opened as a browsable intent.
        ThemeBean uri = new ThemeBean();
        uri.type = 6;
        uri.ext = "intent://shop.example/a#Intent;scheme=https;end";
        StoreUtils.openThemeTarget(home, uri);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals("https://shop.example/a", view.getDataString());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));

        // Type 3: a route that the server names.
        ThemeBean route = new ThemeBean();
        // For type 3, ext holds a route path. As with the route used in
        // goodsListsByPriceAndCoupon, the started JiuJiuActivity is obtained through openFromApp.
        route.type = 3;
        route.ext = "/store/jiu/jiu";
        StoreUtils.openThemeTarget(home, route);
        openFromApp(JiuJiuActivity.class);

    }
}
