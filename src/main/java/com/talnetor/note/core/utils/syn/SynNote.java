/*
 * Syncs notes with the server in two chained steps: backupNotes uploads the notes changed since
 * the last backup, and on success fetchNotes downloads the notes changed since the last fetch. Two
 * parameter keys hold the server times that bound each step, "b2" for backup and "c" for fetch.
 * Downloaded notes are written in one SQLite transaction on a NoteSyncThread, and the result comes
 * back as code 11 or -12 through NoteHandler on the main looper. A full run therefore calls
 * onBackupDone and later onRestoreDone, or onError at whichever step fails.
 */
package com.talnetor.note.core.utils.syn;

import app.util.AppUtils;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.zenraria.common.network.HttpCallBack;
import com.zenraria.common.network.HttpResult;
import com.talnetor.note.core.bean.TNote;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import http.HttpRequest;

import utils.JsonUtils;
import utils.LoginStateUtils;

import params.ParamStore;

import api.ApiUrls;

import notedb.DatabaseHelper;
import notedb.NoteRepository;

public abstract class SynNote {

    private final Handler handler = new NoteHandler(this);

    public abstract void onError(String msg);

    public abstract void onBackupDone();

    public abstract void onRestoreDone();

    public void backupNotes() {
        if (!LoginStateUtils.isLoggedIn()) {
            onError("请先登录");
            return;
        }
        // "b2" holds the server time of the last backup
        String lastTime = ParamStore.get("b2");
        // A missing "b2" means time 0 is passed to getNotesSince and sent as last_time.
        long time = lastTime == null ? 0 : Long.parseLong(lastTime);
        List<TNote> notes = NoteRepository.getNotesSince(time);
        Map<String, String> params = new HashMap<>();
        // The same time goes out as last_time alongside the notes it selected.
        params.put("notes", GsonUtils.toJson(notes));
        params.put("last_time", String.valueOf(time));
        HttpRequest.create(ApiUrls.BACKUP_NOTES)
                .params(params)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int netCode) {
                        SyncLog.addLog("备份记录失败：网络连接失败");
                        onError("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            SyncLog.addLog("备份记录失败：" + result.getMessage());
                            onError(result.getMessage());
                            return;
                        }
                        String currTime = JsonUtils.getString(result.getData(), "curr_time", "");
                        // "b2" only advances after a successful response that names a time, so a
                        // failed backup resends the same notes next time.
                        if (!TextUtils.isEmpty(currTime)) {
                            ParamStore.put("b2", currTime);
                        }
                        SyncLog.addLog("备份记录成功：" + notes.size() + "条");
                        onBackupDone();
                        // The fetch starts only after a successful backup, so onBackupDone has
                        // already fired by the time a fetch error reaches onError.
                        fetchNotes();
                    }
                });
    }

    private void fetchNotes() {
        Map<String, String> params = new HashMap<>();
        params.put("device_", AppUtils.getDeviceId());
        // "c" holds the server time of the last fetch
        String lastTime = ParamStore.get("c");
        // With no stored fetch time, "0" is sent as last_time.
        if (TextUtils.isEmpty(lastTime)) {
            lastTime = "0";
        }

        params.put("last_time", lastTime);
        HttpRequest.create(ApiUrls.FETCH_NOTES)
                .params(params)
                .execute(new HttpCallBack() {
                    @Override
                    public void onFailure(int netCode) {
                        SyncLog.addLog("更新记录失败：网络连接失败");
                        onError("网络连接失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(HttpResult result) {
                        if (!result.isSuccess()) {
                            SyncLog.addLog("更新记录失败：" + result.getMessage());
                            onError(result.getMessage());
                            return;
                        }
                        JSONObject json = JsonUtils.toJSONObject(result.getData());
                        new NoteSyncThread(json, SynNote.this).start();
                    }
                });
    }

    /**
     * Runs on NoteSyncThread. An empty list reports 11 yet leaves "c" unchanged. A failed row ends
     * the transaction without marking it successful, so nothing is written and "c" is not
     * advanced, and the next fetch asks for the same range again.
     */
    private void saveNotes(List<TNote> notes, String currTime) {
        if (notes.size() == 0) {
            SyncLog.addLog("更新记录成功：0条");
            handler.sendEmptyMessage(11);
            return;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance().openDatabase();
        db.beginTransaction();
        for (TNote n : notes) {
            if (!NoteRepository.saveNote(db, n)) {
                db.endTransaction();
                SyncLog.addLog("更新记录失败：数据写入失败");
                handler.sendEmptyMessage(-12);
                return;
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        // Advanced only after the commit, using the time the server sent with this batch.
        if (!TextUtils.isEmpty(currTime)) {
            ParamStore.put("c", currTime);
        }
        SyncLog.addLog("更新记录成功：" + notes.size() + "条");
        handler.sendEmptyMessage(11);
    }

    /**
     * Posts to the main looper so onError and onRestoreDone run on the main thread; codes other
     * than 11 and -12 are ignored.
     */
    private static class NoteHandler extends Handler {
        final SynNote owner;

        public NoteHandler(SynNote instance) {
            super(Looper.getMainLooper());
            this.owner = instance;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            int what = msg.what;
            if (what == -12) {
                owner.onError("更新记录失败");
            } else if (what == 11) {
                owner.onRestoreDone();
            }
        }
    }

    private static class NoteSyncThread extends Thread {

        final JSONObject json;
        final SynNote owner;

        public NoteSyncThread(JSONObject json, SynNote instance) {
            this.json = json;
            this.owner = instance;
        }

        @Override
        public void run() {
            super.run();
            List<TNote> notes = JsonUtils.toList(
                    json.optJSONArray("notes"),
                    TNote[].class);
            // optString yields an empty string when "curr_time" is absent, which saveNotes treats
            // as no time to store.
            String currTime = json.optString("curr_time");
            owner.saveNotes(notes, currTime);
        }
    }

}
