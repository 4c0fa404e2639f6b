/*
 * Walks the note-recording screens under Robolectric and checks what ends up in NoteRepository, in
 * account balances and on the stub server. Screens start one another through intents. The
 * NoteSteps helpers open the started activity (open, openFromApp), and finishInto closes a picker
 * back into the screen that opened it. pickAccount follows that path for the account picker. A
 * transfer is checked as two notes, 转出 and 转入, that share one uuid. The private helpers at the end
 * turn note lists into comparable values and find an account's row by its text.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import com.talnetor.note.core.ui.input.InputActivity;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteActivity;
import com.talnetor.note.core.ui.note.NoteQuickActivity;
import java.util.Map;
import org.robolectric.shadows.ShadowToast;
import record.NoteQuickFragment;
import router.RouterHelper;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.balance;
import static com.talnetor.note.NoteSteps.clickItem;
import static com.talnetor.note.NoteSteps.enterAmount;
import static com.talnetor.note.NoteSteps.find;
import static com.talnetor.note.NoteSteps.finishInto;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.openFromApp;
import static com.talnetor.note.NoteSteps.page;
import static com.talnetor.note.NoteSteps.signIn;
import static com.talnetor.note.NoteSteps.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.utils.syn.SynNote;
import com.talnetor.note.core.ui.select_class.SelectClassActivity;
import com.talnetor.note.core.ui.select_count.SelectCountActivity;
import com.talnetor.note.ui.main.BillAdapter;
import com.talnetor.note.ui.main.MainActivity;
import com.talnetor.note.ui.note.NoteQuickTranActivity;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import notedb.NoteRepository;
import record.ExpenseEditFragment;
import res.IdRes;
import stubserver.StubServer;

/** Recording notes: expense, income, transfer, custom classes, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    @Test
    public void expenseFromQuickAdd() {
        StubServer.User user = signIn(noteApp.server());
        // setup() runs the main screen through create, start and resume. The controller is kept so
        // the screen can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.bill).performClick();
        NoteQuickTranActivity quick = open(main, NoteQuickTranActivity.class);
        // Idles the main looper for 100 ms so delayed work on the new screen runs before the
        // amount is typed.
        AppTestSupport.idleFor(100);

        // The keypad opens by itself; 12+8-5 gives 15.
        enterAmount(quick, "12+8-5");
        ExpenseEditFragment expense = page(quick, 0, ExpenseEditFragment.class);
        assertEquals("15", ((TextView) view(expense, IdRes.amountText)).getText().toString());

        // A class from the asset list, then the account picker opens by itself.
        view(expense, IdRes.classLayout).performClick();
        SelectClassActivity classes = open(quick, SelectClassActivity.class);
        // Item 1 of the first grid in the class list is the class asserted below, 购物.
        GridView daily = find(classes.findViewById(j5.IdRes.classList), GridView.class).get(0);
        clickItem(daily, 1);
        // finishInto hands the picker's result back to the quick-add screen. pickAccount then
        // takes the account picker that screen started next.
        finishInto(quick, classes);
        assertEquals("购物", ((TextView) view(expense, IdRes.classText)).getText().toString());
        pickAccount(quick, "微信");

        ((EditText) view(expense, IdRes.remarkEdit)).setText("超市");
        view(expense, IdRes.saveButton).performClick();

        List<TNote> notes = NoteRepository.getAllNotes();
        assertEquals(1, notes.size());
        TNote note = notes.get(0);
        // Expenses are stored with type -1, the same value the reports tests use when they insert
        // expense notes.
        assertEquals(-1, note.getType());
        assertEquals(15.0, note.getAmount(), 0.001);
        assertEquals("购物", note.getClassify());
        assertEquals("微信", note.getCount());
        assertEquals("超市", note.getMsg());
        // The account had no notes before, so its balance is minus the expense: 0 − 15.
        assertEquals(-15.0, balance("微信"), 0.001);
        // Saving while signed in also posts a coin record to the stub server. It arrives
        // asynchronously, so the wait comes before its type_id is read.
        waitFor(() -> !user.coins().isEmpty());
        assertEquals(104, user.coins().get(0).getIntValue("type_id"));

        // Back on the main screen, the bills tab shows the note.
        openFromApp(MainActivity.class);
        // openFromApp takes the intent that brought the main screen back. The pause and resume
        // then run the screen's lifecycle again before the month total and the bill list are read.
        controller.pause().resume();
        RecyclerView bills = main.findViewById(R.id.recyclerView);
        TextView month = main.findViewById(R.id.frag_bill_month);
        waitFor(() -> month.getText().toString().endsWith("收 0 / 支 15"));
        // The bill list holds exactly the saved note, matched by uuid.
        assertEquals(List.of(note.getUuid()), uuids(((BillAdapter) bills.getAdapter()).getData()));
    }

    @Test
    public void incomeAndTransferFromTheAddRoute() {
        RouterHelper.getInstance().build("/app/note/add").navigation();
        NoteQuickActivity quick = openFromApp(NoteQuickActivity.class);
        AppTestSupport.idleFor(100);
        enterAmount(quick, "300");
        // Tab 1 of the add screen is income, and its class is 工资 before anything is picked.
        ExpenseEditFragment income = page(quick, 1, ExpenseEditFragment.class);
        assertEquals("工资", ((TextView) view(income, IdRes.classText)).getText().toString());
        view(income, IdRes.countLayout).performClick();
        pickAccount(quick, "支付宝");
        // The date: none after today can be picked; the 1st of this month is.
        view(income, IdRes.dateLayout).performClick();
        DatePickerDialog picker = (DatePickerDialog) latestDialog();
        // The upper bound is the current time, give or take a minute of test run time.
        assertTrue(Math.abs(picker.getDatePicker().getMaxDate() - System.currentTimeMillis()) < 60_000);
        // Keeps the picker's year and month and sets day 1, which is never after today.
        picker.getDatePicker().updateDate(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picked date reach the form before the save.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        view(income, IdRes.saveButton).performClick();
        assertEquals(300.0, balance("支付宝"), 0.001);
        // 01 is the saved income's day of the month.
        assertEquals("01", NoteRepository.getAllNotes().get(0).getTimeTextDay());

        // A transfer: the account paying (转出), then the one receiving (转入) opens by itself.
        RouterHelper.getInstance().build("/app/note/add").navigation();
        quick = openFromApp(NoteQuickActivity.class);
        AppTestSupport.idleFor(100);
        enterAmount(quick, "100");
        // Tab 2 is the transfer form.
        NoteQuickFragment transfer = page(quick, 2, NoteQuickFragment.class);
        view(transfer, IdRes.countLayout).performClick();
        // The title text of each returned picker tells the two apart. Both get 支付宝, so the save
        // below meets the same-account check.
        assertTrue(texts(pickAccount(quick, "支付宝")).contains("选择转出账户"));
        assertTrue(texts(pickAccount(quick, "支付宝")).contains("选择转入账户"));
        view(transfer, IdRes.saveButton).performClick();
        assertEquals("转出账户和转入账户不能相同", ShadowToast.getTextOfLatestToast());
        // The refused transfer stored nothing; the only note is still the income.
        assertEquals(1, NoteRepository.getAllNotes().size());

        // The source side is set to 微信. After saving, 微信 is the 转入 note's account, and 支付宝, picked
        // first, is the 转出 note's.
        view(transfer, IdRes.sourceCountLayout).performClick();
        pickAccount(quick, "微信");
        view(transfer, IdRes.saveButton).performClick();
        List<TNote> notes = NoteRepository.getAllNotes();
        // Three notes: the income plus the transfer's two legs.
        assertEquals(3, notes.size());
        TNote in = withClassify(notes, "转入");
        TNote out = withClassify(notes, "转出");
        // Both legs carry the same uuid.
        assertEquals(in.getUuid(), out.getUuid());
        assertEquals("微信", in.getCount());
        assertEquals("支付宝", out.getCount());
        // Worked numbers: 支付宝 had 300 from the income and sends 100, leaving 200; 微信 receives 100.
        assertEquals(200.0, balance("支付宝"), 0.001);
        assertEquals(100.0, balance("微信"), 0.001);
        // A transfer is neither income nor expense, and opens in the transfer editor.
        Map<String, Double> sums = NoteRepository.summarizeAmounts(notes);
        // in_amount is the 300 of income only; the 100 转入 leg is left out, and 转出 stays out of
        // out_amount.
        assertEquals(300.0, sums.get("in_amount"), 0.001);
        assertEquals(0.0, sums.get("out_amount"), 0.001);
        // EditActivity takes the note as its data extra. For a 转出 leg, its container holds the
        // transfer fragment, not the expense form.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("data", out)).setup().get();
        NoteQuickFragment editor = (NoteQuickFragment) edit.getSupportFragmentManager().findFragmentById(IdRes.fl_container);
        assertEquals("微信", ((TextView) view(editor, IdRes.sourceCountText)).getText().toString());
        assertEquals("支付宝", ((TextView) view(editor, IdRes.countText)).getText().toString());

        // Backed up, then restored on a fresh install, the transfer keeps both its legs.
        signIn(noteApp.server());
        List<String> done = new java.util.ArrayList<>();
        // The callbacks log an error message or "restored", so a failure shows up in the list the
        // assertion compares.
        SynNote sync = new SynNote() {
            public void onError(String msg) { done.add(msg); }
            public void onBackupDone() { }
            public void onRestoreDone() { done.add("restored"); }
        };
        // In this flow each backupNotes run ends in onRestoreDone, so done gains one entry per
        // run.
        sync.backupNotes();
        waitFor(() -> !done.isEmpty());
        // Empties the local notes, so the second run has only the server's copy to bring back.
        NoteRepository.reset();
        sync.backupNotes();
        waitFor(() -> done.size() == 2);
        assertEquals(List.of("restored", "restored"), done);
        // All three notes return, both transfer legs included.
        assertEquals(List.of("工资", "转入", "转出"), classifies(NoteRepository.getAllNotes()));
    }

    @Test
    public void savingNeedsAnAmountAndAnAccount() {
        // setup() brings the plain note screen up; its tab layout lists the three forms in order.
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        List<String> tabs = texts(note.findViewById(R.id.tab_layout));
        assertEquals(List.of("支出", "收入", "转账"), tabs);
        ExpenseEditFragment expense = page(note, 0, ExpenseEditFragment.class);
        // An empty amount is refused first, before the account is checked.
        view(expense, IdRes.saveButton).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Zero shows as 0.00, the same text as no amount at all.
        enterAmount(note, "0");
        assertEquals("0.00", ((TextView) view(expense, IdRes.amountText)).getText().toString());
        // A total below zero is no amount either.
        view(expense, IdRes.amountText).performClick();
        // Worked number: 2 − 5 = −3, which the form also shows as 0.00.
        enterAmount(note, "2-5");
        assertEquals("0.00", ((TextView) view(expense, IdRes.amountText)).getText().toString());
        view(expense, IdRes.amountText).performClick();
        enterAmount(note, "2.5");
        // With 2.5 entered but no account, saving names the missing account and starts the account
        // picker.
        view(expense, IdRes.saveButton).performClick();
        assertEquals("请选择支出账户", ShadowToast.getTextOfLatestToast());
        assertEquals(SelectCountActivity.class.getName(),
                shadowOf(note).getNextStartedActivity().getComponent().getClassName());
        // Neither refused save stored a note.
        assertTrue(NoteRepository.getAllNotes().isEmpty());
    }

    @Test
    public void customClassAddedThenPicked() {
        NoteActivity note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        ExpenseEditFragment expense = page(note, 0, ExpenseEditFragment.class);
        view(expense, IdRes.amountText).performClick();
        enterAmount(note, "8");
        view(expense, IdRes.classLayout).performClick();
        SelectClassActivity classes = open(note, SelectClassActivity.class);
        // The title bar's right button opens the dialog for a new class.
        classes.findViewById(j5.IdRes.titleRightButton).performClick();
        Dialog dialog = latestDialog();
        EditText name = dialog.findViewById(j5.IdRes.dialogInput);
        // An empty name is refused by toast, and the same dialog stays open for the next tries.
        clickDialogButton(dialog, "确定");
        assertEquals("请输入分类名称", ShadowToast.getTextOfLatestToast());
        name.setText("餐饮");
        clickDialogButton(dialog, "确定");
        assertEquals("该分类已存在", ShadowToast.getTextOfLatestToast());
        // Six characters are typed; the class text below shows only the first five.
        name.setText("奶茶外卖加料");
        clickDialogButton(dialog, "确定");
        finishInto(note, classes);
        assertEquals("奶茶外卖加", ((TextView) view(expense, IdRes.classText)).getText().toString());
        pickAccount(note, "微信");
        view(expense, IdRes.saveButton).performClick();
        assertEquals(10, NoteRepository.getAllNotes().get(0).getParam5());

        // The next time it is under 我的分类 (after 最近使用), and picking it fills the class.
        note = Robolectric.buildActivity(NoteActivity.class).setup().get();
        // A fresh note screen reads the class list again.
        expense = page(note, 0, ExpenseEditFragment.class);
        view(expense, IdRes.classLayout).performClick();
        classes = open(note, SelectClassActivity.class);
        List<String> shown = texts(classes.findViewById(j5.IdRes.classList));
        assertTrue(shown.indexOf("最近使用") < shown.indexOf("我的分类"));
        // GridView 1 is the second grid in the class list; its first item is the new class.
        clickItem(find(classes.findViewById(j5.IdRes.classList), GridView.class).get(1), 0);
        finishInto(note, classes);
        assertEquals("奶茶外卖加", ((TextView) view(expense, IdRes.classText)).getText().toString());
    }

    @Test
    public void keypadRules() {
        NoteQuickActivity quick = Robolectric.buildActivity(NoteQuickActivity.class).setup().get();
        AppTestSupport.idleFor(100);
        InputActivity input = open(quick, InputActivity.class);
        TextView typed = input.findViewById(IdRes.key_in);
        TextView result = input.findViewById(IdRes.key_out);
        // Worked keys: the leading 0 of 05 is dropped and the third decimal, 8, is ignored, so
        // 05.678+ reads 5.67+.
        NoteSteps.type(input, "05.678+");
        assertEquals("5.67+", typed.getText().toString());
        // A minus typed right after the plus replaces it, and .5 gains a leading 0: 5.67 − 0.5
        // evaluates to 5.17.
        NoteSteps.type(input, "-.5");
        assertEquals("5.67-0.5", typed.getText().toString());
        assertEquals("5.17", result.getText().toString());
        NoteSteps.type(input, "-9");
        // The sign is kept: 5.67-0.5-9 shows -3.83.
        assertEquals("-3.83", result.getText().toString());
        // 取消 closes the keypad and the add screen under it.
        input.findViewById(IdRes.tv_cancel).performClick();
        finishInto(quick, input);
        assertTrue(quick.isFinishing());
    }

    @Test
    public void editingOrDeletingATransferChangesBothLegs() {
        // The legs are built by hand with opposite types. Each has its own account in count and
        // the other leg's account in param3.
        TNote in = new TNote();
        in.setType(1);
        in.setAmount(100);
        in.setClassify("转入");
        in.setCount("微信");
        in.setParam3("支付宝");
        in.setMsg("");
        NoteRepository.insertNote(in);
        TNote out = new TNote();
        // The 转出 leg copies the 转入 leg's uuid, which pairs the two.
        out.setUuid(in.getUuid());
        out.setType(-1);
        out.setAmount(100);
        out.setClassify("转出");
        out.setCount("支付宝");
        out.setParam3("微信");
        out.setMsg("");
        NoteRepository.insertNote(out);

        // Edits the 转出 leg; the new amount must reach both legs.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("data", out)).setup().get();
        NoteQuickFragment editor = (NoteQuickFragment) edit.getSupportFragmentManager().findFragmentById(IdRes.fl_container);
        view(editor, IdRes.amountText).performClick();
        enterAmount(edit, "40");
        view(editor, IdRes.saveButton).performClick();
        List<TNote> notes = NoteRepository.getAllNotes();
        // Still two notes with one uuid, so the edit changed the pair rather than adding to it.
        assertEquals(2, notes.size());
        assertEquals(notes.get(0).getUuid(), notes.get(1).getUuid());
        assertEquals(40.0, notes.get(0).getAmount(), 0.001);
        // Worked numbers: 40 moves from 支付宝 to 微信. With no other notes on either account, that
        // leaves 40 and −40.
        assertEquals(40.0, balance("微信"), 0.001);
        assertEquals(-40.0, balance("支付宝"), 0.001);

        edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("data", notes.get(0))).setup().get();
        // The edit screen's back button offers deletion in a dialog.
        edit.findViewById(IdRes.btn_back).performClick();
        clickDialogButton(latestDialog(), "删除");
        // Deleting from one leg removes both, and the balances return to 0.
        assertTrue(NoteRepository.getAllNotes().isEmpty());
        assertEquals(0.0, balance("微信"), 0.001);
        assertEquals(0.0, balance("支付宝"), 0.001);
    }

    /** Picks the account in the picker that the screen opened last; returns the picker's view. */
    private static android.view.View pickAccount(android.app.Activity host, String name) {
        // open takes the picker that host started last; clickItem then selects the row found by
        // its text.
        SelectCountActivity counts = open(host, SelectCountActivity.class);
        clickItem(counts.findViewById(j5.IdRes.countList), position(counts, name));
        finishInto(host, counts);
        // The decor view is still readable after the picker finished, so callers can check its
        // title.
        return counts.getWindow().getDecorView();
    }

    private static TNote withClassify(List<TNote> notes, String classify) {
        for (TNote note : notes) {
            // Exact match on the class name; the first match wins.
            if (note.getClassify().equals(classify)) {
                return note;
            }
        }
        throw new AssertionError("no " + classify);
    }

    private static List<String> classifies(List<TNote> notes) {
        List<String> classifies = new java.util.ArrayList<>();
        for (TNote note : notes) {
            classifies.add(note.getClassify());
        }
        // sort(null) uses the strings' natural order, so the result does not depend on the order
        // getAllNotes returns.
        classifies.sort(null);
        return classifies;
    }

    private static List<String> uuids(List<TNote> notes) {
        List<String> uuids = new java.util.ArrayList<>();
        for (TNote note : notes) {
            uuids.add(note.getUuid());
        }
        return uuids;
    }

    private static int position(SelectCountActivity counts, String name) {
        android.widget.ListView list = counts.findViewById(j5.IdRes.countList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row's view from the adapter instead of reading laid-out children, so any
            // account is found whether or not the list is laid out. The name must equal one whole
            // text of the row.
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                return i;
            }
        }
        throw new AssertionError("no account " + name);
    }
}
