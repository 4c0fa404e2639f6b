/*
 * Checks the calendar activity and the calendar tab against notes inserted with BillsTest.record.
 * Month pages are changed by setting the ViewPager's item. A day is found through the yyyy年MM月dd日
 * tag its cell carries, after a layout large enough for the page to build its cells. The activity
 * test follows a day from the tap to its note list, to adding a note on it, to deleting its note
 * in the editor, and checks that a day after today is refused. The tab test writes BD as the app's
 * channel in its meta-data before the router is asked for the calendar route.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.BillsTest.record;
import static com.talnetor.note.NoteSteps.clickItem;
import static com.talnetor.note.NoteSteps.find;
import static com.talnetor.note.NoteSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talnetor.note.core.ui.caleandar.CaleandarActivity;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import com.talnetor.note.ui.main.MainActivity;

import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import calendar.ui.CalendarDayFragment;
import calendar.ui.CalendarFragment;
import router.RouterHelper;
import utils.DateUtils;

/** The calendar screen and the calendar tab: month pages, a day's notes, adding on a day. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /** Taps the day (yyyy年MM月dd日) on its month page, which the pager holds. */
    private static void tapDay(View root, ViewPager pager, String day) {
        // A fixed 1080×4000 measure and layout makes the pager build the current page's cells
        // before they are searched.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        // Cells are compared by tag with the full date string. The first match is clicked and the
        // looper is idled so that the day's notes load.
        for (TextView cell : find(pager, TextView.class)) {
            if (day.equals(cell.getTag())) {
                cell.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private static String today() {
        return DateUtils.format(System.currentTimeMillis(), "yyyy年MM月dd日");
    }

    private static String firstOfNextMonth() {
        // Setting day 1 before adding a month gives the first of next month on any day of the run,
        // a date that is always after today.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, 1);
        return DateUtils.format(c.getTimeInMillis(), "yyyy年MM月dd日");
    }

    @Test
    public void calendarScreenShowsADaysNotesAndAddsOnIt() {
        long now = System.currentTimeMillis();
        record(-1, 20, "餐饮", "微信", now);
        record(-1, 7, "交通", "微信", BillsTest.lastMonth());
        CaleandarActivity calendar = Robolectric.buildActivity(CaleandarActivity.class).setup().get();
        Calendar c = Calendar.getInstance();
        // Calendar months start at 0, so 1 is added, and the title does not zero-pad the month.
        assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月",
                ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString());
        ListView list = calendar.findViewById(res.IdRes.list);
        // Only today's note falls in the current month, so the list holds one row.
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The month before: its title, and the day with a note.
        ViewPager pager = calendar.findViewById(res.IdRes.pager);
        // Item 3 shows last month and item 5 further down shows next month, so the current month
        // sits at item 4.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        Calendar before = Calendar.getInstance();
        before.setTimeInMillis(BillsTest.lastMonth());
        assertEquals(before.get(Calendar.YEAR) + "年" + (before.get(Calendar.MONTH) + 1) + "月",
                ((TextView) calendar.findViewById(R.id.tv_title)).getText().toString());
        String day = DateUtils.format(BillsTest.lastMonth(), "yyyy年MM月dd日");
        tapDay(calendar.getWindow().getDecorView(), pager, day);
        // Tapping a day sets the add label to that date followed by the add text, with no space
        // between them.
        assertEquals(day + "记一笔", ((TextView) calendar.findViewById(res.IdRes.addText)).getText().toString());
        // A row's text joins the category and the account, as in 交通【微信】.
        waitFor(() -> list.getAdapter().getCount() == 1 && AppTestSupport.texts(list.getAdapter().getView(0, null, list)).contains("交通【微信】"));

        // Adding on that day, and opening its note.
        calendar.findViewById(res.IdRes.addText).performClick();
        // The quick-add screen receives the chosen day as its time extra.
        assertEquals(day, open(calendar, NoteQuickActivity.class).getIntent().getStringExtra("time"));
        clickItem(list, 0);
        // Deleted in the editor, the note leaves the day's list.
        EditActivity edit = open(calendar, EditActivity.class);
        edit.findViewById(res.IdRes.btn_back).performClick();
        AppTestSupport.clickDialogButton(AppTestSupport.latestDialog(), "删除");
        NoteSteps.finishInto(calendar, edit);
        // Once the deletion is delivered back to the calendar, the day's list refreshes to empty.
        waitFor(() -> list.getAdapter().getCount() == 0);

        // A day after today is refused.
        while (shadowOf(calendar).getNextStartedActivity() != null) {
            // screens opened above (the add screen opens its keypad)
        }
        // The loop above drains every recorded start, so the null check at the end sees only what
        // the toolbar click starts.
        pager.setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        tapDay(calendar.getWindow().getDecorView(), pager, firstOfNextMonth());
        // The toolbar's right button tries to add a note on the chosen future day. The result is a
        // toast, and no activity starts.
        calendar.findViewById(res.IdRes.toolbarRight).performClick();
        assertEquals("记账时间不能超过今天", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calendar).getNextStartedActivity());
    }

    @Test
    public void calendarTabOnChannelBd() {
        // The channel is written into the package's meta-data first, before the router and
        // MainActivity are used.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("UMENG_CHANNEL", "BD");
        // With that channel, the calendar route builds a CalendarFragment.
        assertTrue(RouterHelper.getInstance().build("/app/note/calendar").navigation() instanceof CalendarFragment);
        record(-1, 20, "餐饮", "微信", System.currentTimeMillis());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> tabs = AppTestSupport.texts(main.findViewById(R.id.bottomNavigationBar));
        assertTrue(tabs.contains("日历"));
        // Tab 0 is selected directly, and its fragment is then looked up by the tag
        // main_activity_nav_0.
        main.onTabSelected(0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_0");
        assertTrue(tab instanceof CalendarFragment && tab.isVisible());
        View page = tab.requireView();
        assertEquals(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月"),
                ((TextView) page.findViewById(note.IdRes.toolbar_title)).getText().toString());
        ListView list = page.findViewById(note.IdRes.note_list);
        // Only this month's single note is listed.
        assertEquals(1, list.getAdapter().getCount());

        // Tapping today, then adding on it.
        String day = today();
        tapDay(main.getWindow().getDecorView(), page.findViewById(note.IdRes.month_pager), day);
        // In the tab the label has a space between the date and the text, unlike the calendar
        // activity's label.
        assertEquals(day + " 记一笔", ((TextView) page.findViewById(note.IdRes.date_title)).getText().toString());
        page.findViewById(note.IdRes.toolbar_right_button).performClick();
        assertEquals(day, open(main, NoteQuickActivity.class).getIntent().getStringExtra("time"));
        clickItem(list, 0);
        open(main, EditActivity.class);
    }
}
