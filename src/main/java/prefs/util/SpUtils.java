/*
 * Static getters and setters over one private preferences file named config, opened once from
 * AppContext.context when the class loads. Writes use apply, so a new value can be read from
 * memory at once while the disk write happens in the background; the getters return defValue when
 * the key is absent.
 */
package prefs.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

public class SpUtils {

    private static final SharedPreferences prefs = AppContext.context.getSharedPreferences("config", Context.MODE_PRIVATE);

    public static long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLong(String key, long value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
