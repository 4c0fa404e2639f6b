package util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a URL's query parameters.
 */
public class UrlUtils {

    public static class Result {
        /** Query parameters by name, the first value of each; empty when the URL has none. */
        public final Map<String, String> params = new LinkedHashMap<>();
    }

    public static Result parse(String url) {
        Result result = new Result();
        Uri uri = Uri.parse(url);
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                result.params.put(name, uri.getQueryParameter(name));
            }
        }
        return result;
    }
}
