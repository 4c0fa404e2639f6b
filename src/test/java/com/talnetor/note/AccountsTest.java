/*
 * Drives the account screens under Robolectric, with a local repository and a stub server. Helpers
 * seed accounts straight into NoteRepository and look them up by name. Each test builds an
 * activity, acts on its views, and checks what the views show, which screen is started and what is
 * stored. Every test starts signed out, and text that loads asynchronously is awaited with waitFor
 * before it is asserted. Editor results are delivered with receiveResult, which is what makes the
 * screens reload.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.clickDialogButton;
import static com.talnetor.note.AppTestSupport.latestDialog;
import static com.talnetor.note.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.talnetor.note.core.bean.TCount;
import com.talnetor.note.core.bean.TNote;
import com.talnetor.note.core.ui.add_count.AddCountActivity;
import com.talnetor.note.core.ui.count.CountActivity;
import com.talnetor.note.core.ui.input.InputActivity;
import com.talnetor.note.ui.main.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import count.ui.CountFragment;
import notedb.NoteRepository;
import stubserver.StubServer;
import utils.LoginStateUtils;

/** Accounts: the accounts tab, the accounts screen and the account editor. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Supplies the app under test and its stub server, which is reached through server().
     */
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    @Before
    public void start() {
        // isLoggedIn needs an id above 0, so -1 makes every test start signed out.
        LoginStateUtils.setUserId(-1);
    }

    /**
     * Saves the account straight to the repository, fails the test if saving fails, and returns
     * the saved object.
     */
    static TCount account(String name, int type, double amount) {
        TCount count = new TCount();
        count.setCount(name);
        count.setType(type);
        count.setAmount(amount);
        assertTrue(NoteRepository.saveCount(count));
        return count;
    }

    /**
     * Scans all accounts for an exact name match and returns null when none has that name; the
     * tests rely on that null to prove a deletion or a rename.
     */
    static TCount find(String name) {
        for (TCount count : NoteRepository.getAllCounts()) {
            if (count.getCount().equals(name)) {
                return count;
            }
        }
        return null;
    }

    /**
     * Returns the values of the chart's first data set in order, so the assertions check slice
     * order as well as size.
     */
    private static List<Float> slices(PieChart pie) {
        List<Float> values = new ArrayList<>();
        for (PieEntry entry : pie.getData().getDataSets().get(0).getValues()) {
            values.add(entry.getValue());
        }
        return values;
    }

    private static String text(android.view.View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Index 3 of the bottom bar is the accounts tab; idling the main looper lets the fragment
     * transaction finish before the fragment is looked up by its tag.
     */
    private static CountFragment openAccountsTab(MainActivity main) {
        ((BottomNavigationBar) main.findViewById(R.id.bottomNavigationBar)).selectTab(3, true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("main_activity_nav_3");
        assertTrue(fragment instanceof CountFragment && fragment.isVisible());
        return (CountFragment) fragment;
    }

    @Test
    public void accountsTabShowsBalancesTotalsAndPieAndOpensTheEditor() {
        // Types 0, 3 and 4 here feed the first, fourth and fifth type totals checked below.
        account("现金", 0, 100.5);
        account("工资卡", 3, 250);
        account("信用卡", 4, -30.7);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View root = openAccountsTab(main).requireView();
        // 100.5 + 250 - 30.7 = 319.8; the total is awaited because it is filled in after loading.
        waitFor(() -> text(root, R.id.countTotal).equals("319.8"));

        assertEquals("100.5", text(root, R.id.countFirstType));
        // No nonzero balance has this type, and whole numbers print without a decimal part, so it
        // shows "0".
        assertEquals("0", text(root, R.id.countSecondType));
        assertEquals("250", text(root, R.id.countFourthType));
        assertEquals("-30.7", text(root, R.id.countFifthType));
        // Five type sums, largest first, non-positive ones as empty slices, then the "other" slice.
        assertEquals(List.of(250f, 100.5f, 0f, 0f, 0f, 30.7f), slices(root.findViewById(R.id.countPieChart)));
        // The three accounts and the two default ones.
        ListView list = root.findViewById(R.id.countList);
        assertEquals(5, list.getAdapter().getCount());
        // The first row's name is kept so that clicking row 0 can be checked to pass that same
        // account.
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.itemCountName);

        // A row opens the editor with its account; the add button opens it empty.
        list.performItemClick(null, 0, 0);
        // The editor is started for a result, which is what lets the tab reload when the editor
        // returns.
        Intent edit = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddCountActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(name.getText().toString(), ((TCount) edit.getSerializableExtra("count")).getCount());
        root.findViewById(R.id.countAdd).performClick();
        Intent add = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AddCountActivity.class.getName(), add.getComponent().getClassName());
        // Having no count extra is what makes the editor treat the account as new.
        assertNull(add.getSerializableExtra("count"));

        // Coming back from the editor reloads.
        account("零钱", 0, 9.5);
        // The new account was saved directly, so only the reload after RESULT_OK can change the
        // total: 319.8 + 9.5 = 329.3.
        shadowOf(main).receiveResult(add, Activity.RESULT_OK, null);
        waitFor(() -> text(root, R.id.countTotal).equals("329.3"));
        // Six rows now: the five from before plus the one just added.
        assertEquals(6, list.getAdapter().getCount());

        // Tapping the tab again syncs and reloads, with the spinner while it runs.
        SwipeRefreshLayout refresh = root.findViewById(R.id.countRefresh);
        // 329.3 + 0.7 = 330, which prints without a decimal part.
        account("钱包", 0, 0.7);
        // Reselecting tab 3 starts a sync: the spinner is on at once and goes off once the reload
        // has landed.
        main.onTabReselected(3);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> text(root, R.id.countTotal).equals("330"));
        assertFalse(refresh.isRefreshing());
    }
    @Test
    public void pullToRefreshRestoresAccountsFromTheServerWhenLoggedIn() throws Exception {
        // A stub-server user whose token is also stored in the app, so the backup below runs as
        // that user.
        StubServer.User user = noteApp.server().addUser("acc", "123456", "账户");
        user.token = "t-acc";
        LoginStateUtils.setToken("t-acc");
        LoginStateUtils.setUserId(user.id);
        account("招商银行", 3, 800);
        // Uploads the local accounts while signed in; the wait polls the server's copy until the
        // account shows up there.
        app.util.AppUtils.backupCounts();
        waitFor(() -> user.counts().toString().contains("招商银行"));
        // Wiping the local store and signing out leaves the account only on the server.
        NoteRepository.reset();
        LoginStateUtils.setUserId(-1);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.view.View root = openAccountsTab(main).requireView();
        ListView list = root.findViewById(R.id.countList);
        SwipeRefreshLayout refresh = root.findViewById(R.id.countRefresh);
        // The tab's first load runs signed out; once it ends, the account is still missing
        // locally.
        waitFor(() -> !refresh.isRefreshing());
        assertNull(find("招商银行"));

        LoginStateUtils.setUserId(user.id);
        // SwipeRefreshLayout has no public getter for its listener, so the test reads the private
        // field mListener by reflection and calls onRefresh itself, as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Now signed in, the refresh restores the type-3 account from the server, so the fourth
        // type total reads 800.
        waitFor(() -> text(root, R.id.countFourthType).equals("800"));
        assertEquals(800, find("招商银行").getAmount(), 0);
        // After the restore, the list and the store hold the same number of accounts.
        assertEquals(list.getAdapter().getCount(), NoteRepository.getAllCounts().size());
    }

    @Test
    public void accountsScreenListsAccountsAndOpensTheEditor() {
        account("现金", 0, 12.5);
        CountActivity screen = Robolectric.buildActivity(CountActivity.class).setup().get();
        android.view.View root = screen.getWindow().getDecorView();
        // The total is awaited because it is filled in after loading.
        waitFor(() -> text(root, R.id.tv_total).equals("12.5"));
        assertEquals("我的账户", text(root, R.id.tv_title));
        // One positive type sum of 12.5, four empty type slices and an empty last slice: the same
        // six-slice layout as on the tab.
        assertEquals(List.of(12.5f, 0f, 0f, 0f, 0f, 0f), slices(screen.findViewById(R.id.chart1)));
        ListView list = screen.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        assertEquals("现金", ((TCount) shadowOf(screen).getNextStartedActivityForResult().intent.getSerializableExtra("count")).getCount());
        screen.findViewById(R.id.ibtn_add).performClick();
        Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AddCountActivity.class.getName(), add.getComponent().getClassName());
        // Saved between the click and the result; the total 12.5 + 3 = 15.5 is asserted without
        // waitFor, so this screen's reload finishes within receiveResult.
        account("零钱", 1, 3);
        shadowOf(screen).receiveResult(add, Activity.RESULT_OK, null);
        assertEquals("15.5", text(root, R.id.tv_total));
    }

    /**
     * Builds the editor with the account under the count extra, or with no extra for a new
     * account.
     */
    private static AddCountActivity editor(TCount count) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), AddCountActivity.class);
        if (count != null) {
            intent.putExtra("count", count);
        }
        return Robolectric.buildActivity(AddCountActivity.class, intent).setup().get();
    }

    /** Taps the amount, and the calculator answers with the amount. */
    private static void enterAmount(AddCountActivity screen, String amount) {
        // The calculator is started for a result, and its answer comes back under the extra data1.
        screen.findViewById(R.id.amount_hint_text).performClick();
        Intent input = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(InputActivity.class.getName(), input.getComponent().getClassName());
        shadowOf(screen).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("data1", amount));
    }

    @Test
    public void addEditAndDeleteAnAccount() {
        // Add: name, amount through the calculator, liability, type 信用卡.
        AddCountActivity add = editor(null);
        assertEquals("添加账户", text(add.getWindow().getDecorView(), R.id.tv_title));
        ((EditText) add.findViewById(R.id.amount_input_edit)).setText("招商信用卡");
        enterAmount(add, "1200");
        // Choosing the negative option flips the shown amount: 1200 becomes -1200.
        add.findViewById(R.id.amount_line7_radio).performClick();
        assertEquals("-1200", text(add.getWindow().getDecorView(), R.id.amount_label_text));
        // This option gives the account the type 4 that is checked after saving.
        add.findViewById(R.id.amount_line5_radio).performClick();
        add.findViewById(R.id.saveHost).performClick();
        // A save that changes something returns RESULT_OK and closes the editor.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
        TCount saved = find("招商信用卡");
        assertEquals(-1200, saved.getAmount(), 0);
        assertEquals(4, saved.getType());

        // Edit: renaming also renames the account on its notes.
        TNote note = new TNote();
        note.setCount("招商信用卡");
        note.setClassify("餐饮");
        note.setAmount(20);
        note.setType(-1);
        // A type -1 note of 20 on this account, which the editor's shown amount takes into
        // account.
        assertTrue(NoteRepository.insertNote(note));
        AddCountActivity edit = editor(find("招商信用卡"));
        assertEquals("编辑账户", text(edit.getWindow().getDecorView(), R.id.tv_title));
        // -1200 stored minus the note's 20 = -1220, so the shown amount includes the account's
        // notes.
        assertEquals("-1220", text(edit.getWindow().getDecorView(), R.id.amount_label_text));
        ((EditText) edit.findViewById(R.id.amount_input_edit)).setText("招行信用卡");
        edit.findViewById(R.id.saveHost).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertNull(find("招商信用卡"));
        // The saved amount is the -1220 the editor showed, not the -1200 first stored.
        assertEquals(-1220, find("招行信用卡").getAmount(), 0);
        // The only note now carries the new account name.
        assertEquals("招行信用卡", NoteRepository.getAllNotes().get(0).getCount());

        // Delete, after confirming.
        AddCountActivity delete = editor(find("招行信用卡"));
        // The delete button only opens a dialog; nothing is removed until the dialog's confirming
        // button is clicked.
        delete.findViewById(R.id.right_btn1).performClick();
        clickDialogButton(latestDialog(), "确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(delete).getResultCode());
        assertNull(find("招行信用卡"));
    }
    @Test
    public void editorRefusesShortNamesMissingAmountsAndTakenNames() {
        AddCountActivity add = editor(null);
        EditText name = add.findViewById(R.id.amount_input_edit);
        // One character is below the two-character minimum, so saving shows a toast and the editor
        // stays open.
        name.setText("招");
        enterAmount(add, "10");
        add.findViewById(R.id.saveHost).performClick();
        assertEquals("账户名称至少2个字", ShadowToast.getTextOfLatestToast());
        // This name already belongs to a default account, so it is refused even for a new account.
        name.setText("支付宝");
        add.findViewById(R.id.saveHost).performClick();
        assertEquals("账户已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // No calculator step means no amount, so saving is refused and nothing is stored.
        AddCountActivity noAmount = editor(null);
        ((EditText) noAmount.findViewById(R.id.amount_input_edit)).setText("招商");
        noAmount.findViewById(R.id.saveHost).performClick();
        assertEquals("请输入账户金额", ShadowToast.getTextOfLatestToast());
        assertNull(find("招商"));

        // Renaming onto another account's name is refused too.
        AddCountActivity edit = editor(find("微信"));
        ((EditText) edit.findViewById(R.id.amount_input_edit)).setText("支付宝");
        // The rename targets another default account's name, so the save is refused and the editor
        // stays open.
        edit.findViewById(R.id.saveHost).performClick();
        assertEquals("账户已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void savingAnUnchangedAccountJustClosesTheEditor() {
        account("现金", 0, 100);
        AddCountActivity edit = editor(find("现金"));
        assertEquals("100", text(edit.getWindow().getDecorView(), R.id.amount_label_text));
        // Clears earlier toasts so the null check below proves that this save shows none.
        ShadowToast.reset();
        edit.findViewById(R.id.saveHost).performClick();
        assertTrue(edit.isFinishing());
        // An unchanged save closes with RESULT_CANCELED, so the caller has nothing to reload.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
        assertNull(ShadowToast.getTextOfLatestToast());

        // The sign explained.
        edit.findViewById(R.id.amount_to_hint_text).performClick();
        // The explanation is the dialog's second text; only its beginning is matched.
        assertTrue(AppTestSupport.texts(latestDialog().getWindow().getDecorView()).get(1).startsWith("资产：如支付宝、微信、银行卡等"));
    }
}
