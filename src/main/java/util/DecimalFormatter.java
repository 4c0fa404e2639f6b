package util;

import java.text.DecimalFormat;

/**
 * Number text through a DecimalFormat pattern, such as "0.##" (at most two decimals, no trailing
 * zeros).
 */
public class DecimalFormatter {

    public static String format(double value, String pattern) {
        return new DecimalFormat(pattern).format(value);
    }

    /** With the "0.##" pattern. */
    public static String format(double value) {
        return format(value, "0.##");
    }

    /** A price kept as text, with the "0.##" pattern; text that is not a number is kept as it is. */
    public static String formatMoneyText(String text) {
        try {
            return format(Double.parseDouble(text));
        } catch (NumberFormatException | NullPointerException e) {
            return text;
        }
    }
}
