/*
 * Unboxes a Double, giving the fallback when it is null.
 */
package utils;

public class NumberUtils {

    public static double defaultIfNull(Double value, double defaultValue) {
        return value == null ? defaultValue : value;
    }
}
