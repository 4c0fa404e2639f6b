package utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * JSON through Gson, which maps fields by name, as GsonUtils does when the app sends its rows.
 * Lists come back mutable and never null.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** An empty or null text gives an empty list. */
    public static <T> List<T> parseList(String json, Class<T[]> type) {
        if (json == null || json.trim().isEmpty()) {
            return new ArrayList<>();
        }
        T[] array = GSON.fromJson(json, type);
        return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
    }

    public static <T> List<T> parseArray(String json, Class<T[]> type) {
        return parseList(json, type);
    }

    public static <T> List<T> toList(String json, Class<T[]> type) {
        return parseList(json, type);
    }

    /** A null array gives an empty list. */
    public static <T> List<T> toList(JSONArray array, Class<T[]> type) {
        return parseList(array == null ? null : array.toString(), type);
    }

    /**
     * Returns the text of a top-level field (a nested object or array as its JSON), or null when
     * the field, or the text, is absent, null or not an object.
     */
    public static String getField(String json, String key) {
        if (json == null) {
            return null;
        }
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonElement element = root.getAsJsonObject().get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static String getValue(String json, String key) {
        return getField(json, key);
    }

    public static String getString(String json, String key) {
        return getField(json, key);
    }

    public static String getString(String json, String key, String defaultValue) {
        String value = getField(json, key);
        return value == null ? defaultValue : value;
    }

    /** Text that is not a JSON object gives an empty object. */
    public static JSONObject toJSONObject(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** A missing or non-numeric field gives defaultValue. */
    public static int getInt(String json, String key, int defaultValue) {
        return toJSONObject(json).optInt(key, defaultValue);
    }

    /** A missing or non-numeric field gives defaultValue. */
    public static long getLong(String json, String key, long defaultValue) {
        return toJSONObject(json).optLong(key, defaultValue);
    }

    /** The array under key, or null when the field is absent or not an array. */
    public static JSONArray getJsonArray(String json, String key) {
        return toJSONObject(json).optJSONArray(key);
    }

    /** Text that is not a JSON array gives null. */
    public static JSONArray getJsonArray(String json) {
        try {
            return new JSONArray(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The object at index, or null when there is none. */
    public static JSONObject getJsonObject(JSONArray array, int index) {
        return array.optJSONObject(index);
    }

    /** A missing object or field gives defaultValue. */
    public static String getString(JSONObject object, String key, String defaultValue) {
        return object == null ? defaultValue : object.optString(key, defaultValue);
    }

    /** A missing object or field gives defaultValue. */
    public static boolean getBoolean(JSONObject object, String key, boolean defaultValue) {
        return object == null ? defaultValue : object.optBoolean(key, defaultValue);
    }
}
