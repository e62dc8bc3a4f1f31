/*
 * Shows a chart of one body measurement over a chosen period, with a sliding statistics layer that
 * holds summary values and a list of entries. The chosen measurement and period type are stored
 * under "PARAM_CHART_CATALOG" and "PARAM_CHART_FREQIENCY", and the field now is the reference date
 * the period is built around. The arrow buttons, the picker dialogs and the settings dialog each
 * change now or the stored values, then get start and end bounds from dateUtil. They then call
 * initChart, which rebuilds the WeightChart and feeds its values to initStatData, and initTitle,
 * which refreshes the header. A navigation drawer and the statistics layer share the toolbar's
 * navigation button and the back key, and the layer is closed first.
 */
package com.valberen.weight.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentTabHost;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICloseMenu;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ChartDateUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.SpinnerAdapter;
import com.valberen.weight.widget.adapter.ChartListAdapter;
import com.valberen.weight.widget.chart.WeightChart;
import com.valberen.weight.widget.fragment.FragmentTabV4;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.achartengine.GraphicalView;
import org.joda.time.DateTime;
import org.joda.time.Months;
import org.joda.time.Weeks;

@SuppressLint("SimpleDateFormat")
public class ChartActivity extends BaseActivity implements ICloseMenu {

    /**
     * Replaced on every initChart call; initStatData reads its state data, so it must be assigned
     * before the statistics are filled.
     */
    private WeightChart chart;

    /**
     * Reference date for the displayed period. onStart and the arrows pass it to
     * dateUtil.calculateDates, and the settings dialog resets it to today for non-custom periods.
     * The week, month, quarter and year pickers overwrite it from the entry the user picks.
     */
    private Date now;

    private TextView timeView;

    private TextView catView;

    /**
     * Shared formatter with no fixed pattern; the custom range handler applies "MMM d, yyyy" to it
     * just before formatting both ends of the range.
     */
    private SimpleDateFormat format = new SimpleDateFormat();

    /**
     * Localized labels shown in the settings spinner. The selected label text itself is what gets
     * stored, so every later check compares stored text against these resource strings.
     */
    private String[] categories;

    /**
     * Period labels in spinner order. initTitle and showTimeDialog compare the stored text with
     * the same resource strings, and the all-period label matches none of showTimeDialog's
     * branches.
     */
    private String[] frequencies;

    private ChartDateUtil dateUtil;

    private ListView statlist;

    private TextView startView;

    private TextView startDateView;

    private TextView endView;

    private TextView endDateView;

    private TextView maxView;

    private TextView maxDateView;

    private TextView minView;

    private TextView minDateView;

    private TextView avgView;

    private TextView changeView;

    private SlidingLayer mSlidingLayer;

    private FragmentTabHost mTabHost;

    private Typeface tf;

    /**
     * Index chosen in whichever single-choice picker is open; each picker resets it to 0, may
     * preset it to the current period, and its OK handler reads it.
     */
    private int itemSelected;

    /**
     * Reused across redraws while the category stays the same; adapterType records the category it
     * was built for.
     */
    private ChartListAdapter adapter;

    private String adapterType;

    private DrawerLayout mDrawerLayout;

    private ActionBarDrawerToggle mDrawerToggle;

    private Toolbar toolbar;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below or in initView.
        setContentView(R.layout.chart_out);

        now = new Date();
        dateUtil = new ChartDateUtil(this);

        // Built from resources at creation so the labels follow the device language; the stored
        // category is one of these texts.
        categories = new String[]{
                getString(R.string.label_weight),
                getString(R.string.label_fat),
                getString(R.string.label_bmi),
                getString(R.string.label_muscle),
                getString(R.string.label_waist),
                getString(R.string.label_wrist),
                getString(R.string.label_hips),
                getString(R.string.label_forearm),
                getString(R.string.label_wthr),
                getString(R.string.label_bust),
                getString(R.string.label_chest),
                getString(R.string.label_belly),
                getString(R.string.label_thighs)};

        frequencies = new String[]{
                getString(R.string.label_week),
                getString(R.string.label_month),
                getString(R.string.label_quarter),
                getString(R.string.label_year),
                getString(R.string.label_period_all),
                getString(R.string.label_time_custom)};

