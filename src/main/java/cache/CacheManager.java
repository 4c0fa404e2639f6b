package cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.AppContext;
import utils.JsonUtils;

/**
 * Values cached between runs, kept as text in the "cache" preferences file: strings as they are,
 * bytes as UTF-8 text, anything else as JSON.
 */
public class CacheManager {

    private static final CacheManager INSTANCE = new CacheManager();
    private final Gson gson = new Gson();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.context.getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof byte[]) {
            editor.putString(key, new String((byte[]) value, StandardCharsets.UTF_8));
        } else {
            editor.putString(key, gson.toJson(value));
        }
        editor.apply();
    }

    /** Returns null when the key is absent. */
    public String getString(String key) {
        return prefs().getString(key, null);
    }

    public void putList(String key, List<?> list) {
        put(key, list);
    }

    /** A mutable list, empty when the key is absent. */
    public <T> List<T> getList(String key, Class<T[]> type) {
        return JsonUtils.parseList(getString(key), type);
    }

    public <T> List<T> get(String key, Class<T[]> type) {
        return getList(key, type);
    }

    public void putObject(String key, Object value) {
        put(key, value);
    }

    /** Returns null when the key is absent. */
    public <T> T getObject(String key, Class<T> type) {
        String json = getString(key);
        return json == null ? null : gson.fromJson(json, type);
    }
}
