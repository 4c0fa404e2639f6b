/*
 * Robolectric tests that drive each admin screen against a StubServer and check either the views
 * or what the server recorded. The rule gives each test a server, and start() signs in as the
 * admin before every test. Screens are opened by explicit intent, by the router or by clicking
 * through the app. The private helpers lay out list rows, click with the main looper idled, and
 * pick entries from list dialogs. Server answers arrive asynchronously, so results are awaited
 * with waitFor rather than read at once, and some tests stop the server to reach the failure
 * paths.
 */
package com.talnetor.note;

import static com.talnetor.note.NoteSteps.call;
import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.zenraria.comtool.utils.EventUtils;
import com.zenraria.comtool.utils.theme.ThemeApi;
import com.cyvera.store.ui.user.order.view.OrderActivity;
import com.zenraria.manage.IdRes;
import com.zenraria.manage.R;
import com.zenraria.manage.ShareQQActivity;
import com.zenraria.manage.SystemSetActivity;
import com.zenraria.manage.admanage.AdManageActivity;
import com.zenraria.manage.admanage.EditAdActivity;
import com.zenraria.manage.banner.BannerActivity;
import com.zenraria.manage.banner.EditBannerActivity;
import com.zenraria.manage.event.EventActivity;
import com.zenraria.manage.income.EditInComeActivity;
import com.zenraria.manage.income.InComeActivity;
import com.zenraria.manage.order.FindOrderActivity;
import com.zenraria.manage.order.OrderManageActivity;
import com.zenraria.manage.withdraw.WithdrawManageActivity;
import com.zenraria.manage.SendMessageActivity;
import com.zenraria.manage.open.OpenActivity;
import com.zenraria.manage.user.UserManageActivity;
import com.zenraria.manage.user.UserManageAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import com.cyvera.store.utils.StoreUtils;
import com.zenraria.comtool.utils.theme.ThemeBean;
import api.ApiPaths;
import api.ApiUrls;
import router.RouterHelper;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** The admin section: the entry grid and each admin screen, acting on the server stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Reassigned in the load-more retry test to the restarted server, so later signInAs calls
     * reach the live one.
     */
    private StubServer server;

    @Before
    public void start() {
        server = noteApp.server();
        // Every test begins as the admin; a test that needs the ordinary account calls signInAs
        // again, which replaces the current session.
        signInAs(StubServer.ADMIN_ACCOUNT);
    }

    /**
     * Returns the server's record for the account, so tests can read its id or watch its token.
     */
    private StubServer.User signInAs(String account) {
        return NoteSteps.signIn(server, account);
    }

    /**
     * Extras come as key/value pairs, with keys at even indexes and values at odd ones; an odd
     * count makes extras[i + 1] throw ArrayIndexOutOfBoundsException. For example, ("uid", "7",
     * "content", null) puts two string extras, the second null.
     */
    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return NoteSteps.start(intent, type);
    }

    /** The list's row at the position, every row laid out. */
    private static View row(RecyclerView list, int position) {
        // Rows come from an asynchronous load, so this waits until the adapter holds the position;
        // position 3 needs at least four items.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // Measuring and laying out at an exact 1080 by 20000 px makes the RecyclerView bind
        // holders for every row that fits that height; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // A row that lies outside the laid-out area has no holder, and this line then throws
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        // Idling runs the work that the click posted, such as a dialog, a toast or a started
        // activity, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the entry of the app's list dialog. */
    private static void pick(String entry) {
        Dialog dialog = latestDialog();
        // Searches the newest dialog's window for its first ListView.
        ListView items = NoteSteps.find(dialog.getWindow().getDecorView(), ListView.class).get(0);
        for (int i = 0; i < items.getCount(); i++) {
            // Matches with equals on the adapter item itself, so this only finds entries whose
            // items are Strings equal to the text.
            if (entry.equals(items.getItemAtPosition(i))) {
                NoteSteps.clickItem(items, i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static android.view.Menu toolbarMenu(Activity activity) {
        // Reads the first Toolbar's menu so tests can check whether an item such as logout is
        // present.
        return NoteSteps.find(activity.getWindow().getDecorView(), Toolbar.class).get(0).getMenu();
    }

    private static void menu(Activity activity, int id) {
        // Sends the item id to the activity as though the user had chosen it from the options
        // menu.
        shadowOf(activity).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openGridReachedThroughThemeOpensEachScreenAndLogsOut() {
        ThemeBean theme = new ThemeBean();
        // A theme of type 3 is expected to open the route in ext, which here is the admin grid.
        theme.type = 3;
        theme.ext = "/manage/open";
        StoreUtils.openThemeTarget(Robolectric.buildActivity(Activity.class).setup().get(), theme);
        OpenActivity open = NoteSteps.openFromApp(OpenActivity.class);
        RecyclerView grid = open.findViewById(IdRes.open_list);
        // The grid has eight cells; position 1, order management, is left out of the loop and
        // checked below because it opens a screen in another module with extras.
        assertEquals(8, grid.getAdapter().getItemCount());
        String[] titles = {"用户管理", "提现管理", "收入管理", "活动管理", "发送消息", "事件统计", "系统设置"};
        String[] screens = {"user.UserManageActivity", "withdraw.WithdrawManageActivity", "income.InComeActivity",
                "banner.BannerActivity", "SendMessageActivity", "event.EventActivity", "SystemSetActivity"};
        // The three arrays run in parallel by i: i = 1 reads position 2, title 提现管理 and
        // WithdrawManageActivity.
        int[] positions = {0, 2, 3, 4, 5, 6, 7};
        for (int i = 0; i < positions.length; i++) {
            View cell = row(grid, positions[i]);
            assertEquals(titles[i], texts(cell).get(0));
            click(cell);
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // intent started by its own click.
            assertEquals("com.zenraria.manage." + screens[i],
                    shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        }

        // 订单管理: all users' orders, whose menu leads on to the order logs.
        click(row(grid, 1));
        OrderActivity orders = NoteSteps.openFromApp(OrderActivity.class);
        // The order list is opened in its admin mode with the cell's title.
        assertEquals("manager", orders.getIntent().getStringExtra("location"));
        assertEquals("订单管理", orders.getIntent().getStringExtra("title"));
        // This menu id comes from res.IdRes, not from the imported IdRes.
        assertNotNull(toolbarMenu(orders).findItem(res.IdRes.menu_order));
        menu(orders, res.IdRes.menu_order);
        NoteSteps.openFromApp(OrderManageActivity.class);

        assertNotNull(toolbarMenu(open).findItem(IdRes.menu_logout));
        menu(open, IdRes.menu_logout);
        // Logout clears the login state and closes the grid.
        assertFalse(LoginStateUtils.isLogin());
        assertTrue(open.isFinishing());
        // Signed out, the menu has no logout, and the server refuses 用户管理.
        OpenActivity again = start(OpenActivity.class);
        assertNull(toolbarMenu(again).findItem(IdRes.menu_logout));
        click(row(again.findViewById(IdRes.open_list), 0));
        UserManageActivity users = NoteSteps.open(again, UserManageActivity.class);
        // The refused request leaves the user total showing "0".
        waitFor(() -> "0".contentEquals(((TextView) users.findViewById(IdRes.totalCount)).getText()));
    }

    @Test
    public void usersStatisticsPagesSearchMessageAndLogout() {
        // Ten users are added to the two existing accounts, so the total and today's count both
        // read 12.
        for (int i = 1; i <= 10; i++) {
            server.addUser("user" + i, "pw", "用户" + i);
        }
        UserManageActivity users = start(UserManageActivity.class);
        waitFor(() -> "12".contentEquals(((TextView) users.findViewById(IdRes.totalCount)).getText()));
        assertEquals("12", ((TextView) users.findViewById(IdRes.todayCount)).getText().toString());
        RecyclerView list = users.findViewById(IdRes.recyclerView);
        // Header, ten users, the load-more footer; the next page holds the other two.
        assertEquals("用户10", texts(row(list, 1)).get(0));
        assertEquals("com.talnetor.note（official）", texts(row(list, 1)).get(2));
        assertNotNull(((ImageView) row(list, 1).findViewById(IdRes.userPhoto)).getDrawable());
        // Twelve items: the header, a first page of ten, and the footer. After loading more the
        // count is 14, and the existing account 测试用户 sits at row 12, the last user row.
        assertEquals(12, list.getAdapter().getItemCount());
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        assertEquals("测试用户", texts(row(list, 12)).get(0));

        EditText search = users.findViewById(IdRes.searchEdit);
        // The field has the focus (Robolectric keeps the activity's focus apart from the views').
        shadowOf(users).setCurrentFocus(search);
        search.setText("user3");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Three items are the header, the single match and the footer; of user1 to user10, only
        // user3 contains "user3".
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("用户3", texts(row(list, 1)).get(0));

        // Clicking a user row opens a list dialog of actions on that user.
        click(row(list, 1));
        pick("发送消息");
        Intent message = shadowOf(users).getNextStartedActivity();
        assertEquals(SendMessageActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(String.valueOf(server.user("user3").id), message.getStringExtra("uid"));

        StubServer.User user3 = server.user("user3");
        // A non-empty token is set so that the server emptying it can be seen after 注销用户.
        user3.token = "user3-token";
        click(row(list, 1));
        pick("注销用户");
        assertTrue(users.isFinishing());
        waitFor(() -> user3.token.isEmpty());
    }

    @Test
    public void usersLoadMoreFailureKeepsTheListAndMarksTheFooter() {
        for (int i = 1; i <= 10; i++) {
            server.addUser("user" + i, "pw", "用户" + i);
        }
        UserManageActivity users = start(UserManageActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) users.findViewById(IdRes.recyclerView)).getAdapter();
        // The first page holds ten of the twelve users, so a second page exists when the server is
        // stopped.
        waitFor(() -> adapter.getData().size() == 10);
        server.stop();
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // After the failed load the rows stay in place, and the empty-page text 暂无数据 does not
        // appear.
        assertFalse(texts(users.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void usersSearchedWhileANextPageLoadsShowOnlyTheFirstPage() throws Exception {
        // Twenty users give two full pages of ten.
        for (int i = 1; i <= 20; i++) {
            server.addUser("user" + i, "pw", "用户" + i);
        }
        UserManageActivity users = start(UserManageActivity.class);
        UserManageAdapter adapter = (UserManageAdapter) ((RecyclerView) users.findViewById(IdRes.recyclerView)).getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        adapter.getLoadMoreModule().loadMoreToLoading();
        shadowOf(Looper.getMainLooper()).idle();
        // The next page's answer has arrived and waits on the main thread when the user searches again.
        for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        menu(users, IdRes.searchMenu);
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Complete);
        // Ten items with 用户20, the newest, at the head show that the search reload replaced the
        // list and the late second page was not appended.
        assertEquals(10, adapter.getData().size());
        assertEquals("用户20", adapter.getItem(0).getName());
    }

    @Test
    public void withdrawalsRefusedByTheServerShowTheEmptyPage() {
        // The ordinary account is not an admin, so the server refuses the withdrawal list.
        signInAs(StubServer.TEST_ACCOUNT);
        WithdrawManageActivity screen = start(WithdrawManageActivity.class);
        waitFor(() -> texts(screen.getWindow().getDecorView()).contains("暂无数据"));
    }

    @Test
    public void withdrawalsCopyFillOrderMessageAndLogout() {
        StubServer.User user = signInAs(StubServer.TEST_ACCOUNT);
        // As the ordinary user: bind a payout account, gain coins, then request a withdrawal of
        // 30, which must succeed so that the admin list has a row.
        call(ApiUrls.BIND_ALIPAY, "name", "张三", "account", "zs@example.com");
        call(ApiPaths.COINS_PATH, "type_id", "103", "ext", "");
        assertTrue(call(ApiUrls.AMOUNT, "k", "10000", "amount", "30").isSuccess());
        signInAs(StubServer.ADMIN_ACCOUNT);

        WithdrawManageActivity screen = start(WithdrawManageActivity.class);
        RecyclerView list = screen.findViewById(IdRes.recyclerView);
        View row = row(list, 0);
        assertTrue(texts(row).contains("张三（zs@example.com）"));
        // Copying the order id stays disabled until an order id has been filled in.
        assertFalse(row.findViewById(IdRes.copyOrderButton).isEnabled());
        click(row.findViewById(IdRes.copyAccountButton));
        // The account copy button puts only the name on the clipboard and shows a toast.
        assertEquals("张三", clipboard());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        click(row.findViewById(IdRes.fillOrderButton));
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(IdRes.orderIdEdit)).setText("A123");
        clickDialogButton(dialog, "确定");
        // The filled order id appears in the row once the server has answered.
        waitFor(() -> texts(row(list, 0)).contains("A123"));
        // The user's own withdrawal list reads it too.
        signInAs(StubServer.TEST_ACCOUNT);
        // The withdrawal JSON that the user reads holds the id as a quoted string.
        assertTrue(call(ApiUrls.WITHDRAW_LIST).getData().contains("\"A123\""));
        signInAs(StubServer.ADMIN_ACCOUNT);
        click(row(list, 0).findViewById(IdRes.copyOrderButton));
        assertEquals("A123", clipboard());

        click(row(list, 0).findViewById(IdRes.transferFailButton));
        Intent message = shadowOf(screen).getNextStartedActivity();
        assertEquals(String.valueOf(user.id), message.getStringExtra("uid"));
        // Marking the transfer failed opens a message to that user with text beginning 提现失败.
        assertTrue(message.getStringExtra("content").startsWith("提现失败"));

        click(row(list, 0));
        pick("注销用户");
        assertTrue(screen.isFinishing());
        waitFor(() -> user.token.isEmpty());
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the clipboard's text; getText returns null when nothing has been copied, and
        // toString then throws.
        return clip.getText().toString();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // The month is zero-based as in Calendar, so (2026, 11, 1) shows as 2026-12-01.
        picker.updateDate(year, month, day);
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
    }

    @Test
    public void incomeAddedThenEditedWithItsAmount() {
        InComeActivity incomes = start(InComeActivity.class);
        menu(incomes, IdRes.menuAdd);
        EditInComeActivity editor = NoteSteps.open(incomes, EditInComeActivity.class);
        ((EditText) editor.findViewById(R.id.amountInput)).setText("12.5");
        click(editor.findViewById(R.id.timeView));
        pickDate(2026, 11, 1);
        assertEquals("2026-12-01", ((TextView) editor.findViewById(R.id.timeView)).getText().toString());
        click(editor.findViewById(R.id.saveButton));
        waitFor(editor::isFinishing);
        NoteSteps.finishInto(incomes, editor);
        RecyclerView list = incomes.findViewById(IdRes.recyclerView);
        // The amount 12.5 is shown with two decimals as 12.50.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && texts(row(list, 0)).contains("12.50"));
        assertEquals("2026-12-01", texts(row(list, 0)).get(0));

        click(row(list, 0));
        editor = NoteSteps.open(incomes, EditInComeActivity.class);
        EditText amount = editor.findViewById(R.id.amountInput);
        // The editor opened from a row is filled in from that entry, with the amount again at two
        // decimals.
        assertEquals("12.50", amount.getText().toString());
        amount.setText("20");
        click(editor.findViewById(R.id.saveButton));
        // editor is reassigned above, so it is not effectively final; the lambda needs this final
        // copy.
        EditInComeActivity saved = editor;
        waitFor(saved::isFinishing);
        NoteSteps.finishInto(incomes, editor);
        waitFor(() -> texts(row(list, 0)).contains("20.00"));
        // One entry with 20.00 shows that saving an opened entry updates it rather than adding a
        // second one.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void bannerEditedKeepsEmptyFieldsAndTheStoreShowsIt() {
        BannerActivity banners = start(BannerActivity.class);
        RecyclerView list = banners.findViewById(IdRes.recyclerView);
        assertEquals("首页轮播", texts(row(list, 0)).get(0));
        // The location label shows only on the first row of each location, so the second row's
        // label is hidden.
        assertEquals(View.GONE, row(list, 1).findViewById(IdRes.bannerLocation).getVisibility());
        click(row(list, 0));
        EditBannerActivity editor = NoteSteps.open(banners, EditBannerActivity.class);
        EditText name = editor.findViewById(IdRes.bannerNameInput);
        // The old name shows as a hint in an empty field; fields left empty keep their stored
        // values on save.
        assertEquals("记账好物", name.getHint().toString());
        name.setText("新年好物");
        click(editor.findViewById(IdRes.bannerTypePicker));
        assertEquals(11, NoteSteps.find(latestDialog().getWindow().getDecorView(), ListView.class).get(0).getCount());
        pick("101 实时榜单");
        // Picking "101 实时榜单" puts only the number before the space into the type field.
        assertEquals("101", ((EditText) editor.findViewById(IdRes.bannerTypeInput)).getText().toString());
        ((EditText) editor.findViewById(IdRes.bannerAppLocationInput)).setText("note");
        click(editor.findViewById(IdRes.bannerSave));
        waitFor(editor::isFinishing);
        assertTrue(call(ApiUrls.BANNER_LIST).getData().contains("\"app_location\":\"note\""));

        // A one-element array lets the anonymous callback hand its list out to the test.
        List<ThemeBean>[] shown = new List[1];
        ThemeApi.getInstance().loadThemes("首页轮播", "", new ThemeApi.ThemeCallback() {
            @Override
            public void onSuccess(List<ThemeBean> list) {
                shown[0] = list;
            }

            @Override
            public void onError(String msg) {
                // A load error becomes an assertion failure rather than leaving shown[0] null
                // until waitFor gives up.
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> shown[0] != null);
        ThemeBean first = shown[0].get(0);
        assertEquals("新年好物", first.name);
        assertEquals(101, first.type);
        // The url and image were left empty in the editor, so these are the banner's earlier
        // values, kept by the server.
        assertEquals("4", first.url);
        assertEquals("https://img.shop.example/theme/banner_ledger.png", first.image);
    }

    @Test
    public void eventsTheAppReportsAreCountedPerDay() {
        EventUtils.onEvent("记一笔");
        EventUtils.onEvent("记一笔");
        EventUtils.onEvent("领券");
        // Waiting for 领券, the last report, makes sure all three reports reached the server before
        // the screen loads.
        waitFor(() -> String.valueOf(call(ApiUrls.EVENT_LIST).getData()).contains("\"领券\""));
        EventActivity events = start(EventActivity.class);
        RecyclerView list = events.findViewById(IdRes.recyclerView);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertEquals(today, texts(row(list, 0)).get(0));
        boolean counted = false;
        for (int i = 0; i < ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size(); i++) {
            View row = row(list, i);
            // The date label shows only on the first row of a day; every event here is from today,
            // so only row 0 shows it.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.eventTime).getVisibility());
            // Some row must show 记一笔 with a count of 2, one for each report.
            counted |= texts(row).containsAll(java.util.Arrays.asList("记一笔", "2"));
        }
        assertTrue(counted);
    }

    @Test
    public void systemSettingsLoadedAndSaved() {
        SystemSetActivity settings = start(SystemSetActivity.class);
        View storeSwitch = settings.findViewById(R.id.store_switch);
        // The switch turns selected once the loaded setting arrives, and each click flips it and
        // saves it to the server.
        waitFor(storeSwitch::isSelected);
        click(storeSwitch);
        waitFor(() -> !storeSwitch.isSelected());
        assertEquals("false", server.setting("is_store"));

        click(settings.findViewById(R.id.withdraw_button));
        Dialog dialog = latestDialog();
        EditText first = dialog.findViewById(R.id.amount_edit1);
        assertEquals("1", first.getText().toString());
        assertEquals("50", ((EditText) dialog.findViewById(R.id.amount_edit4)).getText().toString());
        first.setText("2");
        clickDialogButton(dialog, "修改");
        // The four amount fields are saved joined by commas, so changing the first turns the list
        // into "2,10,30,50".
        waitFor(() -> "2,10,30,50".equals(server.setting("withdraw_amount")));
    }

    @Test
    public void messageNeedsBothFieldsAndReachesTheUser() {
        StubServer.User user = server.user(StubServer.TEST_ACCOUNT);
        // The content extra is null, so the input starts empty and the first send is refused.
        SendMessageActivity send = start(SendMessageActivity.class, "uid", String.valueOf(user.id), "content", null);
        click(send.findViewById(R.id.send_button));
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.content_input)).setText("您的提现已到账");
        click(send.findViewById(R.id.send_button));
        waitFor(send::isFinishing);
        assertEquals("您的提现已到账", user.messages().get(0).getString("content"));
    }

    private static Calendar day(int offset) {
        // Today shifted by offset days, keeping the current time of day.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, offset);
        return day;
    }

    @Test
    public void orderLogAddedOnlyForAnEndedHalfHour() {
        // Opened through the router path rather than by intent.
        RouterHelper.getInstance().build("/manage/order").navigation();
        OrderManageActivity logs = NoteSteps.openFromApp(OrderManageActivity.class);
        Calendar yesterday = day(-1);
        click(logs.findViewById(IdRes.order_start_date));
        pickDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DATE));
        click(logs.findViewById(IdRes.order_start_hour));
        pick("09");
        click(logs.findViewById(IdRes.order_start_minute));
        pick("30");
        // Picking 09:30 as the start fills the end as half an hour later, 10:00.
        assertEquals("10:00", ((TextView) logs.findViewById(IdRes.order_end_time)).getText().toString());
        click(logs.findViewById(IdRes.order_submit));
        String date = ((TextView) logs.findViewById(IdRes.order_start_date)).getText().toString();
        RecyclerView list = logs.findViewById(IdRes.order_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0
                && texts(row(list, 0)).contains(date + " 09:30:00 - " + date + " 10:00:00"));

        Calendar tomorrow = day(1);
        click(logs.findViewById(IdRes.order_start_date));
        pickDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DATE));
        click(logs.findViewById(IdRes.order_submit));
        // Tomorrow at 09:30 has not ended yet, so submitting is refused with a toast and no entry
        // is added.
        assertEquals("请选择正确的时间", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    private static void addOrderLogs(int count) {
        for (int i = 0; i < count; i++) {
            // Adds count logs on one fixed day, the i-th one from hour 10 + i; i = 0 gives
            // 10:00:00 to 10:30:00.
            call(ApiUrls.ORDER_LOG_ADD, "startTime", "2026-01-01 " + (10 + i) + ":00:00", "endTime", "2026-01-01 " + (10 + i) + ":30:00");
        }
    }

    @Test
    public void orderLogsLoadMoreRetriedAfterAFailureAsksForTheSamePage() throws Exception {
        addOrderLogs(16);
        OrderManageActivity logs = start(OrderManageActivity.class);
        RecyclerView list = logs.findViewById(IdRes.order_list);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The first page holds 15 of the 16 logs, so one more page remains.
        waitFor(() -> adapter.getData().size() == 15);
        server.stop();
        adapter.getLoadMoreModule().loadMoreToLoading();
        waitFor(() -> adapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // A fresh server on the same port, with the field repointed so that signInAs and later
        // calls reach it.
        StubServer again = StubServer.start(StubServer.PORT);
        try {
            server = again;
            signInAs(StubServer.ADMIN_ACCOUNT);
            addOrderLogs(16);
            adapter.getLoadMoreModule().loadMoreToLoading();
            // Sixteen items after the retry mean it asked for the second page again, which holds
            // the one remaining log, instead of moving on to a later page.
            waitFor(() -> adapter.getData().size() == 16);
        } finally {
            // Stops the restarted server whether or not the test passed.
            again.stop();
        }
    }

    @Test
    public void adsAddedEditedAndSwitchedOff() {
        AdManageActivity ads = start(AdManageActivity.class);
        menu(ads, IdRes.menuAdd);
        EditAdActivity editor = NoteSteps.open(ads, EditAdActivity.class);
        click(editor.findViewById(IdRes.adSave));
        // Saving with the fields still empty is refused with a toast.
        assertEquals("请输入完成后再保存", ShadowToast.getTextOfLatestToast());
        // Parallel arrays: the input ids are paired with values by index, six each.
        int[] inputs = {IdRes.adTitleInput, IdRes.adDescriptInput, IdRes.adImageUrlInput, IdRes.adSkipUrlInput,
                IdRes.adRateInput, IdRes.adTypeInput};
        String[] values = {"开屏广告", "新人礼", "https://img.example/ad.png", "https://shop.example/new", "5", "2"};
        for (int i = 0; i < inputs.length; i++) {
            ((EditText) editor.findViewById(inputs[i])).setText(values[i]);
        }
        // One toggle turns the ad on, shown by the row's status view being selected; the second
        // toggle in the edit below turns it off.
        click(editor.findViewById(IdRes.adStatusToggle));
        click(editor.findViewById(IdRes.adSave));
        waitFor(editor::isFinishing);
        NoteSteps.finishInto(ads, editor);
        RecyclerView list = ads.findViewById(IdRes.recyclerView);
        assertEquals("开屏广告", texts(row(list, 0)).get(0));
        assertTrue(row(list, 0).findViewById(IdRes.adStatus).isSelected());

        click(row(list, 0));
        EditAdActivity edit = NoteSteps.open(ads, EditAdActivity.class);
        EditText title = edit.findViewById(IdRes.adTitleInput);
        assertEquals("开屏广告", title.getText().toString());
        title.setText("开屏广告二");
        click(edit.findViewById(IdRes.adStatusToggle));
        click(edit.findViewById(IdRes.adSave));
        waitFor(edit::isFinishing);
        NoteSteps.finishInto(ads, edit);
        waitFor(() -> texts(row(list, 0)).contains("开屏广告二"));
        assertFalse(row(list, 0).findViewById(IdRes.adStatus).isSelected());
        // One entry shows the edit updated the ad rather than adding another.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void qqChatOpensForTheNumberEntered() {
        ShareQQActivity qq = start(ShareQQActivity.class);
        click(qq.findViewById(R.id.qq_send_button));
        assertEquals("请输入QQ号", ShadowToast.getTextOfLatestToast());
        ((EditText) qq.findViewById(R.id.qq_input)).setText("12345");
        click(qq.findViewById(R.id.qq_send_button));
        Intent chat = shadowOf(qq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The entered number goes into the chat link's uin parameter, opened with ACTION_VIEW.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", chat.getDataString());
    }

    @Test
    public void lostOrderFoundByItsNumber() {
        signInAs(StubServer.TEST_ACCOUNT);
        // The order is stored for the ordinary account; the search below looks it up by "T100".
        server.addOrder(StubServer.TEST_ACCOUNT, "1001", "T100");
        FindOrderActivity find = start(FindOrderActivity.class);
        click(find.findViewById(IdRes.find_order_search));
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        ((EditText) find.findViewById(IdRes.find_order_input)).setText("T999");
        click(find.findViewById(IdRes.find_order_search));
        waitFor(() -> "没有找到该订单".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown number leaves the screen open with a toast, while a found one closes it.
        assertFalse(find.isFinishing());
        ((EditText) find.findViewById(IdRes.find_order_input)).setText("T100");
        click(find.findViewById(IdRes.find_order_search));
        waitFor(find::isFinishing);
    }
}
