/*
 * Forwards string parameter reads and writes by key to NoteRepository, returning its results
 * unchanged.
 */
package app.strings;

import notedb.NoteRepository;

/**
 * 常用String处理工具
 *
 */
public class StringUtils {

    public static String getParam(String key) {
        return NoteRepository.getParam(key);
    }

    public static boolean putParam(String key, String value) {
        return NoteRepository.putParam(key,value);
    }
}
