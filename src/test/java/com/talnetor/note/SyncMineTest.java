package com.talnetor.note;

import static com.talnetor.note.AppTestSupport.waitFor;
import static com.talnetor.note.NoteSteps.balance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talnetor.note.core.ui.syn.SynActivity;
import com.talnetor.note.core.utils.syn.SyncLog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import notedb.NoteRepository;
import stubserver.StubServer;

/** Sync (backup and restore) and the mine tab with the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SyncMineTest {
    @Rule
    public final NoteAppRule noteApp = new NoteAppRule();

    private static String text(SynActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps sync and waits for its four steps (note backup and fetch, account backup and fetch). */
    private static void sync(SynActivity screen) {
        int logs = SyncLog.getLogs().size();
        screen.findViewById(R.id.synButton).performClick();
        waitFor(() -> SyncLog.getLogs().size() == logs + 4);
    }

    @Test
    public void backupAndRestoreBringNotesAndBalancesToASecondDevice() {
        StubServer.User user = NoteSteps.signIn(noteApp.server());
        SyncLog.clearLogs();
        SynActivity screen = Robolectric.buildActivity(SynActivity.class).setup().get();
        assertEquals("记录同步时间：无", text(screen, R.id.noteSynTime));
        assertEquals("账户同步时间：无", text(screen, R.id.countSynTime));
        // With no notes at all, the accounts still get their own sync time.
        sync(screen);
        assertFalse(text(screen, R.id.noteSynTime).endsWith("无"));
        assertFalse(text(screen, R.id.countSynTime).endsWith("无"));

        AccountsTest.account("现金", 0, 100);
        BillsTest.record(-1, 25, "餐饮", "支付宝", System.currentTimeMillis());
        BillsTest.record(1, 8.5f, "红包", "现金", System.currentTimeMillis());
        sync(screen);
        assertEquals(2, user.notes().size());
        assertTrue(text(screen, R.id.synLog).contains("📃⬆✅"));
        assertTrue(text(screen, R.id.synLog).contains("💳⬇✅"));

        // A fresh install signed in as the same user gets the notes and balances, once each.
        NoteRepository.reset();
        SynActivity second = Robolectric.buildActivity(SynActivity.class).setup().get();
        sync(second);
        sync(second);
        assertEquals(2, NoteRepository.getAllNotes().size());
        assertEquals(108.5, balance("现金"), 0);
        assertEquals(-25, balance("支付宝"), 0);
        assertEquals(3, NoteRepository.getAllCounts().size());
    }
}
