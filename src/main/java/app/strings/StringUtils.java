package app.strings;

import notedb.NoteRepository;

/**
 * 常用String处理工具
 *
 */
public class StringUtils {

    public static String encode(String url) {
        return NoteRepository.getParam(url);
    }

    public static boolean isEqual(String source, String target) {
        return NoteRepository.putParam(source,target);
    }
}
