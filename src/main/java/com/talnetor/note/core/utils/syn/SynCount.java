/*
 * Backs up the local account balances to the server and restores them from it, reporting results
 * through three abstract callbacks that a subclass supplies. Backup sends every stored count as
 * JSON and, on success, records the local time under KEY_SYNC_TIME. Restore fetches the server's
 * list; a CountSyncThread then sorts it and writes it in one SQLite transaction off the main
 * thread. The write's outcome is posted as a message code to CountHandler, which turns 1 into
 * onRestoreDone and -2 into onError on the main looper.
 */
package com.talnetor.note.core.utils.syn;

import app.util.AppUtils;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.talnetor.note.core.bean.TCount;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import http.HttpRequest;

import utils.JsonUtils;
import utils.LoginStateUtils;

import api.ApiUrls;

import notedb.DatabaseHelper;
import notedb.NoteRepository;

import params.ParamStore;

public abstract class SynCount {

    /**
     * Parameter key for the last successful backup time, in epoch milliseconds from the device
     * clock.
     */
    public static final String KEY_SYNC_TIME = "count_sync";

    private final Handler handler = new CountHandler(this);

    public abstract void onError(String msg);

    public abstract void onBackupDone();

    public abstract void onRestoreDone();

    /**
     * Stops early with onError when not logged in; otherwise a network failure and a server-side
     * failure both end in onError with a log entry.
     */
    public void backupCounts() {
        if (!LoginStateUtils.isLoggedIn()) {
            onError("请先登录");
            return;
        }
        List<TCount> counts = NoteRepository.getAllCountsRaw();
        Map<String, String> params = new HashMap<>();
        params.put("counts", GsonUtils.toJson(counts));
        HttpRequest.create(ApiUrls.BACKUP_COUNTS)
                .params(params)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int netCode) {
                        SyncLog.addLog("备份账户失败：网络连接失败");
                        onError("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            SyncLog.addLog("备份账户失败：" + result.getMessage());
                            onError(result.getMessage());
                            return;
                        }
                        SyncLog.addLog("备份账户成功：" + counts.size() + "条");
                        // The time of the last account backup, which SynActivity shows.
                        ParamStore.put(KEY_SYNC_TIME, String.valueOf(System.currentTimeMillis()));
                        onBackupDone();
                    }
                });
    }

    public void restoreCounts() {
        if (!LoginStateUtils.isLoggedIn()) {
            onError("请先登录");
            return;
        }
        // Only the device id is sent; the reply's data field must parse as a JSON object holding a
        // "counts" array.
        HttpRequest.create(ApiUrls.FETCH_COUNTS)
                .param("device_", AppUtils.getDeviceId())
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int netCode) {
                        SyncLog.addLog("更新账户失败：网络连接失败");
                        onError("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            SyncLog.addLog("更新账户失败：" + result.getMessage());
                            onError(result.getMessage());
                            return;
                        }
                        JSONObject json = JsonUtils.toJSONObject(result.getData());
                        new CountSyncThread(json, SynCount.this).start();
                    }
                });
    }

    /**
     * Runs on CountSyncThread. An empty list still counts as success and sends 1 without opening
     * the database. A row that fails to save ends the transaction without marking it successful,
     * so none of the rows are kept, and -2 is sent.
     */
    private void saveCounts(List<TCount> counts) {
        if (counts.size() == 0) {
            SyncLog.addLog("更新账户成功：0条");
            handler.sendEmptyMessage(1);
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().openDatabase();
        db.beginTransaction();
        for (TCount c : counts) {
            if (!NoteRepository.saveCountInTx(db, c)) {
                db.endTransaction();
                SyncLog.addLog("更新账户失败：数据写入失败");
                handler.sendEmptyMessage(-2);
                return;
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        SyncLog.addLog("更新账户成功：" + counts.size() + "条");
        handler.sendEmptyMessage(1);
    }

    /**
     * Bound to the main looper so the abstract callbacks run on the main thread, whichever thread
     * sent the message.
     */
    private static class CountHandler extends Handler {
        final SynCount owner;

        public CountHandler(SynCount instance) {
            super(Looper.getMainLooper());
            this.owner = instance;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // The base dispatch runs first; codes other than 1 and -2 trigger no callback.
            super.dispatchMessage(msg);
            int what = msg.what;
            if (what == -2) {
                owner.onError("更新账户失败");
            } else if (what == 1) {
                owner.onRestoreDone();
            }
        }
    }

    private static class CountSyncThread extends Thread {

        final JSONObject json;
        final SynCount owner;

        public CountSyncThread(JSONObject json, SynCount instance) {
            this.json = json;
            this.owner = instance;
        }

        @Override
        public void run() {
            super.run();
            List<TCount> counts = JsonUtils.toList(
                    json.optJSONArray("counts"),
                    TCount[].class);
            // Of several accounts of one name, the last saved is kept: zero balances (a fresh install's
            // default accounts) come first, then the rest smallest first, so the largest is kept.
            counts.sort(Comparator.comparing((TCount c) -> c.getAmount() != 0)
                    .thenComparingDouble(TCount::getAmount));
            // Sort example: amounts 7, 0, -3 and 0 become 0, 0, -3, 7, since false sorts before
            // true and the non-zero ones are then ordered by amount.
            owner.saveCounts(counts);
        }
    }

}
