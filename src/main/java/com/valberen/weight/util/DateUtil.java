/*
 * Converts between epoch milliseconds, Date objects and dates stored as yyyyMMdd numbers, formats
 * them as text, and works out the date ranges that the bar chart's time types cover. getDate turns
 * an anchor date and a count of periods into a start/end pair of yyyyMMdd values. preDate and
 * nextDate step the anchor by one period, and getDateStr labels a range for display. Several
 * methods share the static format object and switch its pattern on every use, so each one must
 * apply its own pattern before it parses or formats.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.R;
import com.valberen.weight.widget.chart.BarChart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateUtil {

    /**
     * formatDateFull, formatDay, formatDateMedium and parseDate all change this object's pattern.
     * It keeps whatever pattern the last call applied, so every user sets the pattern again before
     * relying on it.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat();

    /**
     * Uses a 12-hour clock with an AM/PM marker in the default locale, for example 3:05 PM.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");

    /**
     * Produces the eight-digit form that formatDate reads as an int. Because of that, later days
     * always compare as larger numbers.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Shows the abbreviated month and the day of month. It serves both epoch-based input and
     * yyyyMMdd input.
     */
    private static final SimpleDateFormat dateTextFormat = new SimpleDateFormat("MMM d");
    private static final SimpleDateFormat dayTextFormat = new SimpleDateFormat("EEE");

    public static String formatTime(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return timeFormat.format(cal.getTime());
    }

    /**
     * Return the date of the follow format: EEE, MMM d
     * @param dateValue: yyyyMMdd
     */
    public static String formatDateFull(long dateValue) {
        String rlt = "--";
        // A zero or negative value skips parsing and returns "--". So does a value whose digits
        // fail to parse as yyyyMMdd.
        if (dateValue > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(dateValue));
                // The same shared formatter is switched to the display pattern, and it stays on
                // that pattern after the method returns.
                format.applyPattern("EEE, MMM d");
                rlt = format.format(date);
            } catch (Exception ex) {
                // ignore;
            }
        }
        return rlt;
    }

    public static String formatDay(long dateValue) {
        String rlt = "--";
        // Follows the same path as formatDateFull, but the output is only the abbreviated weekday.
        if (dateValue > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(dateValue));
                format.applyPattern("EEE");
                rlt = format.format(date);
            } catch (Exception ex) {
                // ignore;
            }
        }
        return rlt;
    }

    /**
     * Return the date of the follow format: MMM d
     * @param dateValue: yyyyMMdd
     */
    public static String formatDateMedium(long dateValue) {
        String rlt = "--";
        if (dateValue > 0) {
            try {
                format.applyPattern("yyyyMMdd");
                Date date = format.parse(String.valueOf(dateValue));
                // The output goes through dateTextFormat, so the shared format is left at
                // yyyyMMdd.
                rlt = dateTextFormat.format(date);
            } catch (Exception ex) {
                // ignore;
            }
        }
        return rlt;
    }

    public static String formatTime(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        // Only the hour and minute of the current time are replaced. The date and seconds stay as
        // they are now, but the h:mm a pattern does not show them.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return timeFormat.format(cal.getTime());
    }

    public static int formatDate(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        // The eight digits fit in an int for four-digit years. The day is taken in the default
        // time zone.
        return Integer.valueOf(dateFormat.format(cal.getTime()));
    }

    public static String formatDateText(long timeMillis) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);
        return dateTextFormat.format(cal.getTime());
    }

    public static Date parseDate(String value, String pattern) {
        Date rlt = null;
        try {
            // If parsing fails, the stack trace is printed and null is returned. The shared format
            // keeps the pattern passed here.
            format.applyPattern(pattern);
            rlt = format.parse(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rlt;
    }

    /**
     * Checks if two times in milliseconds fall on the same day ignoring time.
     *
     * @param time1 the first time in milliseconds
     * @param time2 the second time in milliseconds
     * @return true if they represent the same day
     */
    public static boolean isSameDay(long time1, long time2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(time1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(time2);
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("The dates must not be null");
        }
        // Year plus day of year, in the default time zone, identifies the calendar day. Two times
        // an hour apart on either side of midnight therefore compare false.
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1
                .get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    public static int[] getDatesOfCurrentWeek() {
        Calendar cal = Calendar.getInstance();
        // The time is reset to midnight before moving to the first day of the week. That way every
        // returned day starts from the same time of day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.clear(Calendar.MINUTE);
        cal.clear(Calendar.SECOND);
        cal.clear(Calendar.MILLISECOND);
        // The first day of the week comes from the default locale, for example Sunday or Monday.
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        long firstTime = cal.getTimeInMillis();
        return getDates(firstTime, 7);
    }
    
    public static int betweenDates(Date date1, Date date2) {
    	int days = 0;
    	int endDay = DateUtil.formatDate(date2.getTime());
    	Calendar cal = Calendar.getInstance();
    	cal.setTime(date1);
    	// Adds one for each day stepped from date1 until its yyyyMMdd reaches date2's. Time of day
    	// is ignored: 23:00 on one day to 01:00 the next gives 1, and a date1 on or after date2's
    	// day gives 0.
    	while (DateUtil.formatDate(cal.getTimeInMillis()) < endDay) {
    		days++;
    		cal.add(Calendar.DAY_OF_YEAR, 1);
    	}
    	return days;
    }

    public static int[] getDates(long firstTime, int days) {
        int[] dates = new int[days];
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(firstTime);
        for (int i = 0; i < dates.length; i++) {
            // Each entry is firstTime plus i calendar days, converted with formatDate.
            dates[i] = DateUtil.formatDate(cal.getTimeInMillis());
            // Adding a calendar day, rather than a fixed count of milliseconds, keeps the local
            // time of day across daylight-saving changes.
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
        return dates;
    }

    /**
     * Returns the first and last date (yyyyMMdd) of the range covering
     * the given number of periods that ends with the period of start.
     */
    public static long[] getDate(BarChart.TimeType type, Date start,
                                 int interval) {
        // For Day, All and any other type, both ends of the range stay at start's own date.
        long startDate;
        long endDate;
        startDate = CUtil.getDateFormat(start);
        endDate = startDate;
        Calendar cal = Calendar.getInstance();
        cal.setTime(start);
        if (type == BarChart.TimeType.Week) {
            // Week: start moves to the first day of its week, then back interval-1 weeks to give
            // the range start. The end is that week start moved forward interval-1 weeks plus six
            // days, which is the last day of start's own week. With interval 3 the range is three
            // whole weeks.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.minusWeeks(interval - 1);
            cal.setTime(dt.toDate());
            startDate = CUtil.getDateFormat(cal.getTime());
            cal.setTime(dt.plusWeeks(interval - 1).toDate());
            cal.add(Calendar.DAY_OF_WEEK, 6);
            endDate = CUtil.getDateFormat(cal.getTime());
        } else if (type == BarChart.TimeType.Month) {
            // Day 1 is set before any month arithmetic, so adding or subtracting months never
            // clamps to a shorter month. The end is the last day of start's own month; for
            // example, interval 2 covers the previous month and the current one.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.minusMonths(interval - 1);
            cal.setTime(dt.toDate());
            startDate = CUtil.getDateFormat(cal.getTime());
            cal.setTime(dt.plusMonths(interval - 1).toDate());
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            endDate = CUtil.getDateFormat(cal.getTime());
        } else if (type == BarChart.TimeType.Quarter) {
            // Calendar months are 0-based, so month index 4 gives 4 / 3 + 1 = 2. That is the
            // second quarter, which is then set to start in April.
            int quarter = cal.get(Calendar.MONTH) / 3 + 1;
            switch (quarter) {
                case 1:
                    cal.set(Calendar.MONTH, Calendar.JANUARY);
                    break;
                case 2:
                    cal.set(Calendar.MONTH, Calendar.APRIL);
                    break;
                case 3:
                    cal.set(Calendar.MONTH, Calendar.JULY);
                    break;
                case 4:
                    cal.set(Calendar.MONTH, Calendar.OCTOBER);
                    break;
            }
            cal.set(Calendar.DAY_OF_MONTH, 1);
            DateTime dt = new DateTime(cal.getTime());
            // The range start moves back interval-1 quarters of three months each. The end adds
            // (interval-1)*3+2 months to reach the third month of start's quarter, then moves to
            // that month's last day. With interval 1, a day in May gives the first of April to the
            // end of June.
            dt = dt.minusMonths((interval - 1) * 3);
            cal.setTime(dt.toDate());
            startDate = CUtil.getDateFormat(cal.getTime());
            cal.setTime(dt.plusMonths((interval - 1) * 3 + 2).toDate());
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));

            endDate = CUtil.getDateFormat(cal.getTime());
         }
        else if (type == BarChart.TimeType.Year) {
            // The year is stepped back first and DAY_OF_YEAR is then set to 1, giving the first
            // day of the earliest year. The end is the last day of start's own year, 365 or 366 as
            // getActualMaximum reports.
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.minusYears(interval - 1);
            cal.setTime(dt.toDate());
            cal.set(Calendar.DAY_OF_YEAR, 1);

            startDate = CUtil.getDateFormat(cal.getTime());
            cal.setTime(dt.plusYears(interval - 1).toDate());
            cal.set(Calendar.DAY_OF_YEAR,
                    cal.getActualMaximum(Calendar.DAY_OF_YEAR));
            endDate = CUtil.getDateFormat(cal.getTime());
        }
        long[] rlt = {startDate, endDate};
        return rlt;
    }

    /**
     * Calculate the previous date
     */
    public static Date preDate(BarChart.TimeType type, Date date) {
        // Joda month and year steps clamp to the end of a shorter month, so one month back from
        // day 31 into a 30-day month gives day 30. All, and any other type, returns the date
        // unchanged.
        DateTime dt = new DateTime(date);
        if (type == BarChart.TimeType.Day) {
            dt = dt.minusDays(1);
        } else if (type == BarChart.TimeType.Week) {
            dt = dt.minusWeeks(1);
        } else if (type == BarChart.TimeType.Month) {
            dt = dt.minusMonths(1);
        } else if (type == BarChart.TimeType.Quarter) {
            dt = dt.minusMonths(3);
        } else if (type == BarChart.TimeType.Year) {
            dt = dt.minusYears(1);
        }
        return dt.toDate();
    }
    
    /**
     * Calculate the next date
     */
    public static Date nextDate(BarChart.TimeType type, Date date) {
        // Works like preDate in the other direction and clamps the same way; one Quarter step is
        // three months.
        DateTime dt = new DateTime(date);
        if (type == BarChart.TimeType.Day) {
            dt = dt.plusDays(1);
        } else if (type == BarChart.TimeType.Week) {
            dt = dt.plusWeeks(1);
        } else if (type == BarChart.TimeType.Month) {
            dt = dt.plusMonths(1);
        } else if (type == BarChart.TimeType.Quarter) {
            dt = dt.plusMonths(3);
        } else if (type == BarChart.TimeType.Year) {
            dt = dt.plusYears(1);
        }
        return dt.toDate();
    }
    
    public static String getDateStr(Context context, BarChart.TimeType type, long[] dates) {
    	String dateStr = "";
    	// dates holds the start and end yyyyMMdd values, in the order getDate returns them,
    	// converted back to dates through CUtil.getDate.
    	DateTime start = new DateTime(CUtil.getDate(dates[0]));
        DateTime end = new DateTime(CUtil.getDate(dates[1]));
        if (type == BarChart.TimeType.Day) {
            // Day shows both ends of the range in the locale's medium date style, joined by " - ".
            DateFormat format = DateFormat.getDateInstance(
                    DateFormat.MEDIUM, Locale.getDefault());
            dateStr = format.format(start.toDate());
            dateStr += " - " + format.format(end.toDate());
        } else if (type == BarChart.TimeType.Week) {
            // Joda's week-year and week number follow ISO-8601, where weeks start on Monday. This
            // can differ from the locale's first day of the week that getDate uses.
            dateStr = context
                    .getString(R.string.label_week) + "  "
                    + start.getWeekyear() + " No."
                    + start.getWeekOfWeekyear();
        } else if (type == BarChart.TimeType.Month) {
            dateStr = CUtil.getDateFormatMonth(start.toDate());
        } else if (type == BarChart.TimeType.Quarter) {
            int quarter = start.getMonthOfYear() / 3 + 1;
            dateStr = context
                    .getString(R.string.label_quarter)
                    + "  " + start.getYear()
                    + " No." + quarter;
        } else if (type == BarChart.TimeType.Year) {
            dateStr = String.valueOf(start.getYear());
        } else if (type == BarChart.TimeType.All) {
            // All shows a fixed title string instead of any date.
            dateStr = context.getString(R.string.title_overview);
        }
        return dateStr;
    }
    
}
