/*
 * Shows one month of days in a grid and lets the user step between months, jump to a picked date,
 * or tap a day. One GregorianCalendar field holds the shown date: nextMonth, preMonth and the date
 * picker change it, pass it to the CountCalendarAdapter with setCurrentDate, and then
 * refreshCalendar rebuilds the grid and the "MMMM yyyy" title. A tapped cell's day key becomes a
 * number, which is highlighted through selectDay and kept for getSelectedDate. onCreateView must
 * run before any handler, because it creates the adapter and binds the views they use.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightGridView;
import com.valberen.weight.widget.calendar.CountCalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalorieCalendarFragment extends Fragment {

    /**
     * Shared with the adapter and changed in place by every month step or picked date; its month
     * also sets the title text.
     */
    private GregorianCalendar calendar;
    private CountCalendarAdapter adapter;
    /**
     * Holds the tapped day as digits only, or the calendar's date after a next or previous step;
     * it stays 0 until either happens.
     */
    private long selectedDate;

    /**
     * These bound views are package-private so the generated CalorieCalendarFragment_ViewBinding
     * can assign them directly.
     */
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.header)
    View headerView;
    @BindView(R.id.week_title)
    View weekTitleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calorie_calendar, container, false);
        // Must run before the colour and title calls below, since titleView, headerView and
        // weekTitleView are null until they are bound.
        ButterKnife.bind(this, view);
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        ExpandableHeightGridView calendarView = (ExpandableHeightGridView) view.findViewById(R.id.gridview);
        calendarView.setExpanded(true);
        // The adapter is given the same calendar object; later changes are also passed on to it
        // through setCurrentDate.
        adapter = new CountCalendarAdapter(getActivity(), calendar, calendarView);
        calendarView.setAdapter(adapter);
        // Rebuilding the grid and then notifying the grid view is the same pair of steps that
        // refreshCalendar uses.
        adapter.rebuildGrid();
        adapter.notifyDataSetChanged();
        calendarView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountCalendarAdapter countAdapter = (CountCalendarAdapter) parent.getAdapter();
                String dateKey = countAdapter.dayKeys.get(position);
                // Dashes are stripped before parsing, so a key of the form 2021-03-05 becomes
                // 20210305; any other non-digit character would make Long.valueOf throw
                // NumberFormatException.
                long dateLong = Long.valueOf(dateKey.replace("-", ""));
                countAdapter.selectDay(view, countAdapter.getCountOn(dateLong));
                selectedDate = dateLong;
            }
        });

        // The theme id, with 0 passed as the fallback, picks one colour for both the month header
        // and the weekday row.
        int themeId = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getActionBarColor(themeId);
        headerView.setBackgroundColor(color);
        weekTitleView.setBackgroundColor(color);
        setupWeekdayLabels(view);
        // With an English locale this shows, for example, March 2021; refreshCalendar sets it
        // again after every change.
        titleView.setText(DateFormat.format("MMMM yyyy", calendar));
        return view;
    }

    @OnClick(R.id.next)
    public void nextMonth() {
        advanceMonth();
        adapter.setCurrentDate(calendar);
        // selectedDate follows the moved calendar: after December it is 1 January, otherwise it is
        // the same day number, clamped to the new month.
        selectedDate = WeightUtil.dateToLong(calendar.getTime());
        refreshCalendar();
    }

    @OnClick(R.id.previous)
    public void preMonth() {
        goBackMonth();
        adapter.setCurrentDate(calendar);
        selectedDate = WeightUtil.dateToLong(calendar.getTime());
        refreshCalendar();
    }

    @OnClick(R.id.title)
    public void chooseDate() {
        DatePickerDialog.OnDateSetListener dateSet = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // Calendar recomputes its fields only on the next get, so setting year, month and
                // day one after another does not clamp the day in between.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                adapter.setCurrentDate(calendar);
                refreshCalendar();
            }
        };
        Context activityContext = WeightUtil.wrapContext(getActivity());
        // DatePickerDialog and Calendar both count months from 0, so values pass between them
        // unchanged in both directions.
        DatePickerDialog dateDialog = new DatePickerDialog(activityContext, dateSet, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        dateDialog.show();
    }

    /**
     * In the last month of the year this jumps to day 1 of the first month of the next year, e.g.
     * 15 Dec 2020 becomes 1 Jan 2021. Any other month is bumped by one and keeps its day, clamped to
     * the last day of the new month.
     */
    protected void advanceMonth() {
        // For GregorianCalendar the actual MONTH range runs from 0 (January) to 11 (December).
        if (calendar.get(Calendar.MONTH) == calendar.getActualMaximum(Calendar.MONTH)) {
            calendar.set((calendar.get(Calendar.YEAR) + 1),
                    calendar.getActualMinimum(Calendar.MONTH), 1);
        } else {
            calendar.add(Calendar.MONTH, 1);
        }
    }

    /**
     * In the first month this jumps to day 1 of the last month of the previous year, e.g. 20 Jan
     * 2021 becomes 1 Dec 2020. Any other month is lowered by one and keeps its day, clamped to the
     * last day of the new month.
     */
    protected void goBackMonth() {
        if (calendar.get(Calendar.MONTH) == calendar.getActualMinimum(Calendar.MONTH)) {
            calendar.set((calendar.get(Calendar.YEAR) - 1),
                    calendar.getActualMaximum(Calendar.MONTH), 1);
        } else {
            calendar.add(Calendar.MONTH, -1);
        }
    }

    public long getSelectedDate() {
        return selectedDate;
    }

    /**
     * Called after each month step and after a picked date; it needs onCreateView to have created
     * the adapter and bound titleView.
     */
    public void refreshCalendar() {
        adapter.rebuildGrid();
        adapter.notifyDataSetChanged();
        titleView.setText(DateFormat.format("MMMM yyyy", calendar));
    }

    private void setupWeekdayLabels(View view) {
        TextView day1View = (TextView) view.findViewById(R.id.weekday_01);
        TextView day2View = (TextView) view.findViewById(R.id.weekday_02);
        TextView day3View = (TextView) view.findViewById(R.id.weekday_03);
        TextView day4View = (TextView) view.findViewById(R.id.weekday_04);
        TextView day5View = (TextView) view.findViewById(R.id.weekday_05);
        TextView day6View = (TextView) view.findViewById(R.id.weekday_06);
        TextView day7View = (TextView) view.findViewById(R.id.weekday_07);
        // A fresh local Calendar shadows the field, so labelling the weekdays leaves the displayed
        // month untouched.
        Calendar calendar = Calendar.getInstance();
        // Uses the default locale, so the labels are short day names in that language.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE");
        // Labels always start on Sunday, whatever the locale's first weekday is, then step forward
        // one day per view.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        day1View.setText(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 1);
        day2View.setText(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 1);
        day3View.setText(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 1);
        day4View.setText(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 1);
        day5View.setText(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 1);
        day6View.setText(formatter.format(calendar.getTime()));
        calendar.add(Calendar.DATE, 1);
        day7View.setText(formatter.format(calendar.getTime()));
    }
}
