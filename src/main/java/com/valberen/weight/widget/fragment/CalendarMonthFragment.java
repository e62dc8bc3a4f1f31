/*
 * Shows, for one year, the monthly average of a chosen body measurement in a twelve-cell grid, and
 * opens a sliding panel with that month's entries and summary figures when a cell is tapped.
 * onCreateView loads the first and last stored records, builds the views, then fills the grid
 * through initData, which asks WeightDB for each month's average of the column held in cate. The
 * shared Calendar now carries the displayed year; the previous, next and title controls change
 * that year and refill the grid. The category spinner changes cate and refills the grid, while the
 * period spinner hands a week fragment to CalendarActivity.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.joda.time.DateTime;

/**
 * Fragment that is its own click listener for the twelve month cells and implements
 * ICalendarOperation so the host activity can read or set the category and close the panel.
 */
@SuppressLint("ValidFragment")
public class CalendarMonthFragment extends Fragment implements OnClickListener, ICalendarOperation {

    /**
     * Earliest stored record, loaded once in onCreateView; its year is the lowest entry of the
     * title's year menu.
     */
    private Weight firstWeight = null;
    /**
     * Latest stored record, loaded once in onCreateView; its year is the highest entry of the
     * title's year menu.
     */
    private Weight lastWeight = null;
    /**
     * Only its year is kept meaningful between calls; month and day are overwritten each time a
     * month is read, so after initData it sits on the last day of December of the displayed year.
     */
    private Calendar now;
    /**
     * Month-name labels of the twelve grid cells, index 01 for January through 12 for December.
     */
    private TextView date01, date02, date03, date04, date05, date06, date07, date08, date09, date10, date11, date12;
    /**
     * Average-value labels of the twelve grid cells, in the same month order as the date labels.
     */
    private TextView value01, value02, value03, value04, value05, value06, value07, value08, value09, value10, value11,
            value12;
    /**
     * Shows the displayed year and opens the year menu when tapped.
     */
    private TextView title;

    // 单位
    private int unit;

    /**
     * Panel that holds the tabbed statistics and the entry list for a tapped month.
     */
    private SlidingLayer mSlidingLayer;
    /**
     * Two-tab host inside the sliding panel; tab ids are "status" and "list".
     */
    private FragmentTabHost mTabHost;
    /**
     * Typeface applied to the panel's statistic labels in initStats.
     */
    private Typeface tf;

    /**
     * Created on the first cell tap and reused for every later month.
     */
    private CalendarMonthListAdapter adapter;
    /**
     * List inside the panel that shows the tapped month's entries.
     */
    private ListView statlist;
    /**
     * Value and date labels for the start, end, maximum, minimum, average and change figures of
     * the tapped month.
     */
    private TextView startView, startDateView, avgView, endView, endDateView, changeView, maxView, maxDateView, minView,
            minDateView;
    // 统计类别
    private String cate = Weight.COL_WEIGHT;

