/*
 * Shows one year of a chosen body measurement as a grid of weeks, and opens a sliding panel with
 * statistics and a list for the week the user taps. The mutable Calendar now holds the displayed
 * year and is shared by all the year controls: the title popup and the previous/next buttons
 * change it in place, then initData hands a clone of it and the current category column to
 * CalendarWeekAdapter and redraws. Tapping a grid cell runs InitWeekTask, whose onPostExecute
 * calls initStatData with the 1-based week number to fill the panel views found by initStats and
 * open the layer. onCreateView builds the adapter before initView and calls initData only
 * afterwards, because initData uses both the adapter and the title view that initView finds.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.valberen.weight.R;
import com.valberen.weight.activity.CalendarActivity;
import com.valberen.weight.activity.navigator.ICalendarNavigator;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.SpinnerAdapter;
import com.valberen.weight.widget.adapter.CalendarMonthListAdapter;
import com.valberen.weight.widget.calendar.CalendarWeekAdapter;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Implements ICalendarOperation so the host can read or set the category and close the panel;
 * calling setCategory before the view exists decides the category the grid and the category
 * spinner start with, since onCreateView reads cate.
 */
@SuppressLint("ValidFragment")
public class CalendarWeekFragment extends Fragment implements ICalendarOperation {

    /**
     * Grid adapter for the weeks of the displayed year; it receives its own clone of now on each
     * refresh, so in-place changes to now reach it only through setCurrentTime.
     */
    private CalendarWeekAdapter adapter;

    private ListView statlist;

    /**
     * Created on the first week tap and reused for later taps; it gathers the week's entries and
     * supplies the start, end, max, min, average and change shown in the panel.
     */
    private CalendarMonthListAdapter listAdapter;

    private SlidingLayer mSlidingLayer;

    private TextView minView;
    private TextView maxView;
    private TextView startView;
    private TextView endView;
    private TextView avgView;
    private TextView changeView;

    private TextView minDateView;
    private TextView maxDateView;
    private TextView startDateView;
    private TextView endDateView;

    /**
     * First and last stored entries, read once in onCreateView; only their years are used, as the
     * bounds of the year popup.
     */
    private Weight firstWeight;
    private Weight lastWeight;

    private TextView title;

    /**
     * Displayed date, changed in place by the year controls and copied before being passed to the
     * grid or stats adapters.
     */
    private Calendar now;

    private Typeface tf;

    private FragmentTabHost mTabHost;

    /** Unit for weight. **/
    private int unit;

