/*
 * Drives the note search screen end to end under Robolectric, with NoteAppRule supplying the stub
 * server and an emptied database. It records eleven notes, opens the search through the router,
 * and checks the note list, its count label and the goods list with no keyword, with a keyword
 * that has goods, and with one that has none. It follows the screens that search starts (the
 * editor, the full match list and the store results) through NoteSteps.open. Goods arrive from the
 * stub server asynchronously, so their checks poll with waitFor, while each typed keyword needs
 * idleFor(600) to get past the pause before searching.
 */
package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.idleFor;
import static com.talnetor.note.AppTestSupport.texts;
import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.BillsTest.record;
import static com.talnetor.note.NoteSteps.clickItem;
import static com.talnetor.note.NoteSteps.open;
import static com.talnetor.note.NoteSteps.openFromApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvera.store.bean.domain.GoodsBean;
import com.cyvera.store.ui.store.search_result.view.SearchResultActivity;
import com.talnetor.note.core.ui.note.EditActivity;
import com.talnetor.note.core.ui.note.NoteDetailActivity;
import com.talnetor.note.ui.search.NoteSearchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.store.adapter.GoodsAdapter;
import router.RouterHelper;

/** Note search: local notes by keyword, and goods for the keyword or the recommend list. */
@RunWith(RobolectricTestRunner.class)
public class NoteSearchTest {
    /**
     * Before each test the rule starts the stub server, empties the note database and points the
     * router at this application.
     */
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    /**
     * Reads the titles straight from the adapter's data, so the checks do not depend on rows being
     * laid out.
     */
    private static List<String> titles(RecyclerView goods) {
        List<String> titles = new ArrayList<>();
        for (Object item : ((GoodsAdapter<?>) goods.getAdapter()).getData()) {
            titles.add(((GoodsBean) item).getItemtitle());
        }
        return titles;
    }

    @Test
    public void notesAndGoodsForAKeyword() {
        long now = System.currentTimeMillis();
        // Ten 零食 notes and one 工资 note, eleven in all, with the same timestamp.
        for (int i = 1; i <= 10; i++) {
            record(-1, i, "零食", "微信", now);
        }
        record(1, 300, "工资", "支付宝", now);
        RouterHelper.getInstance().build("/myapp/search").navigation();
        // The router, not a screen, starts the search, so it is followed with openFromApp.
        NoteSearchActivity search = openFromApp(NoteSearchActivity.class);

        // No keyword: the latest notes (8 shown of 11) and the recommend list.
        ListView notes = search.findViewById(R.id.listViewDetail);
        TextView noteCount = search.findViewById(R.id.textViewDetail);
        RecyclerView goods = search.findViewById(R.id.recyclerViewRecommend);
        // The list shows 8 of the 11 notes, while the label counts all 11.
        assertEquals(8, notes.getAdapter().getCount());
        assertEquals("更多(11)", noteCount.getText().toString());
        // The stub server's recommend list holds six goods.
        waitFor(() -> titles(goods).size() == 6);

        // A keyword, typed into the toolbar's field, searched after a pause.
        EditText field = search.findViewById(R.id.view_search_et);
        field.setText("零食");
        // Moves time past the typing pause so the search for the new text runs.
        idleFor(600);
        // Ten of the eleven notes match 零食.
        assertEquals("更多(10)", noteCount.getText().toString());
        waitFor(() -> titles(goods).equals(List.of("每日坚果混合装30包 早餐零食")));
        assertEquals(View.VISIBLE, search.findViewById(R.id.linearLayoutRecommend).getVisibility());

        // A note opens in the editor; 更多 lists all matches; the goods' 更多 searches the store.
        clickItem(notes, 0);
        // Clicking the first match opens the editor, whose screen shows 编辑账单.
        assertTrue(texts(open(search, EditActivity.class).getWindow().getDecorView()).contains("编辑账单"));
        search.findViewById(R.id.linearLayoutDetail).performClick();
        NoteDetailActivity detail = open(search, NoteDetailActivity.class);
        // The full list holds all ten matches and is titled with the keyword.
        assertEquals(10, ((ListView) detail.findViewById(res.IdRes.listview)).getAdapter().getCount());
        assertEquals("零食", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        search.findViewById(R.id.linearLayoutRecommend).performClick();
        SearchResultActivity result = open(search, SearchResultActivity.class);
        // The goods 更多 passes the keyword on to the store search as the "keyword" extra.
        assertEquals("零食", result.getIntent().getStringExtra("keyword"));
        RecyclerView found = result.findViewById(res.IdRes.rv);
        waitFor(() -> titles(found).equals(List.of("每日坚果混合装30包 早餐零食")));

        // A keyword no goods have hides the goods.
        field.setText("工资");
        idleFor(600);
        // Only the single 工资 note matches, and since no goods match, the goods section is hidden.
        assertEquals("更多(1)", noteCount.getText().toString());
        waitFor(() -> search.findViewById(R.id.linearLayoutRecommend).getVisibility() == View.GONE);
    }
}
