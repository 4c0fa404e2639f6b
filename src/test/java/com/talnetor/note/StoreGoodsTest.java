/*
 * Drives the goods detail screen under Robolectric against the stub server that NoteAppRule
 * supplies. Each detail is opened from a bare host activity through StoreUtils.openGoodDetail and
 * counts as loaded once its picture list has items. Assertions read the server's record of the
 * signed-in user (coins granted, goods added) and the local cache lists stored under goods_record_
 * plus a type. In these tests type 1 receives favourites and type 0 receives coupon and buy
 * visits. Asynchronous effects are awaited with waitFor or idleFor before they are checked, and
 * the retry test alone starts with the server stopped.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.find;
import static com.talnetor.note.NoteSteps.finishInto;
import static com.talnetor.note.NoteSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.cyvera.store.bean.state.GoodGen;
import com.cyvera.store.ui.other.FragmentContainerActivity;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.store.CouponHelpActivity;
import com.cyvera.store.ui.store.good_detail.GoodDetailActivity;
import com.cyvera.store.ui.user.collection.view.CollectionActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.store.utils.StoreUtils;
import com.zenraria.common.view.GradationNestedScrollView;
import com.zenraria.comtool.utils.theme.ThemeBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cache.CacheManager;
import res.IdRes;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** Goods detail, favourites and coupons, sharing, and the favourites and history lists. */
@RunWith(RobolectricTestRunner.class)
public class StoreGoodsTest {
    /**
     * Supplies the stub server that tests reach through noteApp.server(); JUnit applies a rule
     * field only when it is public.
     */
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Opens a detail the way the app does, from an activity that is set up first so it can start
     * others, and returns the started GoodDetailActivity once its picture RecyclerView holds at
     * least one item.
     */
    private static GoodDetailActivity openDetail(String itemId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoreUtils.openGoodDetail(host, null, null, itemId);
        GoodDetailActivity detail = open(host, GoodDetailActivity.class);
        waitFor(() -> ((RecyclerView) detail.findViewById(IdRes.detail_rv_pic)).getAdapter().getItemCount() > 0);
        return detail;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the item ids cached under goods_record_ plus the type, in stored order, so a list
     * such as ["1001"] checks both the content and the count of that list.
     */
    private static List<String> recordIds(int type) {
        List<String> ids = new ArrayList<>();
        for (GoodGen good : CacheManager.getInstance().getList("goods_record_" + type, GoodGen[].class)) {
            ids.add(good.getItemId());
        }
        return ids;
    }

    /**
     * Collects the type_id of each coin record the server holds for the user, so [8] means exactly
     * one grant, and of type 8.
     */
    private static List<Integer> coinTypes(StubServer.User user) {
        List<Integer> types = new ArrayList<>();
        for (JSONObject c : user.coins()) {
            types.add(c.getIntValue("type_id"));
        }
        return types;
    }

    /** The page the app opened last (the coupon's Taobao page opens from the application). */
    private static String lastOpenedUrl() {
        // Each call consumes one started intent recorded on the application, and returns null when
        // nothing new has started, which is what callers poll on.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getDataString();
    }

    @Test
    public void detailShowsTheGoodsAndItsRecommendations() {
        // Signing in first lets the later browse reward be credited to this user.
        StubServer.User user = NoteSteps.signIn(noteApp.server());
        GoodDetailActivity detail = openDetail("1001");
        // The title view shows leading spaces, while the clipboard check below expects the same
        // text without them.
        assertEquals("      每日坚果混合装30包 早餐零食", text(detail, IdRes.detail_tv_title));
        assertEquals("天猫价￥89.9", text(detail, IdRes.detail_tv_origin_price));
        assertEquals(3, ((RecyclerView) detail.findViewById(IdRes.detail_rv_pic)).getAdapter().getItemCount());
        // The banner is the first ViewPager under the content view, and it has two pages while the
        // picture list has three items.
        ViewPager banner = find(detail.findViewById(android.R.id.content), ViewPager.class).get(0);
        assertEquals(2, banner.getAdapter().getCount());

        // The title is copied; 返利步骤 explains the rebate.
        detail.findViewById(IdRes.detail_tv_title).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("每日坚果混合装30包 早餐零食", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        detail.findViewById(IdRes.tv_commission).performClick();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("返利步骤"));
        clickDialogButton(latestDialog(), "确定");

        // Refresh loads it again, with the same images.
        PagerAdapter shown = banner.getAdapter();
        shadowOf(detail).clickMenuItem(IdRes.menu_refresh);
        waitFor(() -> banner.getAdapter() != shown);
        assertEquals(2, banner.getAdapter().getCount());

        // Far down the page, after a few seconds, the browse reward is asked for once.
        GradationNestedScrollView scroll = detail.findViewById(IdRes.scroll_view);
        // The first scroll to 9000 starts the timer, the 5000 ms idle lets it run out, and the
        // later scroll events then trigger the request.
        detail.onScrollChanged(scroll, 0, 9000, 0, 0);
        idleFor(5000);
        detail.onScrollChanged(scroll, 0, 9000, 0, 0);
        detail.onScrollChanged(scroll, 0, 9500, 0, 9000);
        waitFor(() -> coinTypes(user).contains(8));
        // The extra 500 ms gives any duplicate request time to arrive, so the exact [8] shows the
        // reward was asked for only once.
        idleFor(500);
        assertEquals(List.of(8), coinTypes(user));
    }

    @Test
    public void retryOnTheErrorPageLoadsTheDetail() throws Exception {
        // Stopping the rule's server before the detail opens makes the first load fail and brings
        // up the error view.
        noteApp.server().stop();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoreUtils.openGoodDetail(host, null, null, "1001");
        GoodDetailActivity detail = open(host, GoodDetailActivity.class);
        View content = detail.findViewById(android.R.id.content);
        waitFor(() -> texts(content).contains("加载失败，请检查网络\n重试"));
        // The new server binds the same fixed port so the retry reaches it, and the finally block
        // stops it even when an assertion fails.
        StubServer again = StubServer.start(StubServer.PORT);
        try {
            // The error view is found by its text rather than by id, so every TextView whose text
            // starts with the failure message is clicked.
            for (TextView error : find(content, TextView.class)) {
                if (error.getText().toString().startsWith("加载失败")) {
                    error.performClick();
                }
            }
            waitFor(() -> ((RecyclerView) detail.findViewById(IdRes.detail_rv_pic)).getAdapter().getItemCount() > 0);
            assertEquals("      每日坚果混合装30包 早餐零食", text(detail, IdRes.detail_tv_title));
        } finally {
            again.stop();
        }
    }

    @Test
    public void favouriteCouponAndShare() throws Exception {
        StubServer server = noteApp.server();
        GoodDetailActivity detail = openDetail("1001");

        // Signed out, the favourite asks for the login.
        LoginStateUtils.setUserId(-1);
        detail.findViewById(IdRes.detail_ll_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        StubServer.User user = NoteSteps.signIn(server);
        // After sign-in each tap toggles the favourite: the first sets the label and adds 1001 to
        // the type-1 list, the second reverts both.
        detail.findViewById(IdRes.detail_ll_collect).performClick();
        assertEquals("已收藏", text(detail, IdRes.tv_fav_text));
        assertEquals(List.of("1001"), recordIds(1));
        detail.findViewById(IdRes.detail_ll_collect).performClick();
        assertEquals("收藏", text(detail, IdRes.tv_fav_text));
        assertEquals(List.of(), recordIds(1));

        // The coupon row explains the coupon; confirming it gets the coupon: coins, history, Taobao.
        detail.findViewById(IdRes.ll_coupon).performClick();
        CouponHelpActivity help = open(detail, CouponHelpActivity.class);
        assertEquals("领劵￥30", text(help, IdRes.couponMoneyText));
        waitFor(() -> "优惠券使用说明".equals(help.getTitle().toString()));
        help.findViewById(IdRes.confirmButton).performClick();
        // After the help screen closes, the coupon page is started from the application, which is
        // why lastOpenedUrl reads the application's intents.
        finishInto(detail, help);
        // The one-element array lets the lambda keep the polled URL, because a captured local must
        // be effectively final.
        String[] link = new String[1];
        waitFor(() -> (link[0] = lastOpenedUrl()) != null);
        // Getting the coupon grants exactly one type-3 coin and adds the item to the type-0 list.
        assertEquals(List.of(3), coinTypes(user));
        assertEquals(List.of("1001"), recordIds(0));
        // What the link opens shows the goods and its coupon.
        try (java.io.InputStream page = new java.net.URL(link[0]).openStream()) {
            String html = new String(page.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("每日坚果混合装30包 早餐零食") && html.contains("30元优惠券"));
        }
        // The buy button gets it at once.
        detail.findViewById(IdRes.tv_buy_button).performClick();
        // Polls by hand for up to 10 seconds of wall-clock time, idling 50 ms between checks,
        // until a start is recorded.
        String url = null;
        long end = System.currentTimeMillis() + 10_000;
        while (url == null && System.currentTimeMillis() < end) {
            idleFor(50);
            url = lastOpenedUrl();
        }
        assertTrue(url, url.endsWith("/coupon?itemid=1001"));

        // Share to a friend: the share is recorded, and the page goes to WeChat.
        detail.findViewById(IdRes.tv_share_button).performClick();
        // The share sheet is the latest dialog, and tapping its send-to-friend row must close it.
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (TextView row : find(sheet.getWindow().getDecorView(), TextView.class)) {
            if ("转发给朋友".contentEquals(row.getText())) {
                row.performClick();
            }
        }
        assertFalse(sheet.isShowing());
        // The share is reported asynchronously, so the test waits for exactly one added-goods
        // entry before checking its item id and the user's id.
        waitFor(() -> server.addedGoods().size() == 1);
        assertEquals("1001", server.addedGoods().get(0).getString("itemId"));
        assertEquals(user.id, server.addedGoods().get(0).getLongValue("user_id"));
    }

    @Test
    public void favouritesAndHistoryFromTheStoresMinePage() {
        NoteSteps.signIn(noteApp.server());
        // Favouriting and buying item 1002 puts it in both cache lists before the mine page opens,
        // and the wait ensures the buy has been recorded.
        GoodDetailActivity detail = openDetail("1002");
        detail.findViewById(IdRes.detail_ll_collect).performClick();
        detail.findViewById(IdRes.tv_buy_button).performClick();
        waitFor(() -> recordIds(0).size() == 1);

        // Theme type 104 makes openThemeTarget open the mine page in FragmentContainerActivity,
        // and the user name appearing shows its data has loaded.
        ThemeBean mine = new ThemeBean();
        mine.type = 104;
        StoreUtils.openThemeTarget(detail, mine);
        FragmentContainerActivity page = open(detail, FragmentContainerActivity.class);
        waitFor(() -> "测试用户".equals(text(page, IdRes.mine_name)));

        // The same checks run for the favourites entry and the history entry, each opening a
        // CollectionActivity over one list.
        for (int entry : new int[] {IdRes.mine_collection, IdRes.mine_history}) {
            page.findViewById(entry).performClick();
            CollectionActivity list = open(page, CollectionActivity.class);
            RecyclerView goods = list.findViewById(IdRes.id_collection_list);
            // Measuring and laying out at 1080x4000 by hand makes the RecyclerView create its
            // rows, so getChildAt(0) exists to read and click.
            goods.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            goods.layout(0, 0, 1080, 4000);
            assertEquals(1, goods.getAdapter().getItemCount());
            assertTrue(texts(goods.getChildAt(0)).contains("  全麦苏打饼干 无蔗糖 1000g"));

            // A tap opens the goods' page; a long press removes it.
            goods.getChildAt(0).performClick();
            // The tap starts a screen whose url extra carries itemid=1002 and storetype=0.
            assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("url").contains("itemid=1002&storetype=0"));
            goods.getChildAt(0).performLongClick();
            // The long press opens a dialog menu whose first row removes the entry, leaving the
            // list empty.
            ListView menu = find(latestDialog().getWindow().getDecorView(), ListView.class).get(0);
            NoteSteps.clickItem(menu, 0);
            assertEquals(0, goods.getAdapter().getItemCount());
        }
        // Removing the entry from each screen also clears the matching cache list, so both lists
        // end empty.
        assertEquals(List.of(), recordIds(1));
        assertEquals(List.of(), recordIds(0));
    }
}