    /**
     * Order matters: now, the first and last records and the unit are set before the views are
     * built, and initView must run before initData because initData writes into the labels it
     * finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.calendar_month, container, false);
        now = Calendar.getInstance();
        firstWeight = WeightDB.getFirstWeight();
        lastWeight = WeightDB.getLastWeight();

        unit = CUtil.getUnit(getActivity());

        initView(view);

        this.initData(cate);
        return view;
    }

    /**
     * Finds and labels the grid, wires the year controls, cell taps, sliding panel, typeface and
     * spinners.
     */
    @SuppressLint("SimpleDateFormat")
    private void initView(View view) {
        title = (TextView) view.findViewById(R.id.title);

        date01 = (TextView) view.findViewById(R.id.cm_1_date);
        value01 = (TextView) view.findViewById(R.id.cm_1_value);
        date02 = (TextView) view.findViewById(R.id.cm_2_date);
        value02 = (TextView) view.findViewById(R.id.cm_2_value);
        date03 = (TextView) view.findViewById(R.id.cm_3_date);
        value03 = (TextView) view.findViewById(R.id.cm_3_value);
        date04 = (TextView) view.findViewById(R.id.cm_4_date);
        value04 = (TextView) view.findViewById(R.id.cm_4_value);
        date05 = (TextView) view.findViewById(R.id.cm_5_date);
        value05 = (TextView) view.findViewById(R.id.cm_5_value);
        date06 = (TextView) view.findViewById(R.id.cm_6_date);
        value06 = (TextView) view.findViewById(R.id.cm_6_value);
        date07 = (TextView) view.findViewById(R.id.cm_7_date);
        value07 = (TextView) view.findViewById(R.id.cm_7_value);
        date08 = (TextView) view.findViewById(R.id.cm_8_date);
        value08 = (TextView) view.findViewById(R.id.cm_8_value);
        date09 = (TextView) view.findViewById(R.id.cm_9_date);
        value09 = (TextView) view.findViewById(R.id.cm_9_value);
        date10 = (TextView) view.findViewById(R.id.cm_10_date);
        value10 = (TextView) view.findViewById(R.id.cm_10_value);
        date11 = (TextView) view.findViewById(R.id.cm_11_date);
        value11 = (TextView) view.findViewById(R.id.cm_11_value);
        date12 = (TextView) view.findViewById(R.id.cm_12_date);
        value12 = (TextView) view.findViewById(R.id.cm_12_value);

        // "MMM" gives the abbreviated month name in the device's default locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM");
        final Calendar cal = Calendar.getInstance();
        // Day 1 is set before the month loop because a lenient Calendar resolves day and month
        // together at getTime; left on the 31st, setting February would resolve into early March
        // and the second cell would read "Mar".
        cal.set(Calendar.DAY_OF_MONTH, 1);

        cal.set(Calendar.MONTH, 0);
        date01.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 1);
        date02.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 2);
        date03.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 3);
        date04.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 4);
        date05.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 5);
        date06.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 6);
        date07.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 7);
        date08.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 8);
        date09.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 9);
        date10.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 10);
        date11.setText(dateFormatter.format(cal.getTime()));
        cal.set(Calendar.MONTH, 11);
        date12.setText(dateFormatter.format(cal.getTime()));

        // Steps the shown year back by one through Joda-Time, then refills the grid for the
        // current category.
        final RelativeLayout previous = (RelativeLayout) view.findViewById(R.id.previous);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joda keeps the date valid, so a February 29 steps back to February 28 rather
                // than rolling into March; initData then overwrites month and day anyway.
                DateTime dt = new DateTime(CalendarMonthFragment.this.now).minusYears(1);
                CalendarMonthFragment.this.now.setTime(dt.toDate());
                CalendarMonthFragment.this.initData(cate);
            }
        });

        // Builds a fresh year menu on every tap from the years of the first and last stored
        // records.
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar cal = Calendar.getInstance();
                cal.setTime(firstWeight.getDateAddedValue());
                int start = cal.get(Calendar.YEAR);
                cal.setTime(lastWeight.getDateAddedValue());
                int end = cal.get(Calendar.YEAR);

                // 年份选择菜单，从首条记录年份到最后一条记录年份
                PopupMenu popup = new PopupMenu(getActivity(), title);
                // The do-while adds at least one item even if both records share a year; for a
                // first record in year Y and a last in Y+2 it adds Y, Y+1 and Y+2, using the year
                // as item id, order and text.
                do {
                    popup.getMenu().add(0, start, start, String.valueOf(start));
                } while (++start <= end);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Only the year of now changes; the grid's month and day come from
                        // initData, which sets them itself.
                        now.set(Calendar.YEAR, item.getItemId());
                        CalendarMonthFragment.this.initData(cate);
                        return true;
                    }
                });

                popup.show();

            }
        });

        // Steps the shown year forward by one, mirroring the previous control.
        final RelativeLayout next = (RelativeLayout) view.findViewById(R.id.next);
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTime dt = new DateTime(CalendarMonthFragment.this.now).plusYears(1);
                CalendarMonthFragment.this.now.setTime(dt.toDate());
                CalendarMonthFragment.this.initData(cate);
            }
        });

        // All twelve cell layouts share onClick below, which reads the month index from each
        // view's tag.
        view.findViewById(R.id.cm_1_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_2_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_3_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_4_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_5_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_6_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_7_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_8_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_9_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_10_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_11_layout).setOnClickListener(this);
        view.findViewById(R.id.cm_12_layout).setOnClickListener(this);

        // mSlidingLayer must be assigned before initStats, which looks up every panel view through
        // it.
        mSlidingLayer = (SlidingLayer) view.findViewById(R.id.slidingLayer1);
        initStats();

        //更改字体
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        title.setTypeface(tf);
        date01.setTypeface(tf);
        value01.setTypeface(tf);
        date02.setTypeface(tf);
        value02.setTypeface(tf);
        date03.setTypeface(tf);
        value03.setTypeface(tf);
        date04.setTypeface(tf);
        value04.setTypeface(tf);
        date05.setTypeface(tf);
        value05.setTypeface(tf);
        date06.setTypeface(tf);
        value06.setTypeface(tf);
        date07.setTypeface(tf);
        value07.setTypeface(tf);
        date08.setTypeface(tf);
        value08.setTypeface(tf);
        date09.setTypeface(tf);
        value09.setTypeface(tf);
        date10.setTypeface(tf);
        value10.setTypeface(tf);
        date11.setTypeface(tf);
        value11.setTypeface(tf);
        date12.setTypeface(tf);
        value12.setTypeface(tf);
        // Spinners are set up last; the category spinner's initial selection is found from the
        // current cate.
        initSpinner(view);
    }

    /**
     * Sets up the period spinner (week or month) and the category spinner, both styled by the
     * saved theme.
     */
    private void initSpinner(View view) {
        // Theme index read from shared settings, defaulting to 0; it picks the spinner
        // backgrounds.
        final int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        //Spinner切换时间段
        SpinnerAdapter timeAdapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center,
                new String[] { getString(R.string.label_by_week), getString(R.string.label_by_month) });
        timeAdapter.setFontColor(Color.WHITE);
        final Spinner timeSpinner = (Spinner) view.findViewById(R.id.spinner_toolbar);
        timeSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        timeSpinner.setAdapter(timeAdapter);
        // Index 1 is the month entry, which is the period this fragment shows, so selecting it
        // does nothing further.
        timeSpinner.setSelection(1);
        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CalendarMonthFragment.this.setCategory(cate);
                switch (position) {
                    case 0:
                        // The week fragment is given the current category before the activity
                        // swaps it in, so the chosen measurement carries over.
                        CalendarWeekFragment calendarWeekFragment = new CalendarWeekFragment();
                        calendarWeekFragment.setCategory(cate);
                        ((CalendarActivity) getActivity()).changeCalendarByPeriod(calendarWeekFragment);
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Display labels; this array, cateValues below and the switch in the listener must keep
        // the same order, since a spinner position indexes all three.
        final String[] cates = new String[] { getString(R.string.label_weight), getString(R.string.label_waist),
                getString(R.string.label_wrist), getString(R.string.label_hips), getString(R.string.label_forearm),
                getString(R.string.label_bust), getString(R.string.label_chest), getString(R.string.label_belly),
                getString(R.string.label_thighs), };
        // Column names stored in cate and passed to WeightDB and the adapter, one per label above.
        final String[] cateValues = new String[] { Weight.COL_WEIGHT, Weight.COL_WAIST, Weight.COL_WRIST,
                Weight.COL_HIP, Weight.COL_FOREAM, Weight.COL_BUST, Weight.COL_CHEST, Weight.COL_BELLY,
                Weight.COL_THIGHS, };

        SpinnerAdapter cateAdapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, cates);
        cateAdapter.setFontColor(Color.WHITE);
        final Spinner cateSpinner = (Spinner) view.findViewById(R.id.spinner_cate);
        cateSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        cateSpinner.setAdapter(cateAdapter);
        // Finds the position of the current cate without regard to case; if nothing matches,
        // position 0 (weight) is selected.
        int selectedPosition = 0;
        for (int i = 0; i < cateValues.length; i++) {
            if (cateValues[i].equalsIgnoreCase(cate)) {
                selectedPosition = i;
                break;
            }
        }
        cateSpinner.setSelection(selectedPosition);
        cateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any position outside the switch falls back to the weight column.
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
                // Refills the whole grid for the new column; the open panel is not refreshed until
                // the next cell tap.
                initData(cate);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Public so the category can be changed and the grid redrawn in one call; stores cate first
     * because getMonthWeight reads the field, not the argument.
     */
    public void initData(String cate) {
        this.cate = cate;
        // The title shows now's year; the month reads below keep that year because every month
        // index set is within 0 to 11.
        title.setText(String.valueOf(now.get(Calendar.YEAR)));

        value01.setText(getMonthWeightStr(0));
        value02.setText(getMonthWeightStr(1));
        value03.setText(getMonthWeightStr(2));
        value04.setText(getMonthWeightStr(3));
        value05.setText(getMonthWeightStr(4));
        value06.setText(getMonthWeightStr(5));
        value07.setText(getMonthWeightStr(6));
        value08.setText(getMonthWeightStr(7));
        value09.setText(getMonthWeightStr(8));
        value10.setText(getMonthWeightStr(9));
        value11.setText(getMonthWeightStr(10));
        value12.setText(getMonthWeightStr(11));
    }

    /**
     * Averages of zero or below display as an empty string, so months with no entries show a blank
     * cell.
     */
    private String getMonthWeightStr(int month) {
        double weight = getMonthWeight(month);
        return weight > 0 ? CUtil.formatDouble2String(weight) : "";
    }

    /**
     * Moves now to the first and then the last day of the given month in its current year,
     * converts both through CUtil.getDateFormat and asks WeightDB for the column average between
     * them.
     */
    private double getMonthWeight(int month) {

        // Month is set before day 1, and both before getTime, so the lenient Calendar resolves to
        // day 1 of the target month even if now held the 31st.
        now.set(Calendar.MONTH, month);

        now.set(Calendar.DAY_OF_MONTH, 1);
        long start = CUtil.getDateFormat(now.getTime());
        // getActualMaximum uses the resolved month and year, so for index 1 it yields 29 in a leap
        // year and 28 otherwise.
        now.set(Calendar.DAY_OF_MONTH, now.getActualMaximum(Calendar.DATE));
        long end = CUtil.getDateFormat(now.getTime());

        return WeightDB.getAvgValueByCol(start, end, cate);
    }

    /**
     * Wires the sliding panel's tabs, finds its statistic views and applies the typeface to them.
     */
    private void initStats() {

        mSlidingLayer.setStickTo(-2);
        // findViewById returns the view itself when its own id matches, so this listener sits on
        // the sliding layer and opens it on tap.
        mSlidingLayer.findViewById(R.id.slidingLayer1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingLayer.openLayer(true);
            }
        });

        final int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        mTabHost = (FragmentTabHost) mSlidingLayer.findViewById(android.R.id.tabhost);
        // setup must be called before any addTab on a FragmentTabHost.
        mTabHost.setup(getActivity(), getChildFragmentManager(), android.R.id.tabcontent);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Both tabs load DemoFragment. The visible content is switched by showing one of
                // these two layouts and hiding the other.
                mSlidingLayer.findViewById(R.id.slide_chart_stat_layout).setVisibility(
                        "status".equals(tabId) ? View.VISIBLE : View.GONE);
                mSlidingLayer.findViewById(R.id.slide_chart_list_layout).setVisibility(
                        "list".equals(tabId) ? View.VISIBLE : View.GONE);

                // Tab 0 is taken as "status" and every other tab as "list", matching the order of
                // the addTab calls below; the selected tab's text is white, the rest use the
                // theme's unselected color.
                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
                    String tag = i == 0 ? "status" : "list";
                    tv.setTextColor(tabId.equals(tag) ? Color.parseColor("#ffffffff") : ThemeUtil
                            .getTabUnselectedColor(theme));
                }
            }
        });
        // The tab ids "status" and "list" are the strings compared in the change listener above.
        TabHost.TabSpec sTab = mTabHost.newTabSpec("status").setIndicator(getString(R.string.review));
        TabHost.TabSpec pTab = mTabHost.newTabSpec("list").setIndicator(getString(R.string.label_list));
        mTabHost.addTab(sTab, DemoFragment.class, null);
        mTabHost.addTab(pTab, DemoFragment.class, null);
        // Tab 0 is current from the start, which the color loop below assumes.
        mTabHost.setCurrentTab(0);
        mTabHost.setBackgroundColor(Color.parseColor("#ff27ae60"));
        mTabHost.getTabWidget().setDividerDrawable(null);
        // Sets the starting tab text colors directly, with tab 0 white, to match the current tab.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTypeface(CUtil.newTypeFaceInstance(getActivity()));
            tv.setTextColor(i == 0 ? Color.parseColor("#ffffffff") : ThemeUtil.getTabUnselectedColor(theme));
        }

        // The list gets its adapter only on the first cell tap, in initStatData.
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
     * Loads one month of entries for the current category into the adapter, attaches it to the
     * list and fills the summary labels from it.
     */
    private void initStatData(int month) {
        if (adapter == null) {
            // Created lazily and then reused, so only its data changes from month to month.
            adapter = new CalendarMonthListAdapter(getActivity());
        }
        // The day is reset to 1 before MONTH is changed; the year is whatever now already holds.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.MONTH, month);
        // The adapter reads now and cate at this moment, so both must already hold the tapped
        // month and the current column.
        adapter.initMonthData(now, cate);
        // When CUtil.isShowPromontAds says so, the adapter is wrapped by AppBrain's list-ad
        // wrapper; otherwise it is set directly.
        statlist.setAdapter(CUtil.isShowPromontAds(getActivity()) ? AppBrain.getAds().wrapListAdapter(getActivity(),
                adapter) : adapter);
        adapter.notifyDataSetChanged();

        // Each of the start, end, max and min figures shows its date and value for the current
        // column, or "--" in both labels when the adapter has no such record.
        if (adapter.getStartWeight() != null) {
            startDateView.setText(CUtil.formateDateFull(adapter.getStartWeight().getDateAddedValue()));
            startView.setText(CUtil.formatDouble2String(adapter.getStartWeight().getValue(cate)));
        } else {
            startDateView.setText("--");
            startView.setText("--");
        }
        if (adapter.getEndWeight() != null) {
            endDateView.setText(CUtil.formateDateFull(adapter.getEndWeight().getDateAddedValue()));
            endView.setText(CUtil.formatDouble2String(adapter.getEndWeight().getValue(cate)));
        } else {
            endDateView.setText("--");
            endView.setText("--");
        }
        if (adapter.getMaxWeight() != null) {
            maxDateView.setText(CUtil.formateDateFull(adapter.getMaxWeight().getDateAddedValue()));
            maxView.setText(CUtil.formatDouble2String(adapter.getMaxWeight().getValue(cate)));
        } else {
            maxDateView.setText("--");
            maxView.setText("--");
        }
        if (adapter.getMinWeight() != null) {
            minDateView.setText(CUtil.formateDateFull(adapter.getMinWeight().getDateAddedValue()));
            minView.setText(CUtil.formatDouble2String(adapter.getMinWeight().getValue(cate)));
        } else {
            minDateView.setText("--");
            minView.setText("--");
        }
        // A zero average or change shows "--", as the adapter gives 0 for a change with fewer than
        // two entries; a loss shows as a negative change.
        double avgWeight = adapter.getWeightAvg(unit);
        avgView.setText(avgWeight > 0 ? CUtil.formatDouble2String(avgWeight) : "--");
        double changeValue = adapter.getWeightChange(unit);
        changeView.setText(changeValue != 0 ? CUtil.formatDouble2String(changeValue) : "--");
    }

    /**
     * Handles a month-cell tap: the view's tag must hold a whole-number month index as text, or
     * Integer.valueOf throws.
     */
    @Override
    public void onClick(View v) {
        initStatData(Integer.valueOf(v.getTag().toString()));
        // The panel opens after its data is filled, so it never shows the previous month's
        // figures.
        mSlidingLayer.openLayer(true);
        // The navigator is told of the opened month only after initStatData, since the month text
        // is formatted from now as that call left it.
        if (getActivity() instanceof ICalendarNavigator) {
            ((ICalendarNavigator) getActivity()).onDetailSlideOpen(CUtil.getDateFormatMonth(now.getTime()), false);
        }
    }

    /**
     * Returns the column name currently used for the grid and the panel.
     */
    @Override
    public String getCategory() {
        return this.cate;
    }

    /**
     * Only stores the column; nothing is redrawn until initData or a cell tap reads it.
     */
    @Override
    public void setCategory(String cate) {
        this.cate = cate;
    }

    /**
     * Returns true only when an open panel was closed here, so the caller can tell whether this
     * call handled the close; it is also false before the panel view exists.
     */
    @Override
    public boolean closeSlidePanel() {
        boolean isClosed = false;
        if (null != mSlidingLayer && mSlidingLayer.isOpened()) {
            mSlidingLayer.closeLayer(true);
            isClosed = true;
        }
        return isClosed;
    }

}
