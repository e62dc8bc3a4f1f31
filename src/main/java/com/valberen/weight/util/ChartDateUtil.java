/*
 * Turns the chart frequency chosen in settings into a display title and into a from/to date range
 * for the chart. Both methods compare the stored value against localized string resources, so a
 * branch runs only when the stored value equals one of those labels. calculateDates shifts the
 * period by a signed count of periods and writes the new period start back into the Date passed
 * in. Callers can then step back and forward by calling it again with that same, updated Date.
 */
package com.valberen.weight.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.valberen.weight.R;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class ChartDateUtil {

    /**
     * Formats the month title as abbreviated month name and four-digit year in the default locale.
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat format = new SimpleDateFormat("MMM yyyy");
    private SharedPreferences settingFile;
    private Context context;

    public ChartDateUtil(Context c) {
        this.context = c;
        settingFile = c.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
    }

    public String getChartDateTitle(Date currentDate) {
        /* Start calculate base date */
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);
        String freqiency = CUtil.getSharingValue(context, "PARAM_CHART_FREQIENCY", context.getString(R.string.label_week));
        // Unknown frequencies fall back to the frequency label itself
        String dateTitle = freqiency;
        if (context.getString(R.string.label_week).equals(freqiency)) {
            MessageFormat ft = new MessageFormat(
                    context.getString(R.string.msg_chart_title_week));
            DateTime dt = new DateTime(cal.getTime());
            dt.getWeekOfWeekyear();
            // Year and week number come from Joda's default ISO chronology; for example a date in
            // the 10th ISO week fills the message with its year and 10.
            dateTitle = ft.format(new Object[]{dt.getYear(), dt.getWeekOfWeekyear()});
        } else if (context.getString(R.string.label_month).equals(freqiency)) {
            dateTitle = format.format(currentDate);
        } else if (context.getString(R.string.label_quarter).equals(freqiency)) {
            MessageFormat ft = new MessageFormat(
                    context.getString(R.string.msg_chart_title_quarter));
            // The zero-based month divided by 3 gives the quarter: August is month 7, 7 / 3 = 2,
            // plus 1 gives quarter 3.
            int quarter = (cal.get(Calendar.MONTH) / 3) + 1;
            dateTitle = ft.format(new Object[]{cal.get(Calendar.YEAR),
                    quarter});
        } else if (context.getString(R.string.label_year).equals(freqiency)) {
            MessageFormat ft = new MessageFormat(
                    context.getString(R.string.msg_chart_title_year));
            dateTitle = ft.format(new Object[]{cal.get(Calendar.YEAR)});
        } else if (context.getString(R.string.label_period_all).equals(freqiency)) {
            dateTitle = context.getString(R.string.label_period_all);
        }

        return dateTitle;
    }

    /**
     * Returns {fromDate, toDate} for the period lying move periods away from currentDate (negative
     * goes back, 0 stays), and as a side effect sets currentDate to that period's start. If the
     * stored frequency matches no label, both bounds stay at today and currentDate becomes today.
     */
    public long[] calculateDates(Date currentDate, int move) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(currentDate);

        // These defaults are kept only when the frequency matches no branch below.
        long fromDate = CUtil.getCurrentDate();
        long toDate = CUtil.getCurrentDate();
        String freqiency = settingFile.getString("PARAM_CHART_FREQIENCY", context.getString(R.string.label_week));
        if (context.getString(R.string.label_week).equals(freqiency)) {
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.plusWeeks(move);
            cal.setTime(dt.toDate());
            // Snaps to the locale's first day of the week, so the range is seven days from that
            // day; with Monday first, any date in a week yields that Monday through the following
            // Sunday.
            cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
            fromDate = CUtil.getDateFormat(cal.getTime());
            cal.add(Calendar.DATE, 6);
            toDate = CUtil.getDateFormat(cal.getTime());
        } else if (context.getString(R.string.label_month).equals(freqiency)) {
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.plusMonths(move);
            cal.setTime(dt.toDate());
            // Day 1 and then the month's actual maximum give the full month, e.g. February of a
            // leap year ends on day 29.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            fromDate = CUtil.getDateFormat(cal.getTime());
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            toDate = CUtil.getDateFormat(cal.getTime());
        } else if (context.getString(R.string.label_quarter).equals(freqiency)) {
            // Shifts by whole quarters, then snaps the month to the first month of its quarter.
            // The range runs from day 1 to the last day of the quarter. Quarter is always 1-4, so
            // the default branch is never taken.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Day 1 is set before the month changes so that setting the month below never rolls
            // over from a day the target month lacks. Example with move -1 from a date in
            // February: day 1, minus 3 months gives November of the previous year, quarter 4,
            // month set to October; adding 2 months and taking the last day ends on 31 December.
            cal.add(Calendar.MONTH, move * 3);
            int quarter = (cal.get(Calendar.MONTH) / 3) + 1;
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
                default:
                    break;
            }
            fromDate = CUtil.getDateFormat(cal.getTime());
            cal.add(Calendar.MONTH, 2);
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            toDate = CUtil.getDateFormat(cal.getTime());
        } else if (context.getString(R.string.label_year).equals(freqiency)) {
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.plusYears(move);
            cal.setTime(dt.toDate());
            // Day 1 of the year through its actual last day, 365 or 366.
            cal.set(Calendar.DAY_OF_YEAR, 1);
            fromDate = CUtil.getDateFormat(cal.getTime());
            cal.set(Calendar.DAY_OF_YEAR,
                    cal.getActualMaximum(Calendar.DAY_OF_YEAR));
            toDate = CUtil.getDateFormat(cal.getTime());
        } else if (context.getString(R.string.label_period_all).equals(freqiency)) {
            // Fixed outer bounds cover every period, so move has no effect here and currentDate
            // becomes the lower bound's date.
            fromDate = 19000101;
            toDate = 99000101;
        } else if (context.getString(R.string.label_time_custom).equals(freqiency)) {
            // Custom uses the same month range and stepping as the month branch.
            DateTime dt = new DateTime(cal.getTime());
            dt = dt.plusMonths(move);
            cal.setTime(dt.toDate());
            cal.set(Calendar.DAY_OF_MONTH, 1);
            fromDate = CUtil.getDateFormat(cal.getTime());
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            toDate = CUtil.getDateFormat(cal.getTime());
        }
        // Writes the period start back into the caller's Date, so the next call with move 1 or -1
        // steps from this period.
        currentDate.setTime(CUtil.getDate(fromDate).getTime());
        return new long[]{fromDate, toDate};
    }

}
