/*
 * Drives the note app's sync, profile, welcome and mine screens under Robolectric against the stub
 * server that NoteAppRule holds. Each test checks both what the screens show and what the server's
 * user record ends up holding. Sync tests build local accounts and records with helpers from the
 * accounts and bills tests, then tap the sync button and wait on the log the screen prints. They
 * then clear NoteRepository, so the same sign-in acts as a fresh install that pulls the data back.
 * Profile and mine tests first give the user coins and an admin message on the server, then check
 * the header figures and which activity each tapped item starts. Local data, the login state in
 * preferences, SyncLog and CacheManager outlive a single screen, so each test sets them up before
 * it builds its activities.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyvera.store.ui.home.StoreMainActivity;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.zxing.CaptureActivity;
import com.cyvera.store.ui.user.order.view.OrderActivity;
import com.zenraria.aboutus.AboutActivity;
import com.zenraria.aboutus.help.view.HelpActivity;
import com.talnetor.note.core.ui.app.LoanCalculateActivity;
import com.talnetor.note.core.ui.caleandar.CaleandarActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.zenraria.user.info.view.UserInfoActivity;
import com.zenraria.user.set.SetActivity;
import com.talnetor.note.core.ui.main.UserActivity;
import com.talnetor.note.core.ui.main.UserFragment;
import com.talnetor.note.core.ui.main.UserInfoBean;
import com.talnetor.note.core.ui.syn.SynActivity;
import com.talnetor.note.core.ui.welcome.WelcomeActivity;
import com.talnetor.note.core.utils.syn.SyncLog;
import com.talnetor.note.ui.main.BillAdapter;
import com.talnetor.note.ui.main.MainActivity;
import com.zenraria.common.network.HttpResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.ApiPaths;
import api.ApiUrls;
import cache.CacheManager;
import eventbus.EventBusUtil;
import eventbus.EventMessage;
import notedb.NoteRepository;
import prefs.util.SpUtils;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** Sync (backup and restore) and the mine tab with the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SyncMineTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * The view must be a TextView; an id of any other view type fails with a ClassCastException
     * rather than an assertion.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The test user's data on the server: a note and an account, backed up from a first device. */
    private StubServer.User backedUpUser() {
        // The login test below expects the cash account to read 88 after restore, which is the 100
        // set here less the 12 spent by the record that follows.
        StubServer.User user = NoteSteps.signIn(noteApp.server());
        AccountsTest.account("现金", 0, 100);
        BillsTest.record(-1, 12, "餐饮", "现金", System.currentTimeMillis());
        // One sync on a throwaway screen uploads both the record and the account before the local
        // copy is dropped.
        sync(Robolectric.buildActivity(SynActivity.class).setup().get());
        // Clearing the repository leaves the server copy as the only one, so the caller starts out
        // like a second device.
        NoteRepository.reset();
        return user;
    }

    /** Posts to the server stand-in as the signed-in user; it must succeed. */
    private static void post(String path, String... params) {
        HttpResult answer = NoteSteps.call(path, params);
        // The server's message is the assertion text, so a refused call fails with the server's
        // own reason.
        assertTrue(answer.getMessage(), answer.isSuccess());
    }

    /** The test user with 20 coins today and one unread message (sent by the admin). */
    private StubServer.User userWithCoinsAndAMessage() {
        // The send-message call goes out as whoever is signed in, so the admin signs in first and
        // the test user signs in again afterwards to collect the coins.
        NoteSteps.signIn(noteApp.server(), StubServer.ADMIN_ACCOUNT);
        StubServer.User user = noteApp.server().user(StubServer.TEST_ACCOUNT);
        // The uid is the test user's server id, so the message lands in that user's inbox and
        // later shows as the badge count of 1.
        post(ApiUrls.SEND_MESSAGE_URL, "uid", String.valueOf(user.id), "content", "你好");
        NoteSteps.signIn(noteApp.server());
        // Type 101 is the reward that the splash task grants in the task tests, worth the 20 coins
        // that the profile tests below expect.
        post(ApiPaths.COINS_PATH, "type_id", "101", "ext", "");
        return user;
    }

    /**
     * Taps sync and waits for its four steps (note backup and fetch, account backup and fetch) in
     * the log that the screen shows under its title line.
     */
    private static void sync(SynActivity screen) {
        // SyncLog keeps its entries across runs, so the count before the tap is the base. For
        // example, with 6 entries from earlier syncs the wait is for 6 + 4 + 2 = 12 shown lines:
        // the four steps of this run plus two more lines that the expected count always includes.
        int logs = SyncLog.getLogs().size();
        screen.findViewById(R.id.synButton).performClick();
        // split drops trailing empty strings, so a final newline does not add to the line count.
        waitFor(() -> text(screen, R.id.synLog).split("\n").length == logs + 4 + 2);
    }

    @Test
    public void backupAndRestoreBringNotesAndBalancesToASecondDevice() {
        StubServer.User user = NoteSteps.signIn(noteApp.server());
        // With the log cleared, the log marks checked later can only come from syncs in this test.
        SyncLog.clearLogs();
        SynActivity screen = Robolectric.buildActivity(SynActivity.class).setup().get();
        // Before any sync, both time lines end in "无", the text shown for no sync yet.
        assertEquals("记录同步时间：无", text(screen, R.id.noteSynTime));
        assertEquals("账户同步时间：无", text(screen, R.id.countSynTime));
        // With no notes at all, the accounts still get their own sync time.
        sync(screen);
        // Once a sync has run, a time replaces that text on both lines, even though there were no
        // notes to send.
        assertFalse(text(screen, R.id.noteSynTime).endsWith("无"));
        assertFalse(text(screen, R.id.countSynTime).endsWith("无"));

        AccountsTest.account("现金", 0, 100);
        BillsTest.record(1, 25, "奖金", "支付宝", System.currentTimeMillis());
        BillsTest.record(-1, 8.5f, "购物", "微信", System.currentTimeMillis());
        sync(screen);
        // The server now holds exactly the two records; the first sync had none to upload.
        assertEquals(2, user.notes().size());
        // Both marks must appear in the log, each standing for a step of these syncs that
        // succeeded.
        assertTrue(text(screen, R.id.synLog).contains("📃⬆✅"));
        assertTrue(text(screen, R.id.synLog).contains("💳⬇✅"));

        // A fresh install signed in as the same user gets the notes and balances, positive or spent
        // into the negative, once each, over the zero balances of its own default accounts; the
        // stand-in keeps them as the active ones.
        NoteRepository.reset();
        // A new SynActivity on the emptied repository plays the part of the second device.
        SynActivity second = Robolectric.buildActivity(SynActivity.class).setup().get();
        sync(second);
        // The second sync must not add copies: the counts and balances checked next are the same
        // as after one sync.
        sync(second);
        assertEquals(2, NoteRepository.getAllNotes().size());
        // 100 is the opening balance given to the cash account; 25 is the income recorded into 支付宝
        // and -8.5 the spending from 微信, both starting from zero.
        assertEquals(100, balance("现金"), 0);
        assertEquals(25, balance("支付宝"), 0);
        assertEquals(-8.5, balance("微信"), 0);
        // Three accounts locally, one per name, with no duplicate left over from the fresh
        // install's default accounts.
        assertEquals(3, NoteRepository.getAllCounts().size());
        // Only server rows with a positive status are gathered, keyed by account name, so inactive
        // rows do not count.
        java.util.Map<String, Double> active = new java.util.HashMap<>();
        for (com.alibaba.fastjson.JSONObject count : user.counts()) {
            if (count.getIntValue("status") > 0) {
                // put returns the earlier value for a repeated name, so a second active row for
                // one account fails the assertNull.
                assertNull(active.put(count.getString("count"), count.getDoubleValue("amount")));
            }
        }
        // Map.of demands exactly these three names and amounts, so any extra active account also
        // fails.
        assertEquals(java.util.Map.of("现金", 100.0, "支付宝", 25.0, "微信", -8.5), active);
    }

    @Test
    public void profileScreenShowsTheServersUserAndOpensItsItems() {
        userWithCoinsAndAMessage();
        // Writing null under the per-user key drops any cached profile, so the screen has to wait
        // for the server.
        CacheManager.getInstance().putObject("note_a" + LoginStateUtils.getUserId(), null);
        // First login: nothing cached, the screen waits for the server's answer.
        UserActivity screen = Robolectric.buildActivity(UserActivity.class).setup().get();
        // The name appears only once the server's answer has arrived.
        waitFor(() -> text(screen, R.id.text_user_name).equals("测试用户"));
        assertEquals("您已记账0天", text(screen, R.id.textField1));
        // The badge counts the one unread admin message.
        assertEquals("1", text(screen, R.id.text_badge));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.avatarFrame).getVisibility());
        // After the answer, the profile has been cached under the same per-user key.
        assertNotNull(CacheManager.getInstance().getObject("note_a" + LoginStateUtils.getUserId(), UserInfoBean.class));

        screen.findViewById(R.id.text_syn).performClick();
        // The started intent is taken from the activity's own shadow queue.
        assertEquals(SynActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.teamBack).performClick();
        // The back control finishes the screen.
        assertTrue(screen.isFinishing());

        // Signed out, the items lead to the login.
        LoginStateUtils.setUserId(-1);
        // Setting the id to -1 is how these tests sign out; a screen built afterwards sees no
        // user.
        UserActivity out = Robolectric.buildActivity(UserActivity.class).setup().get();
        // Signed out, the name line shows the login prompt.
        assertEquals("点击登录", text(out, R.id.text_user_name));
        out.findViewById(R.id.text_syn).performClick();
        // openFromApp asserts that the login screen was the activity started.
        NoteSteps.openFromApp(LoginActivity.class);
    }

    @Test
    public void profileFragmentShowsTheCoinsOfTheDayMonthAndBalance() {
        userWithCoinsAndAMessage();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the wait begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        // All three figures are 20 because the one grant was made today, so it counts for the day,
        // the month and the balance alike.
        waitFor(() -> text(host, R.id.coinsBalance).equals("20"));
        assertEquals("20", text(host, R.id.coinsDay));
        assertEquals("20", text(host, R.id.coinsMonth));
        assertEquals("测试用户", text(host, R.id.nameText));
        assertEquals("1", text(host, R.id.text_badge));
        host.findViewById(R.id.textField6).performClick();
        // The fragment's sync item starts SynActivity through the host activity.
        assertEquals(SynActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the pages that the pager holds: the one shown and its neighbours. */
    private static void clickPages(ViewPager pager) {
        // The pager keeps only the shown page and its neighbours as children. At page 0 the taps
        // reach pages 0 and 1; at page 2 they reach pages 1 and 2.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
        }
    }

    @Test
    public void welcomePagesShowTheirDotAndTheLastOneOpensTheMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = welcome.findViewById(R.id.vp);
        LinearLayout dots = welcome.findViewById(R.id.dots_ll);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        // Opening the welcome screen has stored the app's version code under this key in the
        // preferences.
        assertEquals(String.valueOf(com.blankj.utilcode.util.AppUtils.getAppVersionCode()), SpUtils.getString("note_a", ""));

        // The first pages lead nowhere; the last one opens the main screen.
        clickPages(pager);
        // Neither of the first two pages finishes the screen.
        assertFalse(welcome.isFinishing());
        // Passing false skips the scroll animation, so the last page and its dot are current
        // before the colour checks.
        pager.setCurrentItem(2, false);
        int selected = welcome.getColor(R.color.accent);
        // The dot of the shown page takes the accent colour, and the first dot no longer has it.
        assertEquals(selected, ((GradientDrawable) dots.getChildAt(2).getBackground()).getColor().getDefaultColor());
        assertFalse(selected == ((GradientDrawable) dots.getChildAt(0).getBackground()).getColor().getDefaultColor());
        clickPages(pager);
        // Now the last page is among the children, and its tap finishes the welcome screen.
        assertTrue(welcome.isFinishing());
        NoteSteps.openFromApp(MainActivity.class);
    }

    @Test
    public void billsAndAccountsTabsSyncOnLoginAndForgetTheNotesOnLogout() {
        // Leaves the server with one record and the cash account, and the device with no local
        // data.
        backedUpUser();
        // Signed out, the main screen's bills list starts empty.
        LoginStateUtils.setUserId(-1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bills = main.findViewById(R.id.recyclerView);
        assertEquals(0, ((BillAdapter) bills.getAdapter()).getData().size());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.id_account_text)).setText(StubServer.TEST_ACCOUNT);
        ((TextView) login.findViewById(R.id.id_password_text)).setText(StubServer.TEST_PASSWORD);
        // Tapping the agreement checks it; without it, the login is refused, as the user centre
        // tests show.
        login.findViewById(R.id.id_agreement).performClick();
        login.findViewById(R.id.id_login).performClick();
        // Logging in triggers a sync that fills the list with the one backed-up record; the
        // accounts get a wait of their own.
        waitFor(() -> ((BillAdapter) bills.getAdapter()).getData().size() == 1);
        waitFor(() -> NoteRepository.getAllCounts().size() == 3);
        // The restored 100 opening balance less the restored 12 spent leaves 88.
        assertEquals(88, balance("现金"), 0);

        LoginStateUtils.setUserId(-1);
        // This is the logout event, posted after the id has already been cleared; the main screen
        // responds by emptying its list and the local notes.
        EventBusUtil.postEvent(new EventMessage("EXIT_LOGIN", null));
        waitFor(() -> ((BillAdapter) bills.getAdapter()).getData().isEmpty());
        assertTrue(NoteRepository.getAllNotes().isEmpty());
    }

    /** Shows the mine tab and returns its view. */
    private static View openMineTab(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(4, true);
        // selectTab posts the fragment change; idling the main looper runs it before the lookup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The tag ends in the tab index, 4 for the mine tab.
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_4");
        assertTrue(mine.isVisible());
        // requireView throws if the fragment has no view yet.
        return mine.requireView();
    }

    /** Taps the view showing the text (or the row around it that takes taps), and returns what it opened. */
    private static Intent tap(View root, String text, Class<?> opened) {
        // Laid out tall, so that all the rows exist.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        // Every TextView under the root is compared by its exact text, and the first match is the
        // one tapped.
        for (TextView view : NoteSteps.find(root, TextView.class)) {
            if (view.getText().toString().equals(text)) {
                View tapped = view;
                // A label often has no listener of its own, so the walk climbs to the nearest
                // ancestor that has one.
                while (!tapped.hasOnClickListeners()) {
                    tapped = (View) tapped.getParent();
                }
                tapped.performClick();
                // peek leaves the started intent queued while waiting; getNext then removes it, so
                // the next tap starts from an empty queue.
                waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                // Fails when the item opened a different screen from the one named.
                assertEquals(opened.getName(), intent.getComponent().getClassName());
                return intent;
            }
        }
        // No TextView had the text at all.
        throw new AssertionError("no " + text);
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachItem() {
        // The controller is kept so that the screen can be paused and resumed after the sign-in
        // below.
        org.robolectric.android.controller.ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View mine = openMineTab(main);
        assertEquals("点击登录", text(main, R.id.header_user_tv_name));
        // Signed out, the day counter shows zero and the message counter is hidden.
        assertEquals("您已记账第0天", text(main, R.id.header_user_tv_day));
        assertEquals(View.GONE, mine.findViewById(R.id.messageCountText).getVisibility());
        // Signed out, the header, messages and sync lead to the login.
        tap(mine, "点击登录", LoginActivity.class);
        // The tab shows all three section titles.
        assertTrue(AppTestSupport.texts(mine).containsAll(java.util.List.of("购物娱乐", "记账工具", "更多")));
        tap(mine, "数据同步", LoginActivity.class);
        // The messages view is tapped directly rather than through tap(), and the started screen
        // is checked from the application.
        mine.findViewById(R.id.messageView).performClick();
        NoteSteps.openFromApp(LoginActivity.class);

        // Back from signing in, the header shows the user.
        userWithCoinsAndAMessage();
        // Pausing and resuming makes the mine tab reload the user who is now signed in.
        controller.pause().resume();
        waitFor(() -> text(main, R.id.header_user_tv_name).equals("测试用户"));
        // The unread count is the one admin message.
        assertEquals("1", text(main, R.id.messageCountText));
        // The intent from the tap is started as a real screen, to see that it loads the user's
        // name.
        UserInfoActivity info = NoteSteps.start(tap(mine, "测试用户", UserInfoActivity.class), UserInfoActivity.class);
        waitFor(() -> text(info, R.id.name_text).equals("测试用户"));
        tap(mine, "数据同步", SynActivity.class);
        tap(mine, "日历", CaleandarActivity.class);
        tap(mine, "明细", NoteDetailActivity.class);
        tap(mine, "设置", SetActivity.class);
        tap(mine, "淘宝精选", StoreMainActivity.class);
        // The three hot-sale items open the store web page at different categories, 10, 0 and 20,
        // carried at the end of the url extra.
        assertTrue(tap(mine, "京东热卖", StoreWebActivity.class).getStringExtra("url").endsWith("#/pages/good-tab?cat=10"));
        assertTrue(tap(mine, "淘宝热卖", StoreWebActivity.class).getStringExtra("url").endsWith("#/pages/good-tab?cat=0"));
        assertTrue(tap(mine, "多多热卖", StoreWebActivity.class).getStringExtra("url").endsWith("#/pages/good-tab?cat=20"));
        // This item's url extra is a fixed external page rather than a store route.
        assertEquals("https://h5.m.taobao.com/app/cz/cost.html", tap(mine, "充值中心", StoreWebActivity.class).getStringExtra("url"));
        // The orders screen is told that it was opened from the mine tab.
        assertEquals("mine", tap(mine, "我的订单", OrderActivity.class).getStringExtra("location"));
        tap(mine, "关于我们", AboutActivity.class);
        tap(mine, "帮助中心", HelpActivity.class);
        // The loan calculator screen gets a fixed page address as its url extra.
        assertEquals("https://m.anjuke.com/bj/caculator", tap(mine, "房贷计算器", LoanCalculateActivity.class).getStringExtra("url"));
        assertTrue(tap(mine, "请输入你要搜索的内容", StoreWebActivity.class).getStringExtra("url").endsWith("#/pages/search-input"));
        // The camera permission is granted first, and the scan item is then expected to start
        // CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        tap(mine, "扫一扫", CaptureActivity.class);
    }
}
