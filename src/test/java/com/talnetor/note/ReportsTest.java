/*
 * Seeds notes straight into NoteRepository, then opens the reports tab, the chart screen and the
 * loan calculator and reads what they show. The assertions' totals come from thisMonth's fixed set
 * of current-month notes: expenses 405, income 1000, remainder 595. Its two 200 transfer legs
 * count in neither total. The small helpers turn chart data into labels and numbers, read a
 * TextView's text and pop the next started intent. The screens fill in after a background load, so
 * each test waits for a shown total before reading charts and lists.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.app.LoanCalculateActivity;
import com.talnetor.note.core.ui.chart.ChartActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.talnetor.note.ui.main.ChartFragment;
import com.talnetor.note.ui.main.MainActivity;
import com.talnetor.note.ui.note.NoteQuickTranActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import notedb.NoteRepository;
import utils.DateUtils;

/** Reports: the reports tab, the chart screen and the loan calculator. */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Every note carries the remark 备注, which the CSV line checks. insertNote must report success,
     * or the test stops here.
     */
    static void note(String classify, String count, float amount, int type, long time) {
        TNote note = new TNote();
        note.setClassify(classify);
        note.setCount(count);
        note.setAmount(amount);
        note.setType(type);
        note.setTimeLong(time);
        note.setMsg("备注");
        assertTrue(NoteRepository.insertNote(note));
    }

    /** This month: expenses 300 + 100 + 5 (under 3 %), income 1000, and a transfer of 200. */
    static void thisMonth() {
        // All six notes share one timestamp, so they fall today, this week and this month alike.
        long now = System.currentTimeMillis();
        note("餐饮", "微信", 300, -1, now);
        note("交通", "支付宝", 100, -1, now);
        note("零食", "支付宝", 5, -1, now);
        note("工资", "支付宝", 1000, 1, now);
        // In this seed the transfer legs differ from income and expense only by their class names,
        // 转入 and 转出. The totals asserted below still leave them out.
        note("转入", "支付宝", 200, 1, now);
        note("转出", "微信", 200, -1, now);
    }

    static List<String> slices(PieChart pie) {
        List<String> slices = new ArrayList<>();
        // Reads the first data set only. Each slice becomes its label, a space and its float
        // value, such as 餐饮 300.0.
        for (PieEntry entry : pie.getData().getDataSets().get(0).getValues()) {
            slices.add(entry.getLabel() + " " + entry.getValue());
        }
        return slices;
    }

    static List<Float> points(LineChart chart) {
        List<Float> points = new ArrayList<>();
        for (Entry entry : chart.getData().getDataSets().get(0).getValues()) {
            points.add(entry.getY());
        }
        return points;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static Intent nextStarted(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next
        // activity started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void reportsTabShowsTheMonthThePieAndTheLinesAndOpensTheChartScreen() throws Exception {
        thisMonth();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(1, true);
        idleFor(100);
        // Tab 1 of the bottom bar is the reports tab, and its fragment's tag ends in that index.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_1");
        assertTrue(fragment instanceof ChartFragment && fragment.isVisible());
        View root = fragment.requireView();
        // Waiting on the income total ensures the tab's load has landed before the other fields
        // are read.
        waitFor(() -> text(root, R.id.tv_income_this_month).equals("1000"));

        assertEquals(DateUtils.format(System.currentTimeMillis(), "yyyy年MM月"), text(root, R.id.tv_switch_month));
        // Worked numbers: expenses 300 + 100 + 5 = 405, and 1000 − 405 = 595 remain.
        assertEquals("405", text(root, R.id.tv_expenses_this_month));
        assertEquals("595", text(root, R.id.tv_summary_number));
        // Expenses by class, largest first; 零食 is under 3 % and goes into 其他; transfers are left out.
        assertEquals(List.of("餐饮 300.0", "交通 100.0", "其他 5.0"), slices(root.findViewById(R.id.pie_chart)));
        LineChart days = root.findViewById(R.id.line_chart_7_days);
        // Seven points with today last at 595: the day's income less its expenses, transfers left
        // out.
        assertEquals(List.of(0f, 0f, 0f, 0f, 0f, 0f, 595f), points(days));
        // The label at index 6 is 今日 after a line break.
        assertEquals("\n今日", days.getXAxis().getFormattedLabel(6));
        assertEquals(595f, points(root.findViewById(R.id.line_chart_weekdays)).get(6), 0);
        assertEquals(595f, points(root.findViewById(R.id.line_chart_month)).get(6), 0);
        assertEquals("595", text(root, R.id.tv_expenses_number_in_week));
        // Both axis lines in the axis colour, not its resource id.
        assertEquals(days.getAxisLeft().getAxisLineColor(), days.getXAxis().getAxisLineColor());
        // 0xFF999999 is an ARGB int: opaque grey.
        assertEquals(0xFF999999, days.getXAxis().getAxisLineColor());

        // Pull to refresh reads the notes again.
        note("餐饮", "微信", 95, -1, System.currentTimeMillis());
        SwipeRefreshLayout refresh = root.findViewById(R.id.swipe_refresh);
        // setRefreshing(true) does not call the listener, so the private mListener field is read
        // by reflection and called by hand.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> text(root, R.id.tv_expenses_this_month).equals("500"));
        assertEquals(List.of(0f, 0f, 0f, 0f, 0f, 0f, 500f), points(days));
        // Idles 300 ms before checking that the refresh indicator has gone off.
        idleFor(300);
        assertFalse(refresh.isRefreshing());

        // The add button, the chart screen links, and the income link.
        View add = main.findViewById(R.id.addBill);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(NoteQuickTranActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        for (int id : new int[] {R.id.tv_settle, R.id.tv_statistics0, R.id.tv_statistics}) {
            root.findViewById(id).performClick();
            Intent chart = nextStarted(main);
            assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
            // −1 is also getIntExtra's fallback here, so the check holds whether the extra is −1
            // or absent.
            assertEquals(-1, chart.getIntExtra("type", -1));
        }
        root.findViewById(R.id.tv_filter).performClick();
        // type 1 opens the chart screen on income, as the last test shows.
        assertEquals(1, nextStarted(main).getIntExtra("type", -1));
    }
    @Test
    public void chartScreenShowsPiesAndListsByPeriodAndExportsTheNotes() throws Exception {
        thisMonth();
        // A note far outside the current month, for the period list and the all-bills totals.
        long trip = DateUtils.parse("2020-05-01", "yyyy-MM-dd").getTime();
        note("旅行", "支付宝", 600, -1, trip);
        ChartActivity screen = Robolectric.buildActivity(ChartActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // The screen opens on the current month, so the 600 of 2020 is not in the 405.
        waitFor(() -> text(root, R.id.tv_expend).equals("405"));
        String month = DateUtils.format(System.currentTimeMillis(), "yyyy年MM月");
        assertEquals(month, text(root, R.id.tv_title));
        assertEquals("1000", text(root, R.id.tv_income));
        assertEquals("595", text(root, R.id.tv_remainder));
        // Expenses by class and by account; slices under 3 % become one 其他 slice, the list keeps them.
        PieChart classes = screen.findViewById(R.id.chart1);
        PieChart accounts = screen.findViewById(R.id.Chart2);
        assertEquals("分类支出", classes.getCenterText().toString());
        assertEquals(List.of("餐饮 300.0", "交通 100.0", "其他 5.0"), slices(classes));
        // By account: 微信 has 300 alone and 支付宝 100 + 5 = 105.
        assertEquals(List.of("微信 300.0", "支付宝 105.0"), slices(accounts));
        ListView classList = screen.findViewById(R.id.listview);
        assertEquals(3, classList.getAdapter().getCount());
        // Row 2 keeps the small class: 5 / 405 is 1.23 % to two places.
        assertEquals(List.of("零食", "5", "1.23%"), texts(classList.getAdapter().getView(2, null, classList)));

        // The income tab.
        screen.findViewById(R.id.tab_income).performClick();
        assertTrue(screen.findViewById(R.id.tv_income).isSelected());
        assertEquals("分类收入", classes.getCenterText().toString());
        // Income by class holds only 工资; the 200 转入 leg is not in it.
        assertEquals(List.of("工资 1000.0"), slices(classes));
        assertEquals(List.of("支付宝 1000.0"), slices(accounts));

        // A row lists its notes.
        ListView accountList = screen.findViewById(R.id.listview2);
        accountList.performItemClick(null, 0, 0);
        // The detail screen is started for a result, so its intent comes from the for-result
        // queue.
        Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(NoteDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("支付宝", detail.getStringExtra("title"));
        // Four notes are this month's 支付宝 notes: 交通, 零食, 工资 and 转入, so expenses and the transfer
        // leg are in the list.
        assertEquals(4, ((List<?>) detail.getSerializableExtra("notes")).size());

        // The period popup: all bills, each year with its months.
        screen.findViewById(R.id.btn_right).performClick();
        // The popup is found through the application shadow's latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView periods = popup.getContentView().findViewById(R.id.pop_listview);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < periods.getAdapter().getCount(); i++) {
            labels.add((String) periods.getAdapter().getItem(i));
        }
        // All bills come first, then each year's bills followed by its months, the current year
        // before 2020.
        assertEquals(List.of("全部账单", month.substring(0, 4) + "年账单", month, "2020年账单", "2020年05月"), labels);
        periods.performItemClick(null, 0, 0);
        // Worked number: this month's 405 plus the 600 of 2020 gives 1005.
        waitFor(() -> text(root, R.id.tv_expend).equals("1005"));
        assertEquals("全部账单", text(root, R.id.tv_title));
        assertFalse(popup.isShowing());

        // Export: a CSV of the period in the documents folder, then the offer to send it to WeChat.
        screen.findViewById(R.id.btn_left).performClick();
        waitFor(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("导出成功"));
        // The file is named after the period title and sits in the app's external documents
        // directory.
        java.io.File csv = new java.io.File(screen.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "全部账单.csv");
        String content = new String(java.nio.file.Files.readAllBytes(csv.toPath()), "UTF-8");
        // It starts with a byte-order mark and the title, then the totals: 1000 income, 1005
        // expenses and 1000 − 1005 = −5.
        assertTrue(content, content.startsWith("\uFEFF全部账单\n总收入,总支出,合计\n1000,1005,-5\n"));
        // 600 / 1005 is 59.7 %.
        assertTrue(content, content.contains("旅行,600,59.7%"));
        // The weekday is formatted with the same E pattern, so the expected line follows the
        // runtime locale.
        assertTrue(content, content.contains("7,2020年,05月01日," + DateUtils.format(trip, "E") + ",支出,600.0,旅行,支付宝,备注"));
        android.app.Dialog exported = latestDialog();
        clickDialogButton(exported, "发送到微信");
        // Choosing to send closes the export dialog.
        assertFalse(exported.isShowing());
        // With no WeChat app the SDK refuses the request and says why.
        List<String> wechat = new ArrayList<>();
        // The SDK logs under its own tag, and ShadowLog keeps those messages.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            wechat.add(item.msg);
        }
        assertTrue(wechat.toString(), wechat.contains("open wx app failed, not installed or signature check failed"));
        assertTrue(wechat.toString(), wechat.contains("sendReq failed for wechat app signature check failed"));
    }
    @Test
    public void chartScreenRefillsItsListsOnlyWhenThePickedPeriodReachesTheScreen() {
        thisMonth();
        note("旅行", "支付宝", 600, -1, DateUtils.parse("2020-05-01", "yyyy-MM-dd").getTime());
        ChartActivity screen = Robolectric.buildActivity(ChartActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_expend).equals("405"));
        ListView classList = screen.findViewById(R.id.listview);
        screen.findViewById(R.id.btn_right).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The period's notes are read in the background, here at once; the rows the list shows
        // change only with the answer on the main thread, never under the list.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            ((ListView) popup.findViewById(R.id.pop_listview)).performItemClick(null, 0, 0);
        } finally {
            RxJavaPlugins.reset();
        }
        // Right after the click the adapter still has the month's three rows, matching the list's
        // own count, so the data did not change before the main-thread answer.
        assertEquals(3, classList.getAdapter().getCount());
        assertEquals(classList.getCount(), classList.getAdapter().getCount());
        waitFor(() -> text(root, R.id.tv_expend).equals("1005"));
        // Four classes once the answer lands: 餐饮, 交通, 零食 and 旅行.
        assertEquals(4, classList.getCount());
    }
    @Test
    public void loanCalculatorLoadsItsPageCleansItAndClosesTheLoadingDialog() {
        // The page address arrives as the url extra, and the screen loads exactly that address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoanCalculateActivity.class)
                .putExtra("url", "https://m.anjuke.com/bj/caculator");
        LoanCalculateActivity screen = Robolectric.buildActivity(LoanCalculateActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        assertEquals("https://m.anjuke.com/bj/caculator", shadowOf(web).getLastLoadedUrl());
        assertEquals("房贷计算器", screen.getTitle().toString());
        android.app.Dialog loading = latestDialog();
        assertTrue(loading.isShowing());

        // Calling the client's onPageFinished by hand makes the WebView load the javascript: URL
        // that calls hideEle.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://m.anjuke.com/bj/caculator");
        assertEquals("javascript:hideEle();", shadowOf(web).getLastLoadedUrl());
        // The loading dialog is still up after the page finishes; 1500 ms of idling closes it.
        assertTrue(loading.isShowing());
        idleFor(1500);
        assertFalse(loading.isShowing());
    }
    @Test
    public void chartScreenWithoutNotesOpensOnIncomeWithAnEmptyPie() {
        // type 1 selects the income side at start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class).putExtra("type", 1);
        ChartActivity screen = Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_income).equals("0"));
        assertTrue(screen.findViewById(R.id.tv_income).isSelected());
        PieChart classes = screen.findViewById(R.id.chart1);
        assertEquals("分类收入", classes.getCenterText().toString());
        // With no notes the pie still holds one slice with an empty label and value 100, so its
        // text is a space followed by 100.0.
        assertEquals(List.of(" 100.0"), slices(classes));
        assertEquals(0, ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount());

        // No months: the popup shows its empty text.
        screen.findViewById(R.id.btn_right).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // No notes means no months, so the period list has no rows.
        assertEquals(0, ((ListView) content.findViewById(R.id.pop_listview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, content.findViewById(R.id.tv_null).getVisibility());
    }
}
