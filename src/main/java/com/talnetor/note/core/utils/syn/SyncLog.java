/*
 * Keeps a newest-first list of timestamped sync messages in the cache under one key, read and
 * written whole on each call.
 */
package com.talnetor.note.core.utils.syn;

import com.blankj.utilcode.util.TimeUtils;

import java.util.List;

import cache.CacheManager;

public class SyncLog {

    private static final String KEY_SYNC_LOG = "fg4a4vw6";

    public static void clearLogs() {
        CacheManager.getInstance().put(KEY_SYNC_LOG, null);
    }

    public static List<String> getLogs() {
        return CacheManager.getInstance().getList(KEY_SYNC_LOG, String[].class);
    }

    /**
     * Synchronized so two concurrent addLog calls cannot read the same list and overwrite each
     * other's entry. Past 300 entries, the list is cut to the newest 250 before the new one goes
     * in front.
     */
    public static synchronized void addLog(String log) {
        List<String> list = getLogs();

        // Keep the log from growing without bound
        if (list.size() > 300) {
            list = list.subList(0, 250);
        }

        list.add(0, TimeUtils.millis2String(System.currentTimeMillis(), "MM-dd HH:mm:ss") + "：" + log);

        CacheManager.getInstance().putList(KEY_SYNC_LOG, list);
    }

}