    /**
     * Column name of the measurement being shown; starts as weight and is kept in step with the
     * category spinner.
     */
    private String cate = Weight.COL_WEIGHT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.calendar_week, container, false);
        now = Calendar.getInstance();

        firstWeight = WeightDB.getFirstWeight();
        lastWeight = WeightDB.getLastWeight();
        GridView gridview = (GridView) view.findViewById(R.id.gridview);

        adapter = new CalendarWeekAdapter(getActivity(), gridview, cate);
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                    long id) {

                // The label uses position + 1 because cell 0 is week 1: tapping the tenth cell
                // (position 9) shows "10" plus the week label and loads statistics for week 10.
                // The navigator is told only when the host activity implements ICalendarNavigator.
                new InitWeekTask().execute(position);
                if (getActivity() instanceof ICalendarNavigator) {
                    ((ICalendarNavigator) getActivity())
                            .onDetailSlideOpen(
                                    position + 1 + " " + getActivity().getString(R.string.label_week), false);
                }
            }
        });

        initView(view);
        initData(cate);

        return view;
    }

    private void initView(View view) {

        initSpinner(view);

        title = (TextView) view.findViewById(R.id.title);
        title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup's year range runs from the year of the first stored entry to the year
                // of the last one.
                Calendar cal = Calendar.getInstance();
                cal.setTime(firstWeight.getDateAddedValue());
                int startYear = cal.get(Calendar.YEAR);
                cal.setTime(lastWeight.getDateAddedValue());
                int endYear = cal.get(Calendar.YEAR);

                PopupMenu popup = new PopupMenu(CalendarWeekFragment.this.getActivity(), title);

                // The do/while adds at least one year even when the start year is past the end
                // year; each item's id and order are the year itself, so the click handler reads
                // the chosen year straight from getItemId. With entries spanning three calendar
                // years the popup lists those three years in ascending order.
                do {
                    popup.getMenu().add(0, startYear, startYear, String.valueOf(startYear));
                } while (++startYear <= endYear);

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Setting YEAR keeps month and day; setTime(getTime()) makes the Calendar
                        // resolve the changed field into a time and recompute its other fields
                        // before the clone is taken.
                        now.set(Calendar.YEAR, item.getItemId());
                        now.setTime(now.getTime());

                        adapter.setCurrentTime((Calendar) now.clone());
                        initData(cate);
                        return true;
                    }
                });

                popup.show();
            }
        });

        RelativeLayout previous = (RelativeLayout) view.findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joda's minusYears moves back one calendar year, turning a leap day into the last
                // day of February; the result is copied into now rather than replacing it, so the
                // same Calendar object stays in use.
                DateTime dt = new DateTime(now).minusYears(1);
                now.setTime(dt.toDate());
                now.getTime();
                adapter.setCurrentTime((Calendar) now.clone());
                initData(cate);

            }
        });

        RelativeLayout next = (RelativeLayout) view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the previous button, one calendar year forward.
                DateTime dt = new DateTime(now).plusYears(1);
                now.setTime(dt.toDate());
                now.getTime();
                adapter.setCurrentTime((Calendar) now.clone());
                initData(cate);
            }
        });


        // Must be found before initStats, which reads every panel view through this layer.
        mSlidingLayer = (SlidingLayer) view.findViewById(R.id.slidingLayer1);

        initStats();
    }

    private void initSpinner(View view) {
        // Theme index from shared preferences, defaulting to 0, chooses the spinner backgrounds.
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        String[] timeList = new String[] {
                getString(R.string.label_by_week),
                getString(R.string.label_by_month)
        };
        SpinnerAdapter timeAdapter = new SpinnerAdapter(getActivity(),
                R.layout.simple_spinner_item_center, timeList);
        timeAdapter.setFontColor(Color.WHITE);
        Spinner timeSpinner = (Spinner) view.findViewById(R.id.spinner_toolbar);

        timeSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));

        timeSpinner.setAdapter(timeAdapter);
        timeSpinner.setSelection(0);
        // Choosing the second entry replaces this fragment through CalendarActivity with a month
        // view carrying the current category, so the host must be a CalendarActivity; position 0
        // keeps the week view.
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCategory(cate);
                if (position == 1) {
                    CalendarMonthFragment monthFragment = new CalendarMonthFragment();
                    monthFragment.setCategory(cate);
                    ((CalendarActivity) getActivity()).changeCalendarByPeriod(monthFragment);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The labels here, the column names in cateValues and the switch in the listener below all
        // use the same order; adding a measurement means extending all three together.
        String[] cates = new String[] {
                getString(R.string.label_weight),
                getString(R.string.label_waist),
                getString(R.string.label_wrist),
                getString(R.string.label_hips),
                getString(R.string.label_forearm),
                getString(R.string.label_bust),
                getString(R.string.label_chest),
                getString(R.string.label_belly),
                getString(R.string.label_thighs)
        };

        String[] cateValues = new String[] {
                Weight.COL_WEIGHT, Weight.COL_WAIST, Weight.COL_WRIST, Weight.COL_HIP,
                Weight.COL_FOREAM, Weight.COL_BUST, Weight.COL_CHEST, Weight.COL_BELLY,
                Weight.COL_THIGHS
        };

        SpinnerAdapter cateAdapter = new SpinnerAdapter(getActivity(),
                R.layout.simple_spinner_item_center, cates);
        cateAdapter.setFontColor(Color.WHITE);

        Spinner cateSpinner = (Spinner) view.findViewById(R.id.spinner_cate);

        cateSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));

        cateSpinner.setAdapter(cateAdapter);

        // Selects the entry whose column matches cate ignoring case, for example the hips column
        // gives index 3; an unmatched cate leaves entry 0, weight, selected.
        int position = 0;
        for (int i = 0; i < cateValues.length; i++) {
            if (cateValues[i].equalsIgnoreCase(cate)) {
                position = i;
                break;
            }
        }
        cateSpinner.setSelection(position);
        cateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resetting to weight first means a position outside 0..8 falls back to weight.
                cate = Weight.COL_WEIGHT;

                switch (position) {
                    case 0:
                        cate = Weight.COL_WEIGHT;
                        break;
                    case 1:
                        cate = Weight.COL_WAIST;
                        break;
                    case 2:
                        cate = Weight.COL_WRIST;
                        break;
                    case 3:
                        cate = Weight.COL_HIP;
                        break;
                    case 4:
                        cate = Weight.COL_FOREAM;
                        break;
                    case 5:
                        cate = Weight.COL_BUST;
                        break;
                    case 6:
                        cate = Weight.COL_CHEST;
                        break;
                    case 7:
                        cate = Weight.COL_BELLY;
                        break;
                    case 8:
                        cate = Weight.COL_THIGHS;
                        break;
                    default:
                        break;
                }
                initData(cate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Stores the category, writes the displayed year into the title, and gives the adapter a clone
     * of now before notifying it, so later in-place changes to now don't reach the grid until the
     * next call. Requires onCreateView to have run, because title and adapter are set there.
     */
    public void initData(String cate) {

        this.cate = cate;
        title.setText(String.valueOf(now.get(Calendar.YEAR)));
        adapter.setCategory(cate);
        adapter.setCurrentTime((Calendar) now.clone());
        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the reference only; nothing is redrawn until initData runs, and onCreateView
     * assigns a fresh current-time Calendar when the view is built.
     */
    public void setCurrentTime(Calendar currentTime) {
        this.now = currentTime;
    }

    /**
     * Initial Sliding Panel
     */
    private void initStats() {

        mSlidingLayer.setStickTo(-2);
        // Tapping the layer itself opens it.
        mSlidingLayer.findViewById(R.id.slidingLayer1).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mSlidingLayer.openLayer(true);
                    }
                });

        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        mTabHost = (FragmentTabHost) mSlidingLayer.findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        // Only two tags exist, so the listener shows the stats layout for "status" and the list
        // layout for "list", and treats the tab at index 0 as "status" and every other index as
        // "list" when colouring: white for the selected tab, the theme's unselected colour for the
        // rest.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String id) {

                mSlidingLayer
                        .findViewById(R.id.slide_chart_stat_layout)
                        .setVisibility("status".equals(id) ? View.VISIBLE : View.GONE);

                mSlidingLayer
                        .findViewById(R.id.slide_chart_list_layout)
                        .setVisibility("list".equals(id) ? View.VISIBLE : View.GONE);

                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
                            .findViewById(android.R.id.title);
                    String tag = i == 0 ? "status" : "list";
                    tv.setTextColor(id.equals(tag) ? Color.parseColor("#ffffffff") : ThemeUtil
                            .getTabUnselectedColor(theme));
                }

            }
        });

        // Both tabs use DemoFragment; what is shown is switched by toggling the two slide layouts
        // in the tab-change listener.
        TabHost.TabSpec sTab = mTabHost.newTabSpec("status").setIndicator(
                getString(R.string.review));
        TabHost.TabSpec pTab = mTabHost.newTabSpec("list").setIndicator(
                getString(R.string.label_list));
        mTabHost.addTab(sTab, DemoFragment.class, null);
        mTabHost.addTab(pTab, DemoFragment.class, null);
        // Tab 0 starts selected, and the loop below colours its text white to match this starting
        // state.
        mTabHost.setCurrentTab(0);
        mTabHost.setBackgroundColor(ThemeUtil.getDashboardBackground(theme));

        mTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i)
                    .findViewById(android.R.id.title);
            tv.setTypeface(CUtil.newTypeFaceInstance(getActivity()));
            tv.setTextColor(i == 0 ? Color.parseColor("#ffffffff") : ThemeUtil
                    .getTabUnselectedColor(theme));
        }

        // Panel views are looked up once here and filled by initStatData on each week tap.
        statlist = (ListView) mSlidingLayer.findViewById(R.id.listview);

        startView = (TextView) mSlidingLayer.findViewById(R.id.ch_start_value);
        startDateView = (TextView) mSlidingLayer.findViewById(R.id.ch_start_date);
        endView = (TextView) mSlidingLayer.findViewById(R.id.ch_end_value);
        endDateView = (TextView) mSlidingLayer.findViewById(R.id.ch_end_date);
        maxView = (TextView) mSlidingLayer.findViewById(R.id.ch_max_value);
        maxDateView = (TextView) mSlidingLayer.findViewById(R.id.ch_max_date);
        minView = (TextView) mSlidingLayer.findViewById(R.id.ch_min_value);
        minDateView = (TextView) mSlidingLayer.findViewById(R.id.ch_min_date);
        avgView = (TextView) mSlidingLayer.findViewById(R.id.ch_avg_value);
        changeView = (TextView) mSlidingLayer.findViewById(R.id.ch_change_value);

        startView.setTypeface(tf);
        startDateView.setTypeface(tf);
        endView.setTypeface(tf);
        endDateView.setTypeface(tf);
        maxView.setTypeface(tf);
        maxDateView.setTypeface(tf);
        minView.setTypeface(tf);
        minDateView.setTypeface(tf);
        avgView.setTypeface(tf);
        changeView.setTypeface(tf);

        ((TextView) mSlidingLayer.findViewById(R.id.ch_start_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.ch_end_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.ch_max_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.ch_min_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.ch_avg_label)).setTypeface(tf);
        ((TextView) mSlidingLayer.findViewById(R.id.ch_change_label)).setTypeface(tf);

    }

    /**
     * week is 1-based (grid position + 1). The calendar copies now and sets WEEK_OF_YEAR, so the
     * week is taken within the displayed year, and getTime forces that change to be resolved into
     * a date before the list adapter reads it.
     */
    private void initStatData(int week) {

        if (listAdapter == null) {
            listAdapter = new CalendarMonthListAdapter(getActivity());
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(now.getTime());
        cal.set(Calendar.WEEK_OF_YEAR, week);
        cal.getTime();

        listAdapter.initWeekData(cal, cate);
        // The list adapter is attached again on every tap, wrapped by AppBrain's ad list adapter
        // when CUtil.isShowPromontAds returns true.
        statlist.setAdapter(CUtil.isShowPromontAds(getActivity()) ? AppBrain.getAds()
                .wrapListAdapter(getActivity(), listAdapter) : listAdapter);

        listAdapter.notifyDataSetChanged();

        // Each of start, end, max and min shows its entry's full date and its value in the current
        // column, or "--" in both views when the adapter has no such entry.
        if (listAdapter.getStartWeight() != null) {
            startDateView.setText(CUtil.formateDateFull(listAdapter.getStartWeight()
                    .getDateAddedValue()));
            startView.setText(CUtil.formatDouble2String(listAdapter.getStartWeight().getValue(cate)));
        }else{
            startDateView.setText("--");
            startView.setText("--");
        }
        if (listAdapter.getEndWeight() != null) {
            endDateView.setText(CUtil.formateDateFull(listAdapter.getEndWeight().getDateAddedValue()));
            endView.setText(CUtil.formatDouble2String(listAdapter.getEndWeight().getValue(cate)));
        }else{
            endDateView.setText("--");
            endView.setText("--");
        }
        if (listAdapter.getMaxWeight() != null) {
            maxDateView.setText(CUtil.formateDateFull(listAdapter.getMaxWeight().getDateAddedValue()));
            maxView.setText(CUtil.formatDouble2String(listAdapter.getMaxWeight().getValue(cate)));
        }else{
            maxDateView.setText("--");
            maxView.setText("--");
        }
        if (listAdapter.getMinWeight() != null) {
            minDateView.setText(CUtil.formateDateFull(listAdapter.getMinWeight().getDateAddedValue()));
            minView.setText(CUtil.formatDouble2String(listAdapter.getMinWeight().getValue(cate)));
        }else{
            minDateView.setText("--");
            minView.setText("--");
        }

        // Average and change show "--" at zero (a change with fewer than two entries); a loss shows negative.
        double avg = listAdapter.getWeightAvg(unit);
        avgView.setText(avg > 0 ? CUtil.formatDouble2String(avg) : "--");

        double change = listAdapter.getWeightChange(unit);
        changeView.setText(change != 0 ? CUtil.formatDouble2String(change) : "--");

    }

    /**
     * The background step only echoes the position; the panel is filled and opened in
     * onPostExecute on the main thread, after the click handler has returned.
     */
    class InitWeekTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... args) {
            return args[0];
        }

        @Override
        protected void onPostExecute(Integer position) {
            initStatData(position + 1);
            mSlidingLayer.openLayer(true);
        }
    }

    @Override
    public String getCategory() {
        return cate;
    }

    @Override
    public void setCategory(String cate) {
        this.cate = cate;
    }

    /**
     * Returns true only when the layer existed, was open and has now been closed with animation;
     * returns false otherwise, including before the view is built.
     */
    @Override
    public boolean closeSlidePanel() {
        boolean isClosed = false;
        if (mSlidingLayer != null && mSlidingLayer.isOpened()){
            mSlidingLayer.closeLayer(true);
            isClosed = true;
        }
        return isClosed;
    }

}
