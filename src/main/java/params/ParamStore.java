package params;

import notedb.NoteRepository;

/**
 * Key/value settings kept in the database's t_params table.
 */
public class ParamStore {

    /** Returns null when the key is absent. */
    public static String get(String key) {
        return NoteRepository.getParam(key);
    }

    public static boolean put(String key, String value) {
        return NoteRepository.putParam(key, value);
    }
}
