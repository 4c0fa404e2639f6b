/*
 * Exercises the bills screen against the local note database. Notes are inserted straight through
 * NoteRepository, MainActivity or the detail screen is built, and each step waits until the list
 * or the month summary shows them before clicking further. It covers editing from the list and
 * then saving or deleting, including the account balance those moves change, and the month summary
 * that sums only the current month. It also covers the footer that appears once 64 notes are
 * loaded, and the detail list's sums, month filter, row clicks and empty state. The record and
 * lastMonth helpers are shared with CalendarTest.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.balance;
import static com.talnetor.note.NoteSteps.clickItem;
import static com.talnetor.note.NoteSteps.enterAmount;
import static com.talnetor.note.NoteSteps.finishInto;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.caleandar.CaleandarActivity;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import com.talnetor.note.ui.main.BillAdapter;
import com.talnetor.note.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import notedb.NoteRepository;
import record.ExpenseEditFragment;
import res.IdRes;
import utils.DateUtils;

/** The bills tab, the note editor reached from it, and the detail list. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    /**
     * Milliseconds in one day, held as a long because of the 1000L. DAY * 40 below is
     * 3,456,000,000, which would overflow an int.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Inserts one note and fails the test at once if the repository reports false. In these tests
     * type -1 lowers the account's balance (spending) and type 1 is income.
     */
    static TNote record(int type, float amount, String classify, String count, long time) {
        TNote note = new TNote();
        note.setType(type);
        note.setAmount(amount);
        note.setClassify(classify);
        note.setCount(count);
        note.setTimeLong(time);
        note.setMsg("");
        assertTrue(NoteRepository.insertNote(note));
        return note;
    }

    /** A time in the month before this one. */
    static long lastMonth() {
        // Formats now as yyyy-MM, appends -01 and parses the result back, which gives local
        // midnight on the first of this month. One DAY earlier is midnight starting the last day
        // of the previous month, whatever day of the month the test runs on.
        return DateUtils.parse(DateUtils.format(System.currentTimeMillis(), "yyyy-MM") + "-01", "yyyy-MM-dd").getTime() - DAY;
    }

    /**
     * Measures the view at an exact width of 1080 and at most 20000 pixels high, then lays it out.
     * A RecyclerView therefore creates its rows, and findViewById can reach views inside them
     * without a real window pass.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    @Test
    public void editFromTheBillListThenDelete() {
        record(-1, 15, "餐饮", "微信", System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView bills = main.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so waitFor keeps idling the main looper until the adapter
        // holds the one inserted note.
        waitFor(() -> ((BillAdapter) bills.getAdapter()).getData().size() == 1);
        // The click on the row's right-hand text is what opens the editor for that note.
        laidOut(bills).findViewById(R.id.item_bill_tv_right).performClick();

        // A changed amount, saved with the dialog's 保存.
        EditActivity edit = open(main, EditActivity.class);
        ExpenseEditFragment editor = (ExpenseEditFragment) edit.getSupportFragmentManager().findFragmentById(IdRes.fl_container);
        // The amount is a float, so 15 is shown as 15.0.
        assertEquals("15.0", ((TextView) view(editor, IdRes.amountText)).getText().toString());
        view(editor, IdRes.amountText).performClick();
        enterAmount(edit, "20");
        edit.findViewById(IdRes.btn_back).performClick();
        // Leaving after changing the amount asks whether to save or delete instead of finishing
        // straight away.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("保存还是删除这笔账单？"));
        clickDialogButton(latestDialog(), "保存");
        List<TNote> notes = NoteRepository.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals(20.0, notes.get(0).getAmount(), 0.001);
        // The balance is -20, not -35, so saving replaces the earlier 15 rather than adding a
        // second charge.
        assertEquals(-20.0, balance("微信"), 0.001);

        // 删除 deletes it and gives the balance back.
        edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("data", notes.get(0))).setup().get();
        edit.findViewById(IdRes.btn_back).performClick();
        clickDialogButton(latestDialog(), "删除");
        assertTrue(NoteRepository.getAllNotes().isEmpty());
        // Deleting returns the 20 to the account and brings its balance back to 0.
        assertEquals(0.0, balance("微信"), 0.001);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK is the result the detail list reacts to by closing, as
        // detailListSumsMonthFilterAndRows checks.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void billsTabSummaryListFooterAndLinks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView bills = main.findViewById(R.id.recyclerView);
        TextView month = main.findViewById(R.id.frag_bill_month);
        // With no notes, the month line ends with zero income and zero spending.
        waitFor(() -> month.getText().toString().endsWith("收 0 / 支 0"));

        // The empty view's 记一笔 opens NoteActivity; the window dimmed meanwhile is restored after.
        laidOut(bills).findViewById(R.id.empty_bill_tv_left).performClick();
        NoteActivity note = open(main, NoteActivity.class);
        // The main window is dimmed to half alpha while NoteActivity is on top. finishInto
        // delivers the return, and full alpha comes back only after that.
        assertEquals(0.5f, main.getWindow().getAttributes().alpha, 0.001);
        note.finish();
        finishInto(main, note);
        assertEquals(1.0f, main.getWindow().getAttributes().alpha, 0.001);

        // This month's sums (a note of last month is listed but not summed), notes by day.
        long now = System.currentTimeMillis();
        record(1, 300, "工资", "支付宝", now);
        record(-1, 20, "餐饮", "微信", now);
        record(-1, 7, "交通", "微信", lastMonth());
        // Pausing and resuming makes the screen reload, which picks up notes inserted directly
        // into the repository.
        controller.pause().resume();
        // Last month's note of 7 is listed but not summed, so spending shows 20, not 27.
        waitFor(() -> month.getText().toString().endsWith("收 300 / 支 20"));
        List<String> shown = texts(laidOut(bills));
        assertTrue(shown.containsAll(List.of("工资 300.0", "餐饮 20.0", "交通 7.0",
                DateUtils.format(now, "yyyy-MM-dd"), DateUtils.format(lastMonth(), "yyyy-MM-dd"))));
        // Three notes are fewer than a full page, so no footer is shown.
        assertFalse(shown.contains("查看更多"));

        // A full page (64 notes) gets the footer, which opens the detail list with them.
        for (int i = 0; i < 61; i++) {
            // The 3 notes already stored plus these 61 make 64, exactly a full page. Dating them
            // 40 days back keeps them out of this month's sums.
            record(-1, 1, "零食", "微信", now - DAY * 40);
        }
        controller.pause().resume();
        waitFor(() -> ((BillAdapter) bills.getAdapter()).getData().size() == 64);
        ((BillAdapter) bills.getAdapter()).getFooterLayout().getChildAt(0).performClick();
        NoteDetailActivity detail = open(main, NoteDetailActivity.class);
        // The detail screen opened from the footer receives all 64 notes.
        assertEquals(64, ((ListView) detail.findViewById(IdRes.listview)).getAdapter().getCount());
        assertEquals("近期明细", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // The header's 明细 and 日历.
        main.findViewById(R.id.frag_bill_detail).performClick();
        open(main, NoteDetailActivity.class);
        main.findViewById(R.id.frag_bill_calender).performClick();
        open(main, CaleandarActivity.class);
    }

    @Test
    public void detailListSumsMonthFilterAndRows() {
        long now = System.currentTimeMillis();
        record(1, 300, "工资", "支付宝", now);
        record(-1, 20, "餐饮", "微信", now);
        record(-1, 7, "交通", "微信", lastMonth());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteDetailActivity.class)
                .putExtra("notes", new ArrayList<>(NoteRepository.getAllNotes())).putExtra("title", "近期明细");
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        TextView in = detail.findViewById(IdRes.tv_detail_income);
        TextView out = detail.findViewById(IdRes.tv_detail_expenses);
        ListView list = detail.findViewById(IdRes.listview);
        // The detail screen sums whatever list it is given, whatever the month: income is 300 and
        // spending is 20 + 7 = 27 across the three rows.
        assertEquals(List.of("300", "27", "3"), List.of(in.getText().toString(), out.getText().toString(),
                String.valueOf(list.getAdapter().getCount())));

        // The filter icon's months, newest first; picking last month shows only its note.
        detail.findViewById(IdRes.btn_back).performClick();
        // On this screen the back button opens a month filter popup instead of leaving, and
        // Robolectric records the popup on the application's shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView months = popup.getContentView().findViewById(IdRes.lv_account_name);
        String last = DateUtils.format(lastMonth(), "yyyy年MM月");
        // Months are listed newest first: this month at position 0 and the previous month at
        // position 1.
        assertEquals(List.of(DateUtils.format(now, "yyyy年MM月"), last), List.of(months.getAdapter().getItem(0), months.getAdapter().getItem(1)));
        clickItem(months, 1);
        assertFalse(popup.isShowing());
        // After last month is picked, only its note of 7 remains, income falls to 0, and the title
        // becomes that month.
        assertEquals(List.of("0", "7", "1", last), List.of(in.getText().toString(), out.getText().toString(),
                String.valueOf(list.getAdapter().getCount()), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));

        // A row opens the editor; a note saved or deleted there closes the list.
        clickItem(list, 0);
        EditActivity edit = open(detail, EditActivity.class);
        // Finishing the editor with RESULT_OK and delivering that result back is what makes the
        // detail list finish.
        edit.setResult(Activity.RESULT_OK);
        edit.finish();
        finishInto(detail, edit);
        assertTrue(detail.isFinishing());

        // An empty list offers to add a note.
        intent.putExtra("notes", new ArrayList<TNote>());
        // The same intent with an empty notes list shows the empty view, and clicking it opens the
        // quick-add screen.
        detail = Robolectric.buildActivity(NoteDetailActivity.class, intent).setup().get();
        detail.findViewById(IdRes.empty_view).performClick();
        open(detail, NoteQuickActivity.class);
    }
}
