/*
 * Drives the order screen against the stub server in two modes, chosen by the location extra: the
 * signed-in user's own orders and an admin's view of every order. Each test seeds orders on the
 * server and opens the screen through the router. It reads a tab by laying its RecyclerView out
 * tall and collecting each row's texts. A row click either starts the goods web page or opens an
 * action dialog, where the item is picked by its label. Tab 0 holds all orders and tab 3 the
 * settled ones.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.clickItem;
import static com.talnetor.note.NoteSteps.openFromApp;
import static com.talnetor.note.NoteSteps.page;
import static com.talnetor.note.NoteSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.user.order.view.OrderActivity;
import com.cyvera.store.ui.user.order.view.OrderFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import res.IdRes;
import router.RouterHelper;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** Orders (OrderActivity, /store/order): the user's own ("mine") and all of them for an admin ("manager"). */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Each test reaches its stub server through this rule's server().
     */
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Navigation starts the activity and openFromApp picks it up. The manager test stores the
     * admin's id and token before calling this.
     */
    private static OrderActivity openOrders(String location) {
        RouterHelper.getInstance().build("/store/order").withString("title", "订单").withString("location", location)
                .navigation();
        return openFromApp(OrderActivity.class);
    }

    /** The rows of the tab's list, laid out tall enough to show them all, as their texts. */
    private static List<List<String>> rows(OrderActivity orders, int tab) {
        RecyclerView list = view(page(orders, tab, OrderFragment.class), IdRes.recycler_view);
        // Exact specs of 1080 by 20000 pixels lay out every loaded row at once, not only those a
        // phone screen would hold, so the count covers whole pages. This layout is also what gives
        // clickRow a view holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The load-more footer is a child like any row. Skipping its view type keeps the count
            // to orders only, so a page of 8 plus one more order reads as 9.
            if (list.getChildViewHolder(list.getChildAt(i)).getItemViewType() != BaseQuickAdapter.LOAD_MORE_VIEW) {
                rows.add(texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    private static void clickRow(OrderActivity orders, int tab, int position) {
        RecyclerView list = view(page(orders, tab, OrderFragment.class), IdRes.recycler_view);
        // findViewHolderForAdapterPosition finds only laid-out rows. Each call here comes after a
        // rows(...) on the same tab.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void chooseAction(String action) {
        // The first ListView in the latest dialog's window holds the action items.
        ListView actions = (ListView) NoteSteps.find(latestDialog().getWindow().getDecorView(), ListView.class).get(0);
        // The labels are listed in the dialog's item order, so a label's index is its list
        // position; a label missing from this list gives -1.
        clickItem(actions, List.of("结算订单", "置为失效", "商品详情", "复制订单", "结算全部", "模拟登录").indexOf(action));
    }

    @Test
    public void mineListsTheUsersOrdersByStatusWithHalfTheCommission() throws Exception {
        StubServer server = noteApp.server();
        StubServer.User user = NoteSteps.signIn(server);
        // Eight of the test account's orders, T1 to T8, all on goods 1001.
        for (int i = 1; i <= 8; i++) {
            server.addOrder(StubServer.TEST_ACCOUNT, "1001", "T" + i);
        }
        // An admin's order, which the mine list must leave out.
        server.addOrder(StubServer.ADMIN_ACCOUNT, "1002", "A1");
        // T9 is added last, so it heads the newest-first list, and its status puts it on the
        // settled tab. Its goods id 1003 is what the web link below carries.
        server.addOrder(StubServer.TEST_ACCOUNT, "1003", "T9").put("status", 13);
        OrderActivity orders = openOrders("mine");
        assertEquals("订单", orders.getTitle().toString());

        // 全部: a page of 8 (newest first), the next page when the list reaches its end; not the admin's order.
        waitFor(() -> rows(orders, 0).size() == 9);
        List<String> settled = rows(orders, 0).get(0);
        // Worked number: 148 at 15 % is 22.2. The manager test shows the same goods at 30 % and
        // 44.4, so the user sees half of both.
        assertTrue(settled.toString(), settled.containsAll(List.of("明前龙井绿茶 250g 礼盒装", "天猫", "已结算", "148", "15%", "22.2")));
        // 已结算 only
        waitFor(() -> rows(orders, 3).size() == 1);
        // A row opens the goods' web page.
        clickRow(orders, 3, 0);
        Intent web = shadowOf(orders).getNextStartedActivity();
        assertEquals(StoreWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("#/pages/good-detail?itemid=1003&storetype=1"));
        // Opening the goods leaves the login as it was, unlike the manager's 模拟登录 action.
        assertEquals(user.id, LoginStateUtils.getUserId());

        // A pull to refresh that fails (no network) keeps the list and leaves the footer to retry.
        OrderFragment all = page(orders, 0, OrderFragment.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) view(all, IdRes.recycler_view)).getAdapter();
        SwipeRefreshLayout refresh = view(all, IdRes.refresh_layout);
        // setRefreshing(true) does not call the refresh listener, so the private mListener field
        // is read by reflection and called by hand, as a real pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // With the server stopped, the refresh request fails.
        server.stop();
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // Still 9 rows: the failed refresh did not clear the adapter's data.
        assertEquals(9, adapter.getData().size());
        assertEquals(LoadMoreStatus.Fail, adapter.getLoadMoreModule().getLoadMoreStatus());
    }

    @Test
    public void managerSettlesInvalidatesCopiesAndActsAsTheUser() {
        StubServer server = noteApp.server();
        StubServer.User user = server.user(StubServer.TEST_ACCOUNT);
        server.addOrder(StubServer.TEST_ACCOUNT, "1003", "T1");
        server.addOrder(StubServer.TEST_ACCOUNT, "1001", "T2").put("status", 3);
        server.addOrder(null, "2002", "N1").put("status", 3);
        server.addOrder(StubServer.TEST_ACCOUNT, "3002", "T3");
        StubServer.User admin = server.user(StubServer.ADMIN_ACCOUNT);
        // The admin is signed in by writing the id and token straight into the login state before
        // the screen opens.
        admin.token = "token-admin";
        LoginStateUtils.setUserId(admin.id);
        LoginStateUtils.setToken(admin.token);
        OrderActivity orders = openOrders("manager");

        // Every user's orders, with the whole commission.
        waitFor(() -> rows(orders, 0).size() == 4);
        // Newest first, row 3 is T1 on goods 1003: paid, at the full 30 % and 44.4 that the mine
        // list halves.
        assertTrue(rows(orders, 0).get(3).containsAll(List.of("已付款", "30%", "44.4")));

        // Settle T1: its user gets half the commission as coins.
        clickRow(orders, 0, 3);
        chooseAction("结算订单");
        waitFor(() -> rows(orders, 0).get(3).contains("已结算"));
        // Worked number: half of 44.4 is 22.2, and the balance reads 222000, which is 22.2 ×
        // 10000.
        assertEquals(222000, user.balance());
        // Invalidate T3; a settled order cannot be.
        clickRow(orders, 0, 0);
        // Row 0 is T3, the newest order.
        chooseAction("置为失效");
        waitFor(() -> rows(orders, 0).get(0).contains("已失效"));
        // Row 3 is T1, settled just above. The server's refusal comes back as a toast, hence the
        // wait.
        clickRow(orders, 0, 3);
        chooseAction("置为失效");
        waitFor(() -> "该订单不能置为失效".equals(ShadowToast.getTextOfLatestToast()));
        // An invalid one is refused before any request.
        clickRow(orders, 0, 0);
        // Row 0 is T3, now invalid. No waitFor: the toast is already up when the click returns.
        chooseAction("置为失效");
        assertEquals("操作失败，订单已结算", ShadowToast.getTextOfLatestToast());

        // Settle all that the shop has paid: T2; N1 has no user yet.
        clickRow(orders, 0, 1);
        // Row 1 is N1. The result counts one success (T2) and one error (N1).
        chooseAction("结算全部");
        waitFor(() -> texts(latestDialog().getWindow().getDecorView()).contains("successNum:1\nerrorNum:1"));
        clickDialogButton(latestDialog(), "确定");
        // The settled tab now holds T1 and T2.
        waitFor(() -> rows(orders, 3).size() == 2);

        // Search by order number (the menu's dialog), copy it, open the goods, then act as its user.
        shadowOf(orders).clickMenuItem(IdRes.menu_search);
        ((EditText) latestDialog().findViewById(IdRes.search_edit)).setText("T2");
        clickDialogButton(latestDialog(), "确定");
        // The search narrows tab 0 to the single order numbered T2.
        waitFor(() -> rows(orders, 0).size() == 1);
        clickRow(orders, 0, 0);
        chooseAction("复制订单");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("T2", clipboard.getText().toString());
        clickRow(orders, 0, 0);
        chooseAction("商品详情");
        // T2 is on goods 1001.
        assertTrue(shadowOf(orders).getNextStartedActivity().getStringExtra("url").contains("itemid=1001&storetype=1"));
        clickRow(orders, 0, 0);
        chooseAction("模拟登录");
        // 模拟登录 switches the stored user id from the admin's to the order's user.
        assertEquals(user.id, LoginStateUtils.getUserId());
        assertTrue(orders.isFinishing());
    }
}
