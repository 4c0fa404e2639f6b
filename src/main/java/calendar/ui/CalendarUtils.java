/*
 * Static date helpers built on java.util.Calendar for the month grid: today's year, month and day,
 * month arithmetic, the first day of a month, month length and the weekday column of a date.
 * Months are 1-based throughout, converted from Calendar's 0-based MONTH.
 */
package calendar.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工具类
 */
public class CalendarUtils {

    private static Date addCalendarField(Date input, int field, int amount) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(input);

        calendar.add(field, amount);
        return calendar.getTime();
    }

    //在给定日期上加减月份
    public static Date addMonths(Date input, int months) {
        return addCalendarField(input, Calendar.MONTH, months);
    }

    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    //获取月的第一天的date
    public static Date firstDayOfMonth(int year, int month) {

        // Builds a zero-padded text date and parses it in the default time zone; if parsing fails
        // it prints the trace and returns null.
        String date = year + "-" + (month > 9 ? month : ("0" + month)) + "-" + "01";

        Date firstDay = null;
        try {
            firstDay = new SimpleDateFormat("yyyy-MM-dd").parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return firstDay;
    }

    //获取指定月份的总天数
    public static int daysInMonth(int year, int month) {

        // Wraps only one step: 13 or more becomes January of the next year, and 0 or less becomes
        // December of the year before.
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }

        int amount = 0;

        int[] monthDays = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

        // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400, gives
        // February 29 days.
        if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
            monthDays[1]++;
        }

        try {
            amount = monthDays[month - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return amount;

    }

    public static int weekdayOffset(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
