/*
 * Turns epoch milliseconds, hour and minute pairs, and integer date keys written as yyyyMMdd
 * digits into display strings, and turns milliseconds back into such keys. Fixed-pattern
 * formatters serve the plain cases. defaultFormat is given a new pattern inside each method that
 * uses it, so no method depends on the pattern another one left behind. The key-based methods
 * return "--" for keys of zero or below and for keys that fail to parse.
 */
package com.valberen.weight.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date/time formatting helpers backed by shared SimpleDateFormat instances.
 */
public class DateFormatter {
    /**
     * Shared and mutable: every method that uses it sets the pattern with applyPattern right
     * before it parses or formats.
     */
    private static final SimpleDateFormat defaultFormat = new SimpleDateFormat();
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
    private static final SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
    private static final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM d");
    private static final SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEE");

    public static String formatTime(long dateTimeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTimeMillis);
        return timeFormat.format(calendar.getTime());
    }

    public static String formatDateWithWeekday(long dateKey) {
        String result = "--";
        if (dateKey > 0) {
            try {
                defaultFormat.applyPattern("yyyyMMdd");
                // SimpleDateFormat parses leniently by default, so month or day digits out of
                // range roll into a later date instead of reaching the catch.
                Date date = defaultFormat.parse(String.valueOf(dateKey));
                defaultFormat.applyPattern("EEE, MMM d");
                result = defaultFormat.format(date);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static String formatWeekday(long dateKey) {
        String result = "--";
        if (dateKey > 0) {
            try {
                defaultFormat.applyPattern("yyyyMMdd");
                Date date = defaultFormat.parse(String.valueOf(dateKey));
                defaultFormat.applyPattern("EEE");
                result = defaultFormat.format(date);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    public static String formatMonthDayFromKey(long dateKey) {
        String result = "--";
        if (dateKey > 0) {
            try {
                defaultFormat.applyPattern("yyyyMMdd");
                Date date = defaultFormat.parse(String.valueOf(dateKey));
                result = monthDayFormat.format(date);
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * hour is on the 24-hour clock and the date stays today's; in an English locale, hour 14 and
     * minute 5 give "2:05 PM".
     */
    public static String formatHourMinute(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return timeFormat.format(calendar.getTime());
    }

    /**
     * An eight-digit key stays below Integer.MAX_VALUE, so for four-digit years the int conversion
     * cannot overflow.
     */
    public static int toDateKey(long dateMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        return Integer.valueOf(dateKeyFormat.format(calendar.getTime()));
    }

    public static String formatMonthDay(long dateMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        return monthDayFormat.format(calendar.getTime());
    }

    /**
     * Returns null when parsing fails, and leaves defaultFormat holding pattern until the next
     * caller replaces it.
     */
    public static Date parseDate(String dateString, String pattern) {
        Date date = null;
        try {
            defaultFormat.applyPattern(pattern);
            date = defaultFormat.parse(dateString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

}
