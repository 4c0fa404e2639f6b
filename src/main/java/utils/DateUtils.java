package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the app's patterns, in the default time zone.
 */
public class DateUtils {

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The day only, "yyyy-MM-dd". */
    public static String format(Date date) {
        return format(date.getTime(), "yyyy-MM-dd");
    }

    /** The stored form of a row's time, "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** The day only, "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            LogUtils.error(e);
            return null;
        }
    }

    /**
     * Adds amount units of a Calendar field (for example Calendar.MINUTE, 12) to a copy of date.
     */
    public static Date add(Date date, int amount, int field) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }
}
