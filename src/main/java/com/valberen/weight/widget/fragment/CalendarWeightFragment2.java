/*
 * Shows weight data for one category in three tab modes: a month grid of days, a grid of week
 * summaries for a year, and a list of months for a year. The GregorianCalendar field is the shared
 * cursor: the previous and next buttons, the date picker and the tabs move it, and refreshView
 * then shows one of the three views and rebinds its adapter to the cursor. viewMode holds the id
 * of the visible view and is compared against view ids, so it must always be one of those three
 * ids. Tapping a day with a weight opens a detail dialog and posts a DataEvent. Tapping a week or
 * a month opens WeightAnalyzeCustomActivity. Category changes arrive as PayloadEvents, but only
 * between onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.activity.WeightAnalyzeCustomActivity;
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightGridView;
import com.valberen.weight.widget.adapter.ChartListAdapter;
import com.valberen.weight.widget.calendar.WeekSummaryAdapter;
import com.valberen.weight.widget.calendar.WeightCalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

public class CalendarWeightFragment2 extends Fragment {

    /**
     * Rebuilt from calendar and category by updateDayView. It is assigned inside the runOnUiThread
     * block at the end of onCreateView.
     */
    private WeightCalendarAdapter dayAdapter;
    private WeekSummaryAdapter weekAdapter;
    private ChartListAdapter monthAdapter;

    /**
     * Cursor date for every mode. Previous and next replace it with a new instance, the date
     * picker changes it in place, and a tab switch resets it to now.
     */
    private GregorianCalendar calendar;

    /**
     * Category key passed to all three adapters. It starts as the weight column and is replaced by
     * setCategory or a PayloadEvent.
     */
    private String category = Weight.COL_WEIGHT;

    // The view mode is the id of the view that is currently shown
    private long viewMode = R.id.cal_layout_date;

    /**
     * Built on the first tapped day that has a weight, then shown again on later taps instead of
     * being rebuilt.
     */
    private AlertDialog detailDialog;
    private ExpandableHeightGridView dayGrid;
    private ExpandableHeightGridView weekGrid;
    private ListView monthList;
    private TextView titleView;
    /**
     * Weight on the last tapped day, or null when that day has none. A null value means no detail
     * dialog is opened.
     */
    private Weight selectedWeight;
    /**
     * In day mode this holds either the tapped cell's key as a number or WeightUtil.dateToLong of
     * the cursor, set by refreshView.
     */
    private long selectedDate;

    private View calLayoutDate;

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.calendar_weight_front, container, false);
        // Every theme color in this method comes from the PARAM_THEME preference, with 0 as the
        // default. The tab colors below read the same preference again.
        int theme_color = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        ImageView previousIcon = (ImageView) rootView.findViewById(R.id.previous_icon);
        previousIcon.setColorFilter(theme_color, PorterDuff.Mode.SRC_ATOP);

        ImageView nextIcon = (ImageView) rootView.findViewById(R.id.next_icon);
        nextIcon.setColorFilter(theme_color, PorterDuff.Mode.SRC_ATOP);

        // The view opens on the current date and month.
        calendar = (GregorianCalendar) GregorianCalendar.getInstance();

        calLayoutDate = rootView.findViewById(R.id.cal_layout_date);

        dayGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.gridview);
        dayGrid.setExpanded(true);

        titleView = ((TextView) rootView.findViewById(R.id.title));
        titleView.setText(WeightUtil.formatMonthYear(calendar.getTime()));
        titleView.setTextColor(theme_color);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        tabLayout.setBackgroundColor(ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_date));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_week));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_by_month));
        tabLayout.setTabTextColors(ThemeHelper.getLightAccentColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setSelectedTabIndicatorColor(ThemeHelper.getStatusBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are told apart by their label text, so the three labels must stay distinct
                // strings. Any tab switch passes true, which moves the cursor back to today.
                if (tab.getText().equals(getString(R.string.label_by_date))) {
                    viewMode = R.id.cal_layout_date;
                } else if (tab.getText().equals(getString(R.string.label_by_week))) {
                    viewMode = R.id.week_grid_view;
                } else if (tab.getText().equals(getString(R.string.label_by_month))) {
                    viewMode = R.id.month_list_view;
                }
                refreshView(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        rootView.findViewById(R.id.previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day mode steps one month, while week and month modes step a whole year because
                // they show a year at a time. The Joda round trip gives a new calendar. Joda
                // clamps the day, so going back one month from day 31 into a 30-day month lands on
                // day 30.
                if (viewMode == R.id.cal_layout_date) {
                    final DateTime dt = new DateTime(calendar).minusMonths(1);
                    calendar = dt.toGregorianCalendar();
                } else if (viewMode == R.id.week_grid_view) {
                    final DateTime dt = new DateTime(calendar).minusYears(1);
                    calendar = dt.toGregorianCalendar();
                } else if (viewMode == R.id.month_list_view) {
                    final DateTime dt = new DateTime(calendar).minusYears(1);
                    calendar = dt.toGregorianCalendar();
                }
                // false keeps the cursor that was just moved instead of resetting it to today.
                refreshView(false);
            }
        });
        rootView.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewMode == R.id.cal_layout_date) {
                    final DateTime dt = new DateTime(calendar).plusMonths(1);
                    calendar = dt.toGregorianCalendar();
                } else if (viewMode == R.id.week_grid_view) {
                    final DateTime dt = new DateTime(calendar).plusYears(1);
                    calendar = dt.toGregorianCalendar();
                } else if (viewMode == R.id.month_list_view) {
                    final DateTime dt = new DateTime(calendar).plusYears(1);
                    calendar = dt.toGregorianCalendar();
                }
                refreshView(false);
            }
        });
        dayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                WeightCalendarAdapter adapter = (WeightCalendarAdapter) parent.getAdapter();
                // The cell's day key has its dashes removed and is parsed as a long. The result
                // must match the key form that getWeightOn looks up.
                long date = Long.valueOf(adapter.dayKeys.get(position).replace("-", ""));
                selectedWeight = adapter.getWeightOn(date);

                // The tapped cell is highlighted whether or not it has a weight.
                adapter.selectDay(v);

                selectedDate = date;

                // Days without a weight are only highlighted and open no dialog.
                if (getSelectedWeight() != null) {
                    showDetailDialog(selectedDate);
                }
            }
        });

        // DatePicker months are zero-based, like Calendar.MONTH, so the values go straight into
        // the cursor. The cursor is changed in place, then the current mode is redrawn without
        // jumping to today.
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);

                refreshView(false);
            }
        };

        rootView.findViewById(R.id.title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the cursor's current year, month and day.
                new DatePickerDialog(WeightUtil.wrapContext(getActivity()), dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Weekday labels and fonts are set once, when the view is created.
        setupWeekdayLabels(rootView);
        applyTypefaces(rootView);

        weekGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.week_grid_view);
        weekGrid.setExpanded(true);
        // The week adapter starts with the category at creation time. Later category changes reach
        // it through refreshWeekView.
        weekAdapter = new WeekSummaryAdapter(getActivity(), weekGrid, category);

        weekGrid.setAdapter(weekAdapter);
        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                intent.putExtra("PARAM_CATE", category);
                // Week taps send period 2 and month taps send period 3 to the same activity.
                intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 2);
                // position is zero-based, so cell 0 maps to week 1 of the cursor's weekyear.
                // withDayOfWeek(1) moves to the ISO Monday of that week, and that Monday's date is
                // what is sent.
                intent.putExtra("PARAM_DATE", WeightUtil.dateToLong(new DateTime(calendar)
                        .withWeekOfWeekyear(position + 1)
                        .withDayOfWeek(1).toDate()));
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
            }
        });

        monthList = (ListView) rootView.findViewById(R.id.month_list_view);
        monthAdapter = new ChartListAdapter(getActivity());
        monthList.setAdapter(monthAdapter);
        monthList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WeightAnalyzeCustomActivity.class);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_WEIGHT_ANALYZE_PERIOD", 3);
                // The month adapter provides the timestamp for the tapped row.
                intent.putExtra("PARAM_DATE", monthAdapter.getMonthTimestamp(position));
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
            }
        });

        // Called from onCreateView on the main thread, so Activity.runOnUiThread runs this at once
        // and dayAdapter is set before the view is returned.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dayAdapter = new WeightCalendarAdapter(getActivity(), calendar, dayGrid, category);
                dayGrid.setAdapter(dayAdapter);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Goals may have changed on another screen, so they are re-read on each resume. Only day
        // mode is affected.
        refreshGoalView();
    }

    private void refreshGoalView(){
        // Failures are printed and ignored, so a resume never crashes over the goal display.
        try {
            if (viewMode == calLayoutDate.getId()) {
                dayAdapter.refreshGoal(getActivity());
                dayAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void refreshView(boolean goToToday) {

        // Exactly one of the three views stays visible: the one whose id equals viewMode.
        calLayoutDate.setVisibility(viewMode == calLayoutDate.getId() ? View.VISIBLE : View.GONE);
        weekGrid.setVisibility(viewMode == weekGrid.getId() ? View.VISIBLE : View.GONE);
        monthList.setVisibility(viewMode == monthList.getId() ? View.VISIBLE : View.GONE);

        if (goToToday) {
            // A fresh instance is used, so earlier references to the old cursor keep their date.
            calendar = (GregorianCalendar) GregorianCalendar.getInstance();
        }

        if (viewMode == calLayoutDate.getId()) {
            // The cursor day becomes the selected day and selectedDate is updated before the month
            // grid is rebound. The title set after updateDayView replaces the "MMM yyyy" title
            // that updateDayView wrote.
            dayAdapter.setSelectedDate(calendar);
            selectedDate = WeightUtil.dateToLong(calendar.getTime());
            updateDayView();
            titleView.setText(WeightUtil.formatMonthYear(calendar.getTime()));
        } else if (viewMode == weekGrid.getId()) {
            refreshWeekView();
            // Week and month modes both use a year title: the upper-cased year label followed by
            // the cursor's four-digit year.
            titleView.setText(getString(R.string.label_year).toUpperCase() + " "  + WeightUtil.formatDate(calendar.getTime(), "yyyy"));
        } else if (viewMode == monthList.getId()) {
            refreshMonthView();
            titleView.setText(getString(R.string.label_year).toUpperCase() + " "  + WeightUtil.formatDate(calendar.getTime(), "yyyy"));
        }
    }

    private void setupWeekdayLabels(View rootView) {
        TextView one = (TextView) rootView.findViewById(R.id.weekday_01);
        TextView two = (TextView) rootView.findViewById(R.id.weekday_02);
        TextView three = (TextView) rootView.findViewById(R.id.weekday_03);
        TextView four = (TextView) rootView.findViewById(R.id.weekday_04);
        TextView five = (TextView) rootView.findViewById(R.id.weekday_05);
        TextView six = (TextView) rootView.findViewById(R.id.weekday_06);
        TextView seven = (TextView) rootView.findViewById(R.id.weekday_07);

        Calendar cal = Calendar.getInstance();

        SimpleDateFormat sdf = new SimpleDateFormat("EEE");
        // The preferred first weekday is read from SETTING_FIRST_DAY_OF_WEEK, falling back to the
        // locale's first day. Setting DAY_OF_WEEK moves to that weekday within the current week.
        // For example, Calendar.MONDAY (2) gives labels Mon to Sun in the default locale's short
        // form.
        cal.set(Calendar.DAY_OF_WEEK, WeightUtil.getIntPref(getContext(), "SETTING_FIRST_DAY_OF_WEEK", cal
                .getFirstDayOfWeek()));
        one.setText(sdf.format(cal.getTime()));
        // Each step moves one day ahead, so the seven labels follow in order from the first
        // weekday.
        cal.add(Calendar.DATE, 1);
        two.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        three.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        four.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        five.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        six.setText(sdf.format(cal.getTime()));
        cal.add(Calendar.DATE, 1);
        seven.setText(sdf.format(cal.getTime()));
    }

    public void updateDayView() {
        TextView title = (TextView) (rootView).findViewById(R.id.title);
        // The adapter is rebound to the cursor month and the current category, then the grid
        // redraws.
        dayAdapter.setMonth(calendar, category, false);
        dayAdapter.notifyDataSetChanged();
        title.setText(DateFormat.format("MMM yyyy", calendar));
    }

    private void applyTypefaces(View rootView) {
        // Apply typefaces of calendar layout
        try {
            // If a typeface lookup or a view lookup throws, the remaining labels keep their
            // default font.
            Typeface normalTypeface = WeightUtil.getRegularTypeface(getActivity());
            Typeface boldTypeface = WeightUtil.getBoldTypeface(getActivity());
            TextView title = (TextView) rootView.findViewById(R.id.title);
            title.setTypeface(boldTypeface);
            TextView weekday1 = (TextView) rootView.findViewById(R.id.weekday_01);
            weekday1.setTypeface(normalTypeface);
            TextView weekday2 = (TextView) rootView.findViewById(R.id.weekday_02);
            weekday2.setTypeface(normalTypeface);
            TextView weekday3 = (TextView) rootView.findViewById(R.id.weekday_03);
            weekday3.setTypeface(normalTypeface);
            TextView weekday4 = (TextView) rootView.findViewById(R.id.weekday_04);
            weekday4.setTypeface(normalTypeface);
            TextView weekday5 = (TextView) rootView.findViewById(R.id.weekday_05);
            weekday5.setTypeface(normalTypeface);
            TextView weekday6 = (TextView) rootView.findViewById(R.id.weekday_06);
            weekday6.setTypeface(normalTypeface);
            TextView weekday7 = (TextView) rootView.findViewById(R.id.weekday_07);
            weekday7.setTypeface(normalTypeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Weight getSelectedWeight() {
        return selectedWeight;
    }

    private void showDetailDialog(long date) {
        try {
            // The dialog view is inflated with no data bound here. The chosen date is sent
            // afterwards as a DataEvent with code 1L.
            if (detailDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                View dialogView = inflater.inflate(R.layout.dialog_weight_detail, null);

                builder.setView(dialogView);
                detailDialog = builder.show();
            } else {
                detailDialog.show();
            }
            DataEvent dataEvent = new DataEvent(1L);
            dataEvent.setDate(date);
            EventBus.getDefault().post(dataEvent);
        } catch (Exception ex) {
            // Failures while showing or posting are printed and ignored.
            ex.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The subscription lasts from start to stop. Category events sent while the fragment is
        // stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(PayloadEvent payload) {
        // Both codes replace the category and redraw the current mode while keeping the cursor.
        // Code 39 is ignored when its tag is null.
        if (payload.getCode() == 39) {
            if (payload.getTag() != null) {
                category = payload.getTag();
                refreshView(false);
            }
        } else if (payload.getCode() == 20) {
            category = payload.getTag();
            refreshView(false);
        }
    }

    private void refreshWeekView() {
        // The week summary is rebuilt for the cursor's year and the current category.
        weekAdapter.updateCalendar(category, calendar);
        weekAdapter.notifyDataSetChanged();
    }

    private void refreshMonthView() {
        // The month list is rebuilt for the cursor's year and the current category.
        monthAdapter.bindCalendar(calendar, category);
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Only stores the value. It affects the adapters only if called before onCreateView, or on the
     * next refreshView.
     */
    public void setCategory(String category) {
        this.category = category;
    }
}
