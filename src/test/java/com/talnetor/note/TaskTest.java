/*
 * Tests the find tab under Robolectric: the task and store pages of TaskProFragment, the store's
 * category tabs, and the TaskFragment task list with its coin figures, records and rewards.
 * Helpers find child fragments by type, lay out RecyclerViews tall enough to build their rows, and
 * tap task rows with a pause longer than the list's half-second debounce. Rewards are checked in
 * two places: as coin records of a type on the stub server's user (101 splash, 102 popup, 103
 * video, 105 ad click), and in the dialog that announces them. Each test runs AppInitializer first
 * and, where it needs a user, signs in before MainActivity is built so the tab loads that user.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.openFromApp;
import static com.talnetor.note.NoteSteps.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.cyvera.store.ui.other.webview.StoreWebActivity;
import com.cyvera.store.ui.user.login.view.LoginActivity;
import com.cyvera.task.view.SplashAdActivity;
import com.cyvera.task.view.StoreFragment;
import com.cyvera.task.view.TaskFragment;
import com.cyvera.task.view.TaskProFragment;
import com.google.android.material.tabs.TabLayout;
import com.talnetor.note.ui.main.MainActivity;
import com.zenraria.coins.code.view.CodeActivity;
import com.zenraria.coins.glod_detail.view.GoldDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.manager.AdPositionManager;
import app.startup.AppInitializer;
import stubserver.StubServer;

/** The 发现 tab: its task and store pages, the tasks and their rewards, the reward popup. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * JUnit runs this inside the rule, so each test initialises the app after the rule's own
     * setup.
     */
    @Before
    public void adsConfigured() {
        // As after the privacy consent: the ads SDK has its ad units.
        AppInitializer.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Index 0 of the bottom bar is the find tab; idling runs the posted fragment transaction, and
     * the cast fails if that tab holds another fragment.
     */
    private static TaskProFragment openFindTab(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        return (TaskProFragment) main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_0");
    }

    /**
     * Returns the first child fragment of the type; the AssertionError names the type that is
     * missing.
     */
    private static <F extends Fragment> F child(Fragment parent, Class<F> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Measuring with AT_MOST 20000 lets the list grow to fit its rows, so layout creates a holder
     * for each position; findViewHolderForAdapterPosition returns null for any position left
     * without one.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the task row of the name (taps closer than half a second apart count once). */
    private static void tapTask(TaskFragment tasks, String name) {
        // The pause is in real time, not in Robolectric's clock.
        try {
            // 600 ms keeps each tap more than half a second after the last, so back-to-back calls
            // are not merged into one.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of tapping too early.
            throw new AssertionError(e);
        }
        RecyclerView list = NoteSteps.view(tasks, R.id.taskRecycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // texts(row) lists the row's strings and contains matches a whole string, so "注册" does
            // not match "去注册".
            if (texts(row).contains(name)) {
                row.performClick();
                // Idling runs what the click posted before the caller checks for started screens
                // or dialogs.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // No row of the task list shows the name.
        throw new AssertionError("no task " + name);
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) NoteSteps.view(fragment, id)).getText().toString();
    }

    /** Whether the dialog shown last shows the text. */
    private static boolean told(String text) {
        Dialog dialog = latestDialog();
        // Only the newest dialog counts, and only while it is showing; an older dialog with the
        // same text does not.
        return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
    }

    private static boolean granted(StubServer.User user, int type) {
        // Any coin record of that type on the server passes, whatever its amount or how many there
        // are.
        return user.coins().stream().anyMatch(c -> c.getIntValue("type_id") == type);
    }

    @Test
    public void findTabShowsTaskAndStorePagesInStep() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskProFragment pro = openFindTab(main);
        ViewPager pages = NoteSteps.view(pro, R.id.viewpager);
        View taskTitle = NoteSteps.view(pro, R.id.tab_0);
        View storeTitle = NoteSteps.view(pro, R.id.tab_1);
        assertEquals(0, pages.getCurrentItem());
        // Page 0 starts with its title selected and the other one not.
        assertTrue(taskTitle.isSelected() && !storeTitle.isSelected());

        storeTitle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pages.getCurrentItem());
        // The title tap changes the page, and the page change moves the selection.
        assertTrue(storeTitle.isSelected() && !taskTitle.isSelected());
        pages.setCurrentItem(0);   // a swipe back
        // The selection also follows a page change that did not come from a title tap.
        assertTrue(taskTitle.isSelected() && !storeTitle.isSelected());

        // Reselecting the tab switches the page.
        main.onTabReselected(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Reselecting the tab while on page 0 moved the pager to page 1.
        assertEquals(1, pages.getCurrentItem());

        // The store: featured first, then the categories; the filter popup picks one.
        StoreFragment store = child(pro, StoreFragment.class);
        TabLayout tabs = NoteSteps.view(store, R.id.tabLayout);
        ViewPager storePages = NoteSteps.view(store, R.id.pager);
        // The first category tab is the featured one.
        assertEquals("精选", tabs.getTabAt(0).getText().toString());
        // More than two tabs, so index 2 exists for the filter check.
        assertTrue(tabs.getTabCount() > 2);
        String third = tabs.getTabAt(2).getText().toString();
        NoteSteps.view(store, R.id.filterBtn).performClick();
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup content's first child holds one row per category in tab order, so row 2 shows
        // the same text as tab 2.
        ViewGroup popupRows = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals(third, ((TextView) popupRows.getChildAt(2)).getText().toString());
        popupRows.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Picking row 2 moves the store pager to page 2 and closes the popup.
        assertEquals(2, storePages.getCurrentItem());
        assertFalse(popup.isShowing());
        // A new view of the store page (as back from the back stack) has each category once.
        int count = tabs.getTabCount();
        // Detaching and attaching rebuild the fragment's view; the tab count must not grow, so the
        // categories are not added a second time.
        pro.getChildFragmentManager().beginTransaction().detach(store).commitNow();
        pro.getChildFragmentManager().beginTransaction().attach(store).commitNow();
        assertEquals(count, ((TabLayout) NoteSteps.view(store, R.id.tabLayout)).getTabCount());

        // Search opens the store's search page.
        NoteSteps.view(pro, R.id.search).performClick();
        // The search control starts the store's web page from the main activity, with the search
        // path at the end of its url.
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreWebActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getStringExtra("url").endsWith("#/pages/search-input"));
    }

    @Test
    public void signedOutTasksShowZerosAndRegister() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskFragment tasks = child(openFindTab(main), TaskFragment.class);
        // Signed out, the balance and day figures are both 0.
        assertEquals("0", text(tasks, R.id.balanceCoins));
        assertEquals("0", text(tasks, R.id.dayCoins));
        RecyclerView records = NoteSteps.view(tasks, R.id.coinsRecycler);
        // The single record row is the registration entry.
        assertEquals(1, records.getAdapter().getItemCount());
        assertTrue(texts(row(records, 0)).contains("注册"));
        RecyclerView list = NoteSteps.view(tasks, R.id.taskRecycler);
        // The second task row offers registration.
        assertTrue(texts(row(list, 1)).contains("去注册"));
        // The wait ends when a view has been added to the banner container, which relies on the ad
        // units set up before each test.
        waitFor(() -> ((ViewGroup) NoteSteps.view(tasks, R.id.bannerContainer)).getChildCount() > 0);

        // Both the register task and the balance area lead to the login screen.
        tapTask(tasks, "注册");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        NoteSteps.view(tasks, R.id.balanceLayout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInTasksShowCoinsAndOpenTheirScreens() {
        StubServer server = noteApp.server();
        signIn(server);
        // Gives the test user a 1000-coin record of type 4 under the shown title.
        server.addCoins(StubServer.TEST_ACCOUNT, 4, "订单返利", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskFragment tasks = child(openFindTab(main), TaskFragment.class);
        // Waits for the server's answer; since the grant is from today, the month and day figures
        // equal the balance.
        waitFor(() -> text(tasks, R.id.balanceCoins).equals("1000"));
        assertEquals("1000", text(tasks, R.id.monthCoins));
        assertEquals("1000", text(tasks, R.id.dayCoins));
        RecyclerView records = NoteSteps.view(tasks, R.id.coinsRecycler);
        // One record row, showing the grant as "+1000金币".
        waitFor(() -> records.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(records, 0)).contains("+1000金币"));
        // No inviter yet: the invite-code task second.
        RecyclerView list = NoteSteps.view(tasks, R.id.taskRecycler);
        // With no inviter yet, the invite-code task sits second.
        assertTrue(texts(row(list, 1)).contains("输入邀请码"));

        tapTask(tasks, "输入邀请码");
        // openFromApp asserts that CodeActivity was the screen started.
        openFromApp(CodeActivity.class);
        // A record row opens the coin detail screen.
        row(records, 0).performClick();
        openFromApp(GoldDetailActivity.class);
        tapTask(tasks, "记一笔账");
        // The quick-note screen is checked by its class name.
        assertEquals("com.talnetor.note.core.ui.note.NoteQuickActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoTaskRewardsThenCoolsDownAndSplashTaskRewards() {
        StubServer.User user = signIn(noteApp.server());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskFragment tasks = child(openFindTab(main), TaskFragment.class);
        // Waits for the balance to show 0 before any task is tapped.
        waitFor(() -> text(tasks, R.id.balanceCoins).equals("0"));

        // The video plays to its end, then the reward (103) is granted and told.
        tapTask(tasks, "视频打卡");
        // The reward is looked for only after 15 seconds of idling.
        idleFor(15_000);
        waitFor(() -> granted(user, 103));
        waitFor(() -> told("打卡成功，+50金币"));
        // The balance goes from 0 to 50, the amount the dialog announces for the video reward.
        waitFor(() -> text(tasks, R.id.balanceCoins).equals("50"));
        // Kept to show that the next tap opens no new dialog.
        Dialog told = latestDialog();

        // In its cooldown the task does nothing and shows the time left.
        tapTask(tasks, "视频打卡");
        // The same dialog is still the newest, so the tap during the cooldown showed nothing new.
        assertSame(told, latestDialog());
        RecyclerView list = NoteSteps.view(tasks, R.id.taskRecycler);
        // Row 3 is the video task; its countdown reads 30:00 or anything from 29:00 to 29:59, so
        // the thirty-minute cooldown has only just begun.
        assertTrue(texts(row(list, 3)).stream().anyMatch(t -> t.matches("(30:00|29:[0-5][0-9])")));

        // The splash task: the splash ad, shown, earns 101; the screen closes when it ends.
        tapTask(tasks, "启动页打卡");
        // The splash ad screen is started from the main activity.
        SplashAdActivity splash = open(main, SplashAdActivity.class);
        waitFor(() -> granted(user, 101));
        // The splash reward is announced as 20 coins.
        waitFor(() -> told("启动页打卡，+20金币"));
        idleFor(6000);
        // After 6 seconds of idling, the splash has ended and its screen is finishing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rewardPopupShowsNativeAdCountsDownAndPays() {
        StubServer.User user = signIn(noteApp.server());
        AdPositionManager.instanceCount = 1;   // the splash step of the card tasks is passed
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TaskFragment tasks = child(openFindTab(main), TaskFragment.class);
        waitFor(() -> text(tasks, R.id.balanceCoins).equals("0"));

        tapTask(tasks, "弹窗打卡");
        // The wait ends only once the newest dialog is showing and has an ad container.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(R.id.adContainer) != null);
        Dialog popup = latestDialog();
        String message = ((TextView) popup.findViewById(R.id.content)).getText().toString();
        // The popup opens with the +10 reward message, granted on the server as type 102.
        assertTrue(message.startsWith("打卡成功，+10金币"));
        waitFor(() -> granted(user, 102));
        // The countdown runs on its own timer; the close button comes back after it.
        waitFor(() -> popup.findViewById(R.id.close).getVisibility() == View.VISIBLE);
        // Once the close button is back, the countdown view is gone.
        assertEquals(View.GONE, popup.findViewById(R.id.countdown).getVisibility());

        // A click on the ad closes the popup and, when it offered the bonus, pays it (105).
        ViewGroup ad = popup.findViewById(R.id.adContainer);
        ((ViewGroup) ad.getChildAt(0)).getChildAt(0).performClick();
        // The ad's clickable view sits two levels below the container, and clicking it closes the
        // popup.
        assertFalse(popup.isShowing());
        // The bonus line is not always offered, so type 105 is required only when the message
        // offered it.
        if (message.contains("点击广告额外+100金币")) {
            waitFor(() -> granted(user, 105));
        }

        // Past its cooldown, the popup again; its claim button plays a reward video that pays 103.
        prefs.util.SpUtils.putLong("task_native_card1", 0);
        tapTask(tasks, "弹窗打卡");
        // The same dialog object is shown again rather than a new one.
        waitFor(popup::isShowing);
        popup.findViewById(R.id.claim).performClick();
        // After idling through the reward video, type 103 is granted by this claim; the earlier
        // steps of this test granted only 102 and possibly 105.
        idleFor(15_000);
        waitFor(() -> granted(user, 103));
    }
}
