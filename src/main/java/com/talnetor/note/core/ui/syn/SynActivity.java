/*
 * Shows when notes and counts were last synced, along with a sync log, and starts a sync when the
 * button is pressed. Both times come from stored params, and every sync callback redraws the whole
 * status through refreshStatus. A note backup only refreshes the status when it finishes. A count
 * backup instead chains into restoreCounts, and that restore's completion refreshes the status.
 * Tapping the log shows a legend for the emoji used in it.
 */
package com.talnetor.note.core.ui.syn;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnetor.note.core.utils.syn.SyncLog;
import com.talnetor.note.core.utils.syn.SynCount;
import com.talnetor.note.core.utils.syn.SynNote;

import j5.IdRes;
import j5.LayoutRes;
import j5.StringRes;

import java.util.List;

import resource.ResourceHelper;
import base.BaseActivity;

import app.strings.StringUtils;

import utils.DateUtils;

public class SynActivity extends BaseActivity {

    /**
     * Filled in onCreate and rewritten in full by each refreshStatus call.
     */
    TextView
            noteSyncText,
            countSyncText,
            logText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activitySyn);

        noteSyncText = findViewById(IdRes.noteSynTime);
        countSyncText = findViewById(IdRes.countSynTime);
        logText = findViewById(IdRes.synLog);

        logText.setOnClickListener(this::onLegendClick);
        findViewById(IdRes.synButton).setOnClickListener(this::onSyncClick);

        init();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        setTitleText(ResourceHelper.getString(StringRes.synTitle));

        refreshStatus();
    }

    /**
     * Starts the note backup and then the count backup, each on its own anonymous listener. An
     * error from either one only refreshes the displayed status.
     */
    @SuppressLint("SetTextI18n")
    private void startSync() {
        new SynNote() {
            @Override
            public void onError(String err) {
                refreshStatus();
            }

            @Override
            public void onBackupDone() {
                refreshStatus();
            }

            @Override
            public void onRestoreDone() {
                refreshStatus();
            }
        }.backupNotes();

        new SynCount() {
            @Override
            public void onError(String err) {
                refreshStatus();
            }

            @Override
            public void onBackupDone() {
                // For counts, a finished backup is followed by a restore, and the restore's own
                // callback refreshes the status.
                restoreCounts();
            }

            @Override
            public void onRestoreDone() {
                refreshStatus();
            }
        }.backupCounts();
    }

    /**
     * Each stored time is a string of epoch milliseconds; a null or empty value shows the label
     * followed by "无". A non-empty value that is not a valid long makes Long.parseLong throw.
     */
    @SuppressLint("SetTextI18n")
    private void refreshStatus() {
        // 笔记同步
        String s = StringUtils.getParam("b2");
        if (!TextUtils.isEmpty(s)) {
            long l = Long.parseLong(s);
            noteSyncText.setText(ResourceHelper.getString(StringRes.noteSynLabel) + DateUtils.formatTime(l));
        } else {
            noteSyncText.setText(ResourceHelper.getString(StringRes.noteSynLabel) + "无");
        }

        // 账户同步
        s = StringUtils.getParam(SynCount.KEY_SYNC_TIME);
        // Counts use SynCount.KEY_SYNC_TIME, while notes use the "b2" param read above.
        if (!TextUtils.isEmpty(s)) {
            long l = Long.parseLong(s);
            countSyncText.setText(ResourceHelper.getString(StringRes.countSynLabel) + DateUtils.formatTime(l));
        } else {
            countSyncText.setText(ResourceHelper.getString(StringRes.countSynLabel) + "无");
        }

        // 更新日志
        List<String> list = SyncLog.getLogs();
        // setText resets the log text on every refresh so repeated syncs do not stack copies. Each
        // entry is appended after a newline, so the first entry sits below a blank line.
        logText.setText("更新日志\n");
        for (String e : list) {
            // Example: "备份账户成功：" becomes "💳⬆✅：" because the replacements are applied in sequence
            // on the same string.
            e = e.replace("备份账户", "💳⬆")
                    .replace("更新账户", "💳⬇")
                    .replace("备份记录", "📃⬆")
                    .replace("更新记录", "📃⬇")
                    .replace("成功：", "✅：")
                    .replace("失败：", "❌：");
            logText.append("\n" + e);
        }
    }

    private void onLegendClick(View view) {
        showLegend();
    }

    private void onSyncClick(View view) {
        startSync();
    }

    /**
     * Static so it can serve as a method reference for the dialog's close button.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The arrows carry U+FE0F so they render in emoji style, matching the symbols that
     * refreshStatus writes into the log.
     */
    private void showLegend() {
        new AlertDialog.Builder(this)
                .setMessage("📃：记录\n💳：账户\n⬆\ufe0f：上传\n⬇\ufe0f：下载\n✅：成功\n❌：失败")
                .setNegativeButton("关闭", SynActivity::dismissDialog)
                .show();
    }
}
