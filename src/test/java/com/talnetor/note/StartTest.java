/*
 * Drives the app's launch and main screen under Robolectric: the consent dialog on LoadActivity,
 * the timed hand-off to MainActivity, the main screen's tabs, dialogs and back-key handling, the
 * events posted when tabs are reselected, and the seeding of default accounts. Before each test a
 * StubServer is started on StubServer.PORT, and after each test it is stopped, so requests made
 * during launch reach a local server. Values read back through SpUtils and CacheManager show what
 * the launch persisted. One test registers the test instance itself on the event bus and collects
 * the posted event types into a list field.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.tapCentre;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.ui.load.LoadActivity;
import com.talnetor.note.ui.main.BillFragment;
import com.talnetor.note.ui.main.MainActivity;
import com.talnetor.note.ui.note.NoteQuickTranActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cache.CacheManager;
import eventbus.EventBusUtil;
import eventbus.EventMessage;
import notedb.DatabaseHelper;
import notedb.NoteRepository;
import prefs.util.SpUtils;
import router.RouterHelper;
import stubserver.StubServer;

/** The start: application, privacy consent, splash, the main screen on the bills tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * A new server is created for every test and stopped in stopServer, so the fixed port is free
     * again before the next test binds it.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Today's date as yyyy-MM-dd in the default locale and time zone, which is the form the stored
     * "start_time" value is compared against.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @Test
    public void firstStartAsksConsentThenShowsSplashThenMain() {
        // Before consent only the SDK set-up has run: the router works, the launch events do not.
        assertTrue(RouterHelper.getInstance().build("/myapp/bill").navigation() instanceof BillFragment);
        // An empty "start_time" here shows that launch-time recording has not run yet.
        assertEquals("", SpUtils.getString("start_time", ""));

        // setup() takes the activity through create, start and resume, and the consent dialog is
        // shown during that sequence.
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Dialog consent = latestDialog();
        assertTrue(consent.isShowing());
        clickDialogButton(consent, "同意");

        // Agreeing stores today's date as the start time and starts the store configuration fetch,
        // which the wait below polls for until the cache key "store_i" is filled.
        assertEquals(today(), SpUtils.getString("start_time", ""));
        waitFor(() -> CacheManager.getInstance().getString("store_i") != null);
        ViewGroup container = load.findViewById(R.id.container);
        assertTrue("splash ad shown", container.getChildCount() > 0);
        // The splash view is already in the container, but nothing has been started yet;
        // idleFor(6000) lets the splash period pass, after which MainActivity is the next started
        // activity and LoadActivity finishes.
        assertNull(shadowOf(load).getNextStartedActivity());
        idleFor(6000);
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(load.isFinishing());

        // A later start shows no consent dialog.
        ShadowDialog.reset();
        // The dialog record is cleared just before this, so latestDialog sees only dialogs from
        // this second launch; consent is already remembered, so none appears.
        Robolectric.buildActivity(LoadActivity.class).setup();
        assertNull(latestDialog());
    }

    @Test
    public void disagreeingClosesTheLaunchScreen() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Declining finishes the launch screen and leaves "start_time" unset, so nothing from the
        // launch is recorded.
        clickDialogButton(latestDialog(), "不同意");
        assertTrue(load.isFinishing());
        assertEquals("", SpUtils.getString("start_time", ""));
    }

    @Test
    public void baiduChannelOpensMainAtOnce() {
        // Sets the "UMENG_CHANNEL" metadata to "BD" for this test only, and with "privacy_agreed"
        // already stored no consent dialog appears; MainActivity is started during setup, without
        // the splash wait.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "BD");
        SpUtils.putString("privacy_agreed", "true");
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        Intent next = shadowOf(load).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsTabsBillsAndLoginPrompt() {
        // Gives the server a product at version "9.0" with the text "新版本" and an empty payload;
        // the update check later shows a dialog containing that text.
        server.setProduct("记账", "9.0", "新版本", "", new byte[0]);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        List<String> tabs = texts(main.findViewById(R.id.bottomNavigationBar));
        // The bar's icon views yield empty strings, which are dropped so that only the five labels
        // are compared, in order.
        tabs.removeIf(String::isEmpty);
        assertEquals(List.of("发现", "报表", "账单", "账户", "我的"), tabs);
        // The bills fragment is tab index 2, tagged "main_activity_nav_2", and it is the visible
        // tab at start.
        Fragment bills = main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_2");
        assertTrue(bills instanceof BillFragment && bills.isVisible());
        TextView month = bills.requireView().findViewById(R.id.frag_bill_month);
        // The month totals load asynchronously; on an empty database both are 0, giving for
        // example "05月 收 0 / 支 0".
        waitFor(() -> month.getText().toString().endsWith("收 0 / 支 0"));
        assertEquals(new SimpleDateFormat("MM月").format(new Date()) + " 收 0 / 支 0", month.getText().toString());

        // The login prompt: 暂不登录 closes it, 去登录 opens the login screen.
        Dialog prompt = null;
        // Several dialogs can be shown at once, such as the update dialog, so the prompt is picked
        // by its text rather than by order.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (texts(d.getWindow().getDecorView()).contains("嗨，请先登录以便实时同步数据哦！")) {
                prompt = d;
            }
        }
        assertNotNull(prompt);
        clickDialogButton(prompt, "去登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickDialogButton(prompt, "暂不登录");
        assertFalse(prompt.isShowing());

        // The update check asked the server stand-in, which has a newer version.
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (texts(d.getWindow().getDecorView()).contains("新版本")) {
                    return true;
                }
            }
            return false;
        });

        // The quick-add button, tapped at its centre over the bottom bar, opens the quick note screen;
        // on another tab the 账单 button there goes back to the bills tab.
        tapCentre(main.findViewById(R.id.bill));
        // Selecting tab 1 hides the bills tab; tapping billTab brings index 2 back into view.
        assertEquals(NoteQuickTranActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(1, true);
        tapCentre(main.findViewById(R.id.billTab));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_2").isVisible());

        // Back twice within 2 s exits.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first back press shows the toast and does not finish; the second press finishes the
        // activity.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Filled by onEvent only while the test is registered on the bus, in the order in which events
     * are posted.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMessage message) {
        // Keeps only the event's type string; the rest of the message is not checked.
        events.add(message.type);
    }

    @Test
    public void reselectingATabPostsItsEvent() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EventBusUtil.register(this);
        // Reselecting tab 0 posts "TASK_HOME", reselecting tab 3 posts "COUNT_HOME", and selecting
        // tab 2 posts "BILL_HOME". The test unregisters before asserting, so later posts cannot
        // change the list.
        main.onTabReselected(0);
        main.onTabReselected(3);
        main.onTabSelected(2);
        EventBusUtil.unregister(this);
        assertEquals(List.of("TASK_HOME", "COUNT_HOME", "BILL_HOME"), events);
    }

    @Test
    public void defaultAccountsAreSeededOnce() {
        DatabaseHelper.getInstance().initDefaults();
        // The second call must add no duplicates; exactly two accounts must exist.
        DatabaseHelper.getInstance().initDefaults();
        List<String> names = new ArrayList<>();
        for (TCount count : NoteRepository.getAllCounts()) {
            names.add(count.getCount());
        }
        // A null comparator sorts by natural String order, so the check does not depend on the
        // repository's row order.
        names.sort(null);
        assertEquals(List.of("微信", "支付宝"), names);
    }
}