        // Needed before initView, because initStats applies tf to every statistics label.
        tf = CUtil.newTypeFaceInstance(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The header text lives in the custom title and category views, so the toolbar's own title
        // is blanked.
        toolbar.setTitle("");
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
        }
        // The toggle ties the drawer to the toolbar; onPostCreate, onOptionsItemSelected and
        // onConfigurationChanged forward to it so its state keeps up.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        toolbar.setNavigationIcon(R.drawable.ic_menu_white_18dp);

        // One button serves two roles. If the statistics layer is open it closes the layer and
        // restores the menu icon; otherwise it opens the drawer, and it does nothing when the
        // drawer is already open.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSlidingLayer != null && mSlidingLayer.isOpened()) {
                    mSlidingLayer.closeLayer(true);
                    toolbar.setNavigationIcon(R.drawable.ic_menu_white);
                } else if (!mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });

        // Runs last because the stats layer's click handler uses toolbar and the title uses
        // dateUtil, both set above.
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The chart is drawn on every start rather than in onCreate, so returning to the activity
        // redraws the period around now with offset 0. The statistics views from initView already
        // exist by then.
        long[] dates = dateUtil.calculateDates(now, 0);
        initChart(dates[0], dates[1]);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each return to the foreground puts back the menu icon, which the stats layer swaps for a
        // back arrow while it is open.
        toolbar.setNavigationIcon(R.drawable.ic_menu_white);
    }

    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A single always-visible action with a settings icon that opens the chart settings
        // dialog. Returning false from its click listener lets default item handling continue.
        MenuItem share = menu.add("Catalog");
        share.setIcon(R.drawable.ic_settings_white);
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSettingDialog();
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press, with repeat count 0, closes an open statistics layer and consumes
        // the event by returning true. Any other key, or back while the layer is closed, goes to
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 && mSlidingLayer != null) {
            if (mSlidingLayer.isOpened()) {
                mSlidingLayer.closeLayer(true);
                toolbar.setNavigationIcon(R.drawable.ic_menu_white);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * init UI
     */
    private void initView() {
        timeView = (TextView) findViewById(R.id.title);
        catView = (TextView) findViewById(R.id.category);

        timeView.setTypeface(CUtil.newTypeFaceInstance(this));
        catView.setTypeface(CUtil.newTypeFaceInstance(this));

        // Left arrow: offset -1 asks dateUtil for the previous period's bounds around now.
        // initTitle then rebuilds the header from now.
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long[] dates = dateUtil.calculateDates(now, -1);
                initChart(dates[0], dates[1]);
                initTitle();
            }
        });

        // Right arrow: the same as the left arrow with offset 1, for the following period.
        findViewById(R.id.img_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long[] dates = dateUtil.calculateDates(now, 1);
                initChart(dates[0], dates[1]);
                initTitle();
            }
        });

        // Tapping the header opens the picker that matches the stored period type.
        findViewById(R.id.ab_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });

        // The statistics views must exist before onStart's first initChart, which writes into them
        // through initStatData.
        initTitle();
        initStats();
    }

    /**
     * init action bar title
     */
    private void initTitle() {
        // Falls back to the week label when no period has been stored yet.
        String period = CUtil.getSharingValue(this, "PARAM_CHART_FREQIENCY", getString(R.string.label_week));
        // A custom range has no fixed step to move by, so the previous and next arrows are hidden
        // for it.
        if (getString(R.string.label_time_custom).equals(period)) {
            findViewById(R.id.img_left).setVisibility(View.GONE);
            findViewById(R.id.img_right).setVisibility(View.GONE);
        } else {
            findViewById(R.id.img_left).setVisibility(View.VISIBLE);
            findViewById(R.id.img_right).setVisibility(View.VISIBLE);
        }

        // The header combines the stored category, with weight as the fallback, and the title
        // dateUtil derives from now.
        initTitle(CUtil.getSharingValue(this, "PARAM_CHART_CATALOG", getString(R.string.label_weight)), dateUtil.getChartDateTitle(now));
    }

    private void initTitle(String cate, String dateTitle) {
        catView.setText(cate);
        timeView.setText(dateTitle);
    }

    /**
     * initializing the chart data
     *
     * @param start
     * @param end
     */
    private void initChart(long start, long end) {
        // A fresh chart is built for each range; the old chart view is removed from the container
        // before the new one is added.
        chart = new WeightChart(start, end);
        GraphicalView mChartView = chart.execute(this);
        LinearLayout myLayout = (LinearLayout) findViewById(R.id.chart_layout);
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);

        mChartView.setBackgroundColor(Color.WHITE);

        // The chart view fills the container in both directions.
        mChartView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        myLayout.addView(mChartView);
        myLayout.invalidate();

        // The category is read again here so the list adapter matches the measurement being
        // charted.
        String type = CUtil.getSharingValue(this, "PARAM_CHART_CATALOG", getString(R.string.label_weight));

        // Runs after chart is assigned, because initStatData reads chart's state data.
        initStatData(type, chart.getChartValues());
    }

    /**
     * chart settings
     */
    private void showSettingDialog() {
        // Lets the user pick the category and the period type together and applies both on OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.label_chart_setting));

        LayoutInflater i = getLayoutInflater();
        View view = i.inflate(R.layout.dialog_chart_setting, null);

        final Spinner calSpinner = (Spinner) view.findViewById(R.id.cal_vallue);

        SpinnerAdapter calAdapter = new SpinnerAdapter(this, R.layout.simple_spinner_item_normal, categories);

        calSpinner.setAdapter(calAdapter);
        // Read with an empty default. getArrayPosition returns 0 for a missing value, so with
        // nothing stored the first entries, weight and week, are preselected, which matches the
        // defaults used elsewhere.
        String category = CUtil.getSharingValue(this, "PARAM_CHART_CATALOG", "");
        // getArrayPosition returns a long, which is narrowed to the int setSelection expects.
        int calPosition = Long.valueOf(getArrayPosition(categories, category)).intValue();
        calSpinner.setSelection(calPosition);

        final Spinner freSpinner = (Spinner) view.findViewById(R.id.time_frency_value);

        SpinnerAdapter fAdapter = new SpinnerAdapter(this, R.layout.simple_spinner_item_normal, frequencies);
        freSpinner.setAdapter(fAdapter);

        String frequency = CUtil.getSharingValue(this, "PARAM_CHART_FREQIENCY", "");

        int frePosition = Long.valueOf(getArrayPosition(frequencies, frequency)).intValue();
        freSpinner.setSelection(frePosition);

        builder.setView(view);
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Saves first, because initTitle and initChart read both values back from storage.
                initSetting(calSpinner.getSelectedItem().toString(), freSpinner.getSelectedItem().toString());

                String period = freSpinner.getSelectedItem().toString();
                // A custom period defers drawing to the date range dialog. Every other type resets
                // now to today and draws with offset 0.
                if (getString(R.string.label_time_custom).equals(period)) {
                    showCustomDateDialog();
                } else {
                    now = new Date();

                    long[] dates = dateUtil.calculateDates(now, 0);
                    initTitle();

                    initChart(dates[0], dates[1]);
                }
            }
        });

        builder.create().show();
    }

    /**
     * chart setting callback
     *
     * @param category
     * @param frequency
     */
    private void initSetting(String category, String frequency) {
        // Both values are stored together on every OK, even if only one of them changed.
        CUtil.setSharingValue(this, "PARAM_CHART_CATALOG", category);
        CUtil.setSharingValue(this, "PARAM_CHART_FREQIENCY", frequency);
    }

    /**
     * get spinner array position
     *
     * @param array
     * @param value
     * @return
     */
    private long getArrayPosition(String[] array, String value) {
        // Returns the index of the first entry equal to value, or 0 when there is no match, so a
        // missing value and a match on entry 0 look the same. For example, a value equal to the
        // third entry gives 2.
        long position = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(value)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * show date selector dialog
     */
    private void showTimeDialog() {
        // Opens the picker for the stored period type. The all-period label matches no branch
        // here, so tapping the header then opens nothing.
        String period = CUtil.getSharingValue(this, "PARAM_CHART_FREQIENCY", getString(R.string.label_week));
        if (getString(R.string.label_week).equals(period)) {
            showDialogWeek();
        } else if (getString(R.string.label_month).equals(period)) {
            showDialogMonth();
        } else if (getString(R.string.label_quarter).equals(period)) {
            showDialogQuarter();
        } else if (getString(R.string.label_year).equals(period)) {
            showDialogYear();
        } else if (getString(R.string.label_time_custom).equals(period)) {
            showCustomDateDialog();
        }
    }

    /**
     * year
     */
    private void showDialogYear() {
        // Builds one entry per calendar year from the first to the last recorded weight.
        itemSelected = 0;

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        int cyear = cal.get(Calendar.YEAR);
        // The span comes from the dates of the first and last records in WeightDB.
        Date startDate = WeightDB.getFirstWeight().getDateAddedValue();
        Date endDate = WeightDB.getLastWeight().getDateAddedValue();

        cal.setTime(startDate);
        int startYear = cal.get(Calendar.YEAR);

        cal.setTime(endDate);
        int endYear = cal.get(Calendar.YEAR);

        // Years are counted inclusively: a first record in one year and a last record two years
        // later give three entries.
        final String[] years = new String[endYear - startYear + 1];
        for (int i = 0; i < years.length; ) {
            // Marks the entry for now's year. The check runs before startYear is incremented, so i
            // and the year tested belong to the same entry.
            if (cyear == startYear) {
                itemSelected = i;
            }
            years[i++] = String.valueOf(startYear++);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The preset index highlights the current year when it falls inside the span, and the
        // first entry otherwise.
        builder.setSingleChoiceItems(years, itemSelected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        itemSelected = which;
                    }
                });
        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cal last held the last record's date, so the chosen year is applied to
                        // that date and the result becomes now. initChart() then draws the year
                        // that contains it.
                        int year = Integer.valueOf(years[itemSelected]);
                        cal.set(Calendar.YEAR, year);
                        now = cal.getTime();

                        dialog.dismiss();

                        initChart();
                    }
                });

        builder.create().show();
    }

    /**
     * quarter
     */
    private void showDialogQuarter() {
        // Lists quarters from the first recorded weight forward. The first entry is preselected;
        // the current quarter is not looked up.
        itemSelected = 0;

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        Date startDate = WeightDB.getFirstWeight().getDateAddedValue();
        Date endDate = WeightDB.getLastWeight().getDateAddedValue();

        DateTime dtStart = new DateTime(startDate);
        DateTime dtEnd = new DateTime(endDate);

        // The whole-month gap plus 2 pads the span so that the last record's quarter is covered.
        int months = Months.monthsBetween(dtStart, dtEnd).getMonths() + 2;

        // For example, a 7-month gap gives 9 months, and 9 / 3 + 1 = 4 entries.
        int quarters = months / 3 + 1;
        final String[] quarterStrs = new String[quarters];
        final long[] quarterValues = new long[quarters];
        for (int i = 0; i < quarters; i++) {
            // Each entry keeps the start bound dateUtil gives at offset 0 for a date stepping
            // three months from the first record, and its label is dateUtil's title for that date.
            long[] dates = dateUtil.calculateDates(dtStart.toDate(), 0);
            quarterValues[i] = dates[0];
            quarterStrs[i] = dateUtil.getChartDateTitle(dtStart.toDate());
            dtStart = dtStart.plusMonths(3);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(quarterStrs, itemSelected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        itemSelected = which;
                    }
                });
        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen entry's stored start value is turned into the new now, then
                        // initChart() redraws and retitles.
                        int quater = Long.valueOf(quarterValues[itemSelected]).intValue();
                        now = CUtil.getDate(quater);

                        dialog.dismiss();

                        initChart();
                    }
                });

        builder.create().show();
    }

    /**
     * month
     */
    private void showDialogMonth() {
        itemSelected = 0;

        // Turns now into a yyyyMM integer, year times 100 plus the month number, so months can be
        // compared as plain numbers.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        int yearMonth = Integer.valueOf(dateFormatter.format(now));

        Date startDate = WeightDB.getFirstWeight().getDateAddedValue();
        Date endDate = WeightDB.getLastWeight().getDateAddedValue();

        DateTime dtStart = new DateTime(startDate);
        DateTime dtEnd = new DateTime(endDate);

        // One entry per month from the first record's month. For example, a 3-month gap gives 5
        // entries, which extends past the last record's month.
        int months = Months.monthsBetween(dtStart, dtEnd).getMonths() + 2;

        final String[] ymStr = new String[months];
        final int[] ymValue = new int[months];

        // Labels use the abbreviated month and year in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM, yyyy", Locale.getDefault());

        for (int i = 0; i < months; i++) {
            Date tempDate = dtStart.toDate();
            int tym = Integer.valueOf(dateFormatter.format(tempDate));
            // Preselects the entry whose yyyyMM equals now's, so the current month is highlighted
            // when it lies in the list.
            if (yearMonth == tym) {
                itemSelected = i;
            }

            ymValue[i] = tym;
            ymStr[i] = sdf.format(tempDate);
            dtStart = dtStart.plusMonths(1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(ymStr, itemSelected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        itemSelected = which;
                    }
                });
        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int ymv = ymValue[itemSelected];
                        try {
                            // Parsing the stored yyyyMM gives the first day of that month at
                            // midnight, and it is written into the existing now object. If parsing
                            // fails, now keeps its old value and the chart is still redrawn.
                            now.setTime(dateFormatter.parse(String.valueOf(ymv)).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        dialog.dismiss();

                        initChart();
                    }
                });

        builder.create().show();
    }

    /**
     * week
     */
    private void showDialogWeek() {
        itemSelected = 0;

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);

        // Moves cal back to the first day of its week for the device locale. For example,
        // Wednesday (4) with Sunday (1) as the first day adds -3. If Monday (2) is the first day
        // and the date is a Sunday (1), it moves back six days to the preceding Monday.
        cal.add(Calendar.DAY_OF_WEEK, -((cal.get(Calendar.DAY_OF_WEEK)
                - cal.getFirstDayOfWeek() + 7) % 7));
        // Key for the start of now's week, matched against each entry below to preselect the
        // current week.
        long startDay = CUtil.getDateFormat(cal.getTime());

        Date startDate = WeightDB.getFirstWeight().getDateAddedValue();
        Date endDate = WeightDB.getLastWeight().getDateAddedValue();

        DateTime dtStart = new DateTime(startDate);
        DateTime dtEnd = new DateTime(endDate);

        // Whole weeks between the first and last records plus one. For example, 10 weeks give 11
        // entries, each a week after the one before, starting at the first record.
        int weeks = Weeks.weeksBetween(dtStart, dtEnd).getWeeks() + 1;
        final long[] weeksValue = new long[weeks];
        final String[] weeksStr = new String[weeks];

        for (int i = 0; i < weeks; i++) {
            Date tempDate = dtStart.toDate();

            cal.setTime(tempDate);
            // The same snap back to the first day of the week as above, so entries and startDay
            // are comparable.
            cal.add(Calendar.DAY_OF_WEEK, -((cal.get(Calendar.DAY_OF_WEEK)
                    - cal.getFirstDayOfWeek() + 7) % 7));
            long sd = CUtil.getDateFormat(cal.getTime());
            if (startDay == sd) {
                itemSelected = i;
            }

            weeksValue[i] = sd;
            // The label uses the unsnapped date, while the stored value is the snapped week start.
            weeksStr[i] = dateUtil.getChartDateTitle(tempDate);
            dtStart = dtStart.plusWeeks(1);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setSingleChoiceItems(weeksStr, itemSelected,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        itemSelected = which;
                    }
                });
        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.label_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // now becomes the date for the chosen week's start key; the redraw then
                        // takes the period around it.
                        now = CUtil.getDate(weeksValue[itemSelected]);

                        dialog.dismiss();

                        initChart();
                        initTitle();
                    }
                });

        builder.create().show();
    }

    /**
     * Shared by the pickers once they have set now: it draws the period at offset 0 and refreshes
     * the header.
     */
    private void initChart() {
        long[] dates = dateUtil.calculateDates(now, 0);
        initChart(dates[0], dates[1]);
        initTitle();
    }

    /**
     * custom date time
     */
    private void showCustomDateDialog() {
        // Lets the user pick an explicit start and end date with two pickers.
        LayoutInflater factory = getLayoutInflater();

        final View view = factory.inflate(R.layout.custom_date, null);
        final DatePicker dp1 = (DatePicker) view.findViewById(R.id.datePicker1);
        final DatePicker dp2 = (DatePicker) view.findViewById(R.id.datePicker2);

        // Leaves only the spinner-style fields on each picker.
        hideCalendar(dp1);
        hideCalendar(dp2);

        Dialog timeDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.label_custom))
                .setView(view)
                .setPositiveButton(getString(R.string.label_set),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Calendar.getInstance starts at the current time, and only year,
                                // month and day are set from each picker, so both ends keep the
                                // current time of day. The same instance is reused for the end
                                // date.
                                Calendar cal = Calendar.getInstance();
                                cal.set(Calendar.YEAR, dp1.getYear());
                                cal.set(Calendar.MONTH, dp1.getMonth());
                                cal.set(Calendar.DAY_OF_MONTH,
                                        dp1.getDayOfMonth());

                                Date startDate = cal.getTime();
                                long start = CUtil.getDateFormat(startDate);

                                cal.set(Calendar.YEAR, dp2.getYear());
                                cal.set(Calendar.MONTH, dp2.getMonth());
                                cal.set(Calendar.DAY_OF_MONTH,
                                        dp2.getDayOfMonth());
                                Date endDate = cal.getTime();
                                long end = CUtil.getDateFormat(endDate);

                                // The header shows the formatted range instead of dateUtil's
                                // title. The range itself is not stored, so a later onStart draws
                                // from now again.
                                format.applyPattern("MMM d, yyyy");
                                initChart(start, end);
                                initTitle(CUtil.getSharingValue(ChartActivity.this,
                                        "PARAM_CHART_CATALOG", getString(R.string.label_weight)),
                                        format.format(startDate) + " - " + format.format(endDate));

                                // initTitle() is not called on this path, so the arrows are hidden
                                // here directly.
                                findViewById(R.id.img_left).setVisibility(View.GONE);
                                findViewById(R.id.img_right).setVisibility(View.GONE);
                            }
                        })
                .setNegativeButton(getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        }).create();

        timeDialog.show();
    }

    /**
     * hide the calendar view of the date picker
     *
     * @param datePicker
     */
    @SuppressWarnings("all")
    private void hideCalendar(DatePicker datePicker) {
        // setCalendarViewShown is looked up and invoked by reflection on API 11 and above. Any
        // exception is ignored, and the picker is then left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method m = datePicker.getClass().getMethod(
                        "setCalendarViewShown", boolean.class);
                m.invoke(datePicker, false);
            } catch (Exception ex) {}
        }
    }

    private void initStats() {
        // Assigned here, which is why the navigation button and back key check mSlidingLayer for
        // null before using it.
        mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);
        findViewById(R.id.chart_stat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlidingLayer.setStickTo(-1);
                mSlidingLayer.openLayer(true);
                // The back-arrow icon shows the layer is open; closing the layer puts back the
                // menu icon.
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

            }
        });

        // Stored theme index, defaulting to 0, which picks the text color of the unselected tab.
        int theme = CUtil.getSharingValue(this, "PARAM_THEME", 0);
        mTabHost = (FragmentTabHost) mSlidingLayer.findViewById(android.R.id.tabhost);
        // The host must be set up before any addTab call.
        mTabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        mTabHost.setBackgroundColor(Color.parseColor("#ff27ae60"));
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String id) {
                // The tab tags decide which layout inside the layer is visible: "status" shows the
                // summary values and "list" the entry list.
                mSlidingLayer.findViewById(R.id.slide_chart_stat_layout).setVisibility("status".equals(id) ? View.VISIBLE : View.GONE);
                mSlidingLayer.findViewById(R.id.slide_chart_list_layout).setVisibility("list".equals(id) ? View.VISIBLE : View.GONE);

                for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
                    TextView tv = (TextView) (mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title));
                    // Index 0 is treated as "status" and index 1 as "list", the order the tabs are
                    // added below. The selected tab is white and the other takes the theme color.
                    tv.setTextColor(id.equals(i == 0 ? "status" : "list") ? Color
                            .parseColor("#ffffffff") : ThemeUtil.getTabUnselectedColor(theme));
                }
            }
        });

        TabHost.TabSpec sTab = mTabHost.newTabSpec("status").setIndicator(getString(R.string.review));
        TabHost.TabSpec pTab = mTabHost.newTabSpec("list").setIndicator(getString(R.string.label_list));

        // Both tabs use the same fragment class; what the user sees is switched by the layout
        // visibility in the listener.
        mTabHost.addTab(sTab, FragmentTabV4.class, null);
        mTabHost.addTab(pTab, FragmentTabV4.class, null);

        // for set default tab, by specifying index.
        mTabHost.setCurrentTab(0);
        // Sets the fonts and the starting colors, with tab 0 shown as selected.
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);

            tv.setTypeface(CUtil.newTypeFaceInstance(this));
            tv.setTextColor(i == 0 ? Color.parseColor("#ffffffff") : ThemeUtil.getTabUnselectedColor(theme));
        }

        // These views are cached so initStatData can fill them on each redraw.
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

    @SuppressWarnings("unchecked")
    private void initStatData(String type, List data) {
        // The adapter is created with the category at that moment and rebuilt whenever the
        // category changes. Otherwise later calls only pass new data.
        if (adapter == null || adapterType == null || !adapterType.equals(type)) {
            adapter = new ChartListAdapter(this, type);
            adapterType = type;
        }

        adapter.initData(data);
        boolean isShowAds = CUtil.isShowPromontAds(this);
        // When CUtil.isShowPromontAds returns true, the adapter is wrapped by AppBrain's ad list
        // wrapper. The list adapter is set again on every call.
        statlist.setAdapter(isShowAds ? AppBrain.getAds().wrapListAdapter(this, adapter) : adapter);
        adapter.notifyDataSetChanged();

        // Judging by the casts, start, end, max and min are each a pair of a Date and a Double; a
        // missing pair, or no state data at all, shows "--".
        WeightChart.StateData sd = chart.getStateData();

        if (sd != null && sd.getStart() != null) {
            startDateView.setText(CUtil.formateDateFull((Date) sd.getStart()[0]));
            startView.setText(CUtil.formatDouble2String(((Double) sd.getStart()[1]).doubleValue()));
        } else {
            startDateView.setText("--");
            startView.setText("--");
        }
        if (sd != null && sd.getEnd() != null) {
            endDateView.setText(CUtil.formateDateFull((Date) sd.getEnd()[0]));
            endView.setText(CUtil.formatDouble2String(((Double) sd.getEnd()[1]).doubleValue()));
        } else {
            endDateView.setText("--");
            endView.setText("--");
        }
        if (sd != null && sd.getMax() != null) {
            maxDateView.setText(CUtil.formateDateFull((Date) sd.getMax()[0]));
            maxView.setText(CUtil.formatDouble2String(((Double) sd.getMax()[1]).doubleValue()));
        } else {
            maxDateView.setText("--");
            maxView.setText("--");
        }
        if (sd != null && sd.getMin() != null) {
            minDateView.setText(CUtil.formateDateFull((Date) sd.getMin()[0]));
            minView.setText(CUtil.formatDouble2String(((Double) sd.getMin()[1]).doubleValue()));
        } else {
            minDateView.setText("--");
            minView.setText("--");
        }
        // An average that is not above zero shows "--", while change is shown whenever state data
        // exists, zero included.
        avgView.setText(sd != null && sd.getAvg() > 0 ? CUtil.formatDouble2String(sd.getAvg()) : "--");
        changeView.setText(sd != null ? CUtil.formatDouble2String(sd.getChange()) : "--");
    }

    @Override
    public void closeMenu() {
        // Called through ICloseMenu; it closes the drawer only when it is open.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles its own item first; any other item falls through to the default
        // handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toggle's indicator with the drawer state after the activity has been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when it is closed does the default back handling
        // run.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawers();
            return;
        } else {
            super.onBackPressed();
        }
    }
}
