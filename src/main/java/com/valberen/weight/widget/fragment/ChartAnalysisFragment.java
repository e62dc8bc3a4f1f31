/*
 * Shows one measurement column of the stored weight records over a chosen span, either as a line
 * or bar chart or as a panel of statistics. The category popup, chart-type popup, period tabs,
 * previous and next buttons, the day, week, month and year grouping labels, and a PayloadEvent
 * from EventBus each update shared fields (mTag, percentMode, mDate, mChartType, mViewType, mBy,
 * mCalendar) and then call refreshChart. refreshChart asks computeRange to turn mDate and
 * mCalendar into start and end timestamps, then passes them to updateStats or to drawChart, which
 * picks drawLineChart or drawBarChart. Both draw methods refill the shared mWeights list, which
 * the bar chart's x-axis formatter reads to label bars by position. setupBarChart and
 * setupLineChart assign the axis fields the draw methods use, so they must run before the first
 * draw.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.tabs.TabLayout;
import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.repository.WeightStats;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.TabSelectedListener;
import com.valberen.weight.widget.chart.DateMarkerView;
import com.valberen.weight.widget.chart.ValueMarkerView;
import com.valberen.weight.widget.chart.WeightBarChart;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import de.greenrobot.event.EventBus;

/**
 * Fragment whose views are bound by ButterKnife in onCreateView; every bound field below is null
 * until then, so no click or event handler may run before the view is created.
 */
public class ChartAnalysisFragment extends Fragment {

    @BindView(R.id.cate_text)
    TextView cateTextView;

    @BindView(R.id.chart_type_text)
    TextView chartTypeTextView;

    @BindView(R.id.date_layout)
    View dateContainerLayoutView;

    @BindView(R.id.chart_content)
    LinearLayout chartContainer;

    @BindView(R.id.stats_content)
    View statsContainerLayoutView;

    @BindView(R.id.chart_type_layout)
    View chartTypeLayoutView;

    @BindView(R.id.bottom_banner)
    View bottomView;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.tab_layout_divider)
    View tabLayoutDivider;

    @BindView(R.id.chart_line)
    LineChart lineChartView;

    @BindView(R.id.chart_bar)
    BarChart barChartView;

    /**
     * Left axis of the bar chart, kept by setupBarChart so drawBarChart can set its bounds on
     * every redraw.
     */
    private YAxis barLeftAxis;

    /**
     * Left axis of the line chart, kept by setupLineChart so drawLineChart can set its bounds on
     * every redraw.
     */
    private YAxis lineLeftAxis;

    @BindView(R.id.data_text)
    TextView dataTextView;

    @BindView(R.id.date_left)
    View leftBtn;
    @BindView(R.id.date_right)
    View rightBtn;

    @BindView(R.id.cate_date_text)
    TextView dateByText;

    @BindView(R.id.cate_week_text)
    TextView weekByText;

    @BindView(R.id.cate_month_text)
    TextView monthByText;

    @BindView(R.id.cate_year_text)
    TextView yearByText;

    @BindView(R.id.from_year)
    TextView fromDateYear;

    @BindView(R.id.to_year)
    TextView toDateyear;

    @BindView(R.id.from_date)
    TextView fromDateView;

    @BindView(R.id.to_date)
    TextView toDateView;

    @BindView(R.id.cate_month_layout)
    View cateMonthView;

    @BindView(R.id.cate_year_layout)
    View cateYearView;

    @BindView(R.id.cate_week_layout)
    View cateWeekView;

    @BindView(R.id.data_start_value)
    TextView startValueTextView;
    @BindView(R.id.data_end_value)
    TextView endValueTextView;

    @BindView(R.id.data_max_value)
    TextView maxValueTextView;
    @BindView(R.id.data_min_value)
    TextView minValueTextView;

    @BindView(R.id.data_avg_value)
    TextView avgValueTextView;

    @BindView(R.id.data_prg_total_value)
    TextView totalChgValueTextView;

    @BindView(R.id.data_prg_daily_value)
    TextView dailyChgValueTextView;

    @BindView(R.id.data_prg_weekly_value)
    TextView weeklyChgValueTextView;

    @BindView(R.id.data_prg_monthly_value)
    TextView monthlyChgValueTextView;

    @BindView(R.id.data_prg_yearly_value)
    TextView yearlyChgValueTextView;


    /**
     * Created on the first click and then reused, so the menu is inflated and its listener
     * attached only once.
     */
    private PopupMenu cateMenu;
    private PopupMenu chartTypeMenu;

    /**
     * Records drawn by the last draw call. drawBarChart and drawLineChart clear and refill it, and
     * the bar chart's x-axis formatter reads it by index, so entry positions and list order must
     * stay in step.
     */
    private List<Weight> mWeights = new ArrayList<Weight>();
    /**
     * Column name of the measurement shown. Used as the key for queries, for the unit label and
     * for the percent-or-decimal value format.
     */
    private String mTag = Weight.COL_WEIGHT;
    /**
     * Holds a menu item id, not a time: one of menu_one_month, menu_three_month, menu_six_month,
     * menu_one_year or menu_all, which computeRange and the arrow handlers map to a month count.
     */
    private long mDate = R.id.menu_one_month;
    /**
     * 0 draws the line chart and any other value draws the bar chart; onCreateView and the
     * chart-type menu set it.
     */
    private int mChartType = 0; // line
    /**
     * 0 shows the chart and date controls, 1 shows the statistics panel instead.
     */
    private int mViewType = 0; // chart
    /**
     * Grouping passed to WeightStats.getWeightsForPeriod and read by both x-axis formatters to
     * choose the label style.
     */
    private WeightBarChart.Period mBy = WeightBarChart.Period.Day;
    /**
     * Anchor date of the shown span; the span ends with this date's month and the arrows move it
     * by whole months.
     */
    private Date mCalendar;

    private int themeColor;

    /**
     * When true, each value is turned into weight times value over 100 before drawing, and the
     * value formatters stop adding a percent sign.
     */
    private boolean percentMode = false;

    /**
     * Maps each localized category label to its column name. The category menu looks up the
     * clicked item's title here, so menu titles must equal these strings.
     */
    private Map<String, String> labelTagMapping = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.chart_all, container, false);
        // Binding must come first, since setupViews and everything after it use the bound fields.
        ButterKnife.bind(this, v);

        // Read before setupViews because setupViews colours the category and data labels with it.
        themeColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        this.setupViews(v);

        // A column with three or fewer stored values starts as a bar chart. mTag is the column
        // given by setValueColumn, COL_WEIGHT otherwise.
        mChartType = (WeightQuery.countWithColumn(mTag) <= 3) ? 1 : 0;
        // Starts the span at the current date, so the first draw shows the period ending with this
        // month.
        mCalendar = new Date();

        // Highlights the default Day grouping before the first draw.
        updateByTextColors();
        refreshChart();

        return v;
    }

    private void setupViews(View v){
        // Keys are the localized strings, so the mapping is rebuilt from resources each time the
        // view is created and follows the current language.
        labelTagMapping.put(getString(R.string.label_weight), Weight.COL_WEIGHT);
        labelTagMapping.put(getString(R.string.label_fat), Weight.COL_FAT);
        labelTagMapping.put(getString(R.string.label_bmi), Weight.COL_BMI);
        labelTagMapping.put(getString(R.string.label_muscle), Weight.COL_MUSCLE);
        labelTagMapping.put(getString(R.string.label_heart_rate), Weight.COL_HEART_RATE);

        labelTagMapping.put(getString(R.string.label_waist), Weight.COL_WAIST);
        labelTagMapping.put(getString(R.string.label_wrist), Weight.COL_WRIST);
        labelTagMapping.put(getString(R.string.label_hips), Weight.COL_HIP);
        labelTagMapping.put(getString(R.string.label_forearm), Weight.COL_FOREAM);
        labelTagMapping.put(getString(R.string.label_wthr), Weight.COL_WHR);

        labelTagMapping.put(getString(R.string.label_bust), Weight.COL_BUST);
        labelTagMapping.put(getString(R.string.label_chest), Weight.COL_CHEST);
        labelTagMapping.put(getString(R.string.label_belly), Weight.COL_BELLY);
        labelTagMapping.put(getString(R.string.label_thighs), Weight.COL_THIGHS);

        labelTagMapping.put(getString(R.string.label_body_water), Weight.COL_WATER);
        labelTagMapping.put(getString(R.string.label_neck), Weight.COL_NECK);
        labelTagMapping.put(getString(R.string.label_bicep), Weight.COL_BICEP);

        labelTagMapping.put(getString(R.string.label_bones), Weight.COL_BONES);
        labelTagMapping.put(getString(R.string.label_visceral_fat), Weight.COL_VISCERAL_FAT);

        labelTagMapping.put(getString(R.string.label_fat_mass), Weight.COL_FAT_MASS);
        labelTagMapping.put(getString(R.string.label_muscle_mass), Weight.COL_MUSCLE_MASS);
        labelTagMapping.put(getString(R.string.label_bones_mass), Weight.COL_BONES_MASS);

        labelTagMapping.put(getString(R.string.label_body_water_mass), Weight.COL_WATER_MASS);

        // The label is first set to weight and then replaced by the label whose column matches
        // mTag, so a column chosen by setValueColumn or an event shows its own name.
        cateTextView.setText(getString(R.string.label_weight));
        for (Map.Entry<String, String> label : labelTagMapping.entrySet()) {
            if (label.getValue().equals(mTag)) cateTextView.setText(label.getKey());
        }
        dataTextView.setTextColor(themeColor);
        cateTextView.setTextColor(themeColor);


        applyFonts(v);


        // Both charts are configured once here; refreshChart only swaps data and visibility
        // afterwards.
        setupBarChart();
        setupLineChart();

        int themeColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        tabLayout.newTab().setText(R.string.label_weight).setTag(Weight.COL_WEIGHT);
        tabLayout.setSelectedTabIndicatorColor(Color.WHITE);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabTextColors(ThemeHelper.getLightAccentColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), Color.WHITE);
        tabLayout.setBackgroundColor(themeColor);
        // The first tab added becomes selected by TabLayout, and the listener is attached only
        // after all tabs exist, so no callback fires for it; this matches the default mDate of one
        // month.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_month_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_month_3));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_month_6));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_year_1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.label_period_all));
        // Maps the selected tab back to a span by comparing its text with the same string
        // resources used to create the tabs.
        tabLayout.addOnTabSelectedListener(new TabSelectedListener() {

            @Override public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getText().equals(getString(R.string.label_month_1))) {
                    mDate = R.id.menu_one_month;
                } else if (tab.getText().equals(getString(R.string.label_month_3))) {
                    mDate = R.id.menu_three_month;
                } else if (tab.getText().equals(getString(R.string.label_month_6))) {
                    mDate = R.id.menu_six_month;
                } else if (tab.getText().equals(getString(R.string.label_year_1))) {
                    mDate = R.id.menu_one_year;
                } else if (tab.getText().equals(getString(R.string.label_period_all))) {
                    mDate = R.id.menu_all;
                }
                updateByTextColors();
                refreshChart();
            }
        });

        tabLayoutDivider.setBackgroundColor(themeColor);

        bottomView.setBackgroundColor(themeColor);
    }

    @OnClick(R.id.cate_text)
    public void clickCate() {
        // Built on the first click only; later clicks show the same popup.
        if(cateMenu == null){
            cateMenu = new PopupMenu(getContext(), cateTextView);
            MenuInflater inflater = cateMenu.getMenuInflater();
            inflater.inflate(R.menu.chart_cate_menu, cateMenu.getMenu());
            cateMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    long id = item.getItemId();
                    // Only the fat, bone, muscle and water items switch on percent mode; any other
                    // item switches it off.
                    percentMode = id == R.id.menu_fat || id == R.id.menu_bone || id == R.id.menu_muscle || id == R.id.menu_water;
                    // If a menu title has no entry in labelTagMapping, get returns null and mTag
                    // becomes null.
                    mTag = labelTagMapping.get(item.getTitle());
                    cateTextView.setText(item.getTitle());
                    refreshChart();
                    return true;
                }
            });
        }
        cateMenu.show();
    }

    @OnClick(R.id.chart_type_text)
    public void clickChartType() {

        // Built once, like the category menu, and reused on later clicks.
        if(chartTypeMenu == null){
            chartTypeMenu = new PopupMenu(getContext(), chartTypeTextView);
            MenuInflater inflater = chartTypeMenu.getMenuInflater();
            inflater.inflate(R.menu.chart_state_menu, chartTypeMenu.getMenu());
            chartTypeMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.line) {
                        mViewType = 0;
                        mChartType = 0;
                    } else if (item.getItemId() == R.id.bar) {
                        mViewType = 0;
                        mChartType = 1;
                    } else if (item.getItemId() == R.id.state) {
                        // Chart type is left as it was, so choosing the statistics view and then
                        // going back keeps mChartType unless line or bar is chosen.
                        mViewType = 1;
                    }
                    refreshChart();
                    return true;
                }
            });
        }
        chartTypeMenu.show();
    }

    @OnClick(R.id.date_left)
    public void clickDatePre() {

        // Same mapping as computeRange: the anchor moves back by one whole span, for example 3
        // months for the three-month tab. For the all tab the offset stays 0, so mCalendar does
        // not change.
        int monthOffset = 0;
        if (mDate == R.id.menu_one_month) {
            monthOffset = 1;
        }
        else if (mDate == R.id.menu_three_month) {
            monthOffset = 3;
        }
        else if (mDate == R.id.menu_six_month) {
            monthOffset = 6;
        }
        else if (mDate == R.id.menu_one_year) {
            monthOffset = 12;
        }
        else if (mDate < R.id.menu_all) {

        } else if (mDate == R.id.menu_all) {

        } else {

        }
        // Joda's minusMonths clamps the day to the target month's length, which does not matter
        // here because computeRange only uses the month of mCalendar.
        mCalendar = new DateTime(mCalendar).minusMonths(monthOffset).toDate();
        refreshChart();
    }

    @OnClick(R.id.date_right)
    public void clickDateNext() {

        int monthOffset = 0;
        if (mDate == R.id.menu_one_month) {
            monthOffset = 1;
        }
        else if (mDate == R.id.menu_three_month) {
            monthOffset = 3;
        }
        else if (mDate == R.id.menu_six_month) {
            monthOffset = 6;
        }
        else if (mDate == R.id.menu_one_year) {
            monthOffset = 12;
        }
        else if (mDate < R.id.menu_all) {

        } else if (mDate == R.id.menu_all) {

        } else {

        }
        mCalendar = new DateTime(mCalendar).plusMonths(monthOffset).toDate();
        refreshChart();
    }

    @OnClick(R.id.cate_date_text)
    public void clickDateBy() {
        // Choosing the grouping already active returns early and skips a redraw.
        if(this.mBy == WeightBarChart.Period.Day){
            return;
        }
        this.mBy = WeightBarChart.Period.Day;
        updateByTextColors();
        refreshChart();
    }

    @OnClick(R.id.cate_week_text)
    public void clickWeekBy() {
        if(this.mBy == WeightBarChart.Period.Week){
            return;
        }
        this.mBy = WeightBarChart.Period.Week;
        updateByTextColors();
        refreshChart();
    }

    @OnClick(R.id.cate_month_text)
    public void clickMonthBy() {
        if(this.mBy == WeightBarChart.Period.Month){
            return;
        }
        this.mBy = WeightBarChart.Period.Month;
        updateByTextColors();
        refreshChart();
    }

    @OnClick(R.id.cate_year_text)
    public void clickYearBy() {
        if(this.mBy == WeightBarChart.Period.Year){
            return;
        }
        this.mBy = WeightBarChart.Period.Year;
        updateByTextColors();
        refreshChart();
    }

    /**
     * Statistics and chart views are mutually exclusive; the date strip is shown only with the
     * chart.
     */
    private void updateVisibility(){
        this.statsContainerLayoutView.setVisibility(mViewType == 1 ? View.VISIBLE : View.GONE);
        this.chartContainer.setVisibility(mViewType == 0 ? View.VISIBLE : View.GONE);
        this.dateContainerLayoutView.setVisibility(mViewType == 0 ? View.VISIBLE : View.GONE);
    }

    private void refreshChart() {
        try {
            // Both charts are hidden first so a failing draw does not leave the previous chart on
            // screen; drawChart shows the right one again on success.
            barChartView.setVisibility(View.INVISIBLE);
            lineChartView.setVisibility(View.INVISIBLE);

            updateVisibility();
            updateUnitLabels();
            // Called in both view types because it also updates the arrow buttons, the month and
            // year grouping options and the date labels.
            long[] result = computeRange();

            // Statistics take the same start and end timestamps as the chart, so switching views
            // keeps the span.
            if(mViewType == 1){
                this.chartTypeTextView.setText(getString(R.string.title_statistics));
                updateStats(result[0], result[1]);
            }else{
                this.chartTypeTextView.setText((mChartType == 0) ? getString(R.string.label_line_chart) : getString(R.string.label_bar_chart));
                // Inside this branch mViewType is always 0, so this always sets the chart label.
                this.dataTextView.setText((mViewType == 0) ?  getString(R.string.label_chart) : getString(R.string.title_statistics));
                drawChart(result, percentMode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            barChartView.setVisibility(View.INVISIBLE);
            lineChartView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns mDate and mCalendar into the shown span and updates the date controls. For the fixed
     * spans the start is the first day of the month monthOffset minus 1 months before the anchor
     * and the end is the last day of the anchor's month.
     */
    private long[] computeRange(){
        int monthOffset = 0;
        if (mDate == R.id.menu_one_month) {
            monthOffset = 1;
        }
        else if (mDate == R.id.menu_three_month) {
            monthOffset = 3;
        }
        else if (mDate == R.id.menu_six_month) {
            monthOffset = 6;
        }
        else if (mDate == R.id.menu_one_year) {
            monthOffset = 12;
        }
        else if (mDate < R.id.menu_all) {

        }
        else if (mDate == R.id.menu_all) {

        }
        else{

        }

        // Both arrows are enabled only for the fixed spans; for the all span the offset is 0 and
        // paging has no effect.
        leftBtn.setEnabled(monthOffset > 0);
        rightBtn.setEnabled(monthOffset > 0);

        // Grouping by month is hidden for the one-month span, since that span covers one calendar
        // month.
        cateMonthView.setVisibility(mDate == R.id.menu_one_month ? View.GONE : View.VISIBLE);
        // Grouping by year is offered only for the all span.
        cateYearView.setVisibility(mDate == R.id.menu_all ? View.VISIBLE : View.GONE);

        DateTime toDate = new DateTime(mCalendar);
        DateTime fromDate;

        // The all span runs from the date of the record returned by getFirstWeight to that of
        // getLatestWeight and ignores mCalendar.
        if (mDate == R.id.menu_all) {
            fromDate = new DateTime(WeightQuery.getFirstWeight().getDateAddedValue());
        } else {
            // With a three-month span and an anchor in month M, minusMonths(2) gives month M minus
            // 2 and withDayOfMonth(1) its first day; a one-month span gives minusMonths(0), the
            // first day of M itself.
            fromDate = toDate.minusMonths(monthOffset - 1).withDayOfMonth(1);
        }

        if (mDate == R.id.menu_all) {
            toDate = new DateTime(WeightQuery.getLatestWeight().getDateAddedValue());
        } else {
            // Moves to the last day of the anchor's month, so the span always ends on a month
            // boundary.
            toDate = toDate.dayOfMonth().withMaximumValue();
        }

        fromDateView.setText(WeightUtil.formatShortDate(WeightUtil.dateToLong(fromDate.toDate())));
        fromDateYear.setText(String.valueOf(fromDate.getYear()));

        toDateView.setText(WeightUtil.formatShortDate(WeightUtil.dateToLong(toDate.toDate())));
        toDateyear.setText(String.valueOf(toDate.getYear()));

        // Index 0 is the start and index 1 the end, both converted by WeightUtil.dateToLong;
        // refreshChart, updateStats and the draw methods rely on this order.
        return new long[]{
                WeightUtil.dateToLong(fromDate.toDate()),
                WeightUtil.dateToLong(toDate.toDate())
        };
    }

    /**
     * The percentMode parameter is passed on to the draw methods, while the value formatters read
     * the field directly.
     */
    private void drawChart(long[] result, boolean percentMode){
        try {
            if(mChartType == 0){
                drawLineChart(result, percentMode);
            }else{
                drawBarChart(result, percentMode);
            }

            // Visibility is set only after a successful draw, so the chart becomes visible only
            // once it holds the new data.
            lineChartView.setVisibility(mChartType == 0 ? View.VISIBLE : View.GONE);
            barChartView.setVisibility(mChartType == 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
            lineChartView.setVisibility(View.GONE);
            barChartView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the statistics panel for the records of mTag between startDate and endDate.
     */
    private void updateStats(long startDate, long endDate){
        // Every field is reset to a dash first, so an empty span or an early return leaves dashes
        // and no values from an earlier span.
        startValueTextView.setText("--");
        endValueTextView.setText("--");

        maxValueTextView.setText("--");
        minValueTextView.setText("--");

        avgValueTextView.setText("--");

        totalChgValueTextView.setText("--");
        dailyChgValueTextView.setText("--");
        weeklyChgValueTextView.setText("--");
        monthlyChgValueTextView.setText("--");
        yearlyChgValueTextView.setText("--");

        // The earliest record in the span; null means there are no records with this column in the
        // span, and the panel stays dashed.
        Weight minDateWeight = WeightQuery.getWeightBetweenOrdered(mTag, startDate, endDate, "asc");
        if(minDateWeight == null){
            return;
        }
        // The latest record in the span; it exists whenever the earliest one does.
        Weight maxDateWeight = WeightQuery.getWeightBetweenOrdered(mTag, startDate, endDate, "desc");
        // Min and max cover the first in-range record up to the last in-range record.
        Weight maxWeight = WeightQuery.getMaxWeightBetween(mTag, minDateWeight.getDateAdded(), maxDateWeight.getDateAdded());
        Weight minWeight = WeightQuery.getMinWeightBetween(mTag, minDateWeight.getDateAdded(), maxDateWeight.getDateAdded());

        // Unlike min and max, the average uses the requested span bounds, and this query takes the
        // column as its last argument.
        Weight avgWeight = WeightQuery.getAverageBetween(startDate, endDate, mTag);

        // Change from the first to the last record. Example: 80.0 at the start and 78.0 fourteen
        // days later gives a total change of -2.0.
        double totalChg = WeightUtil.subtractPrecise(maxDateWeight.getValue(mTag), minDateWeight.getValue(mTag));
        // Days between the first and last record; with the example above this is 14.
        double totalDays = WeightUtil.absDaysBetween(minDateWeight.getDateAddedValue(), maxDateWeight.getDateAddedValue());
        // Average change per day, here -2.0 divided by 14, about -0.14.
        double dailyChg = WeightUtil.dividePrecise(totalChg, totalDays);
        // A span shorter than a period shows the total change for that period. With 14 days,
        // weekly is the daily rate times 7 (-1.0), while monthly uses the total (-2.0) because 14
        // is less than 30.
        double weekChg = (totalDays < 7) ? totalChg : WeightUtil.multiplyPrecise(dailyChg, 7);
        double monthChg = (totalDays < 30) ? totalChg : WeightUtil.multiplyPrecise(dailyChg, 30);
        double yearChg = (totalDays < 365) ? totalChg : WeightUtil.multiplyPrecise(dailyChg, 365);

        startValueTextView.setText(minDateWeight.getValueStr(mTag));
        endValueTextView.setText(maxDateWeight.getValueStr(mTag));

        minValueTextView.setText(minWeight.getValueStr(mTag));
        maxValueTextView.setText(maxWeight.getValueStr(mTag));

        avgValueTextView.setText(avgWeight.getValueStr(mTag));

        // The sign is taken from the daily change and each figure is shown as prefix plus absolute
        // value; a daily change of zero shows a plus sign.
        String prefix = (dailyChg < 0) ? "-" : "+";

        totalChgValueTextView.setText(prefix + WeightUtil.formatTwoDecimal(Math.abs(totalChg)));
        dailyChgValueTextView.setText(prefix + WeightUtil.formatTwoDecimal(Math.abs(dailyChg)));
        weeklyChgValueTextView.setText(prefix + WeightUtil.formatTwoDecimal(Math.abs(weekChg)));
        monthlyChgValueTextView.setText(prefix + WeightUtil.formatTwoDecimal(Math.abs(monthChg)));
        // The yearly field stays a dash for spans under 365 days, so no total is passed off as a
        // yearly figure.
        yearlyChgValueTextView.setText((totalDays < 365) ? "--" : (prefix + WeightUtil.formatTwoDecimal(Math.abs(yearChg))));
    }

    /**
     * Writes the same unit label beside every statistics value; the label depends on mTag only and
     * not on percentMode.
     */
    private void updateUnitLabels(){
        String unitLbl = getUnitLabel();
        TextView lbl = statsContainerLayoutView.findViewById(R.id.data_start_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_end_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_max_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_min_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_avg_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_prg_total_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_prg_daily_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_prg_monthly_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_prg_weekly_unit);
        lbl.setText(unitLbl);

        lbl = statsContainerLayoutView.findViewById(R.id.data_prg_yearly_unit);
        lbl.setText(unitLbl);
    }

    /**
     * Applies FontManager's localized font to the grouping labels, header labels and every
     * statistics label and value.
     */
    private void applyFonts(View v){
        FontManager.applyLocalizedFont(dateByText);
        FontManager.applyLocalizedFont(weekByText);
        FontManager.applyLocalizedFont(monthByText);
        FontManager.applyLocalizedFont(yearByText);

        FontManager.applyLocalizedFont(cateTextView);
        FontManager.applyLocalizedFont(chartTypeTextView);
        FontManager.applyLocalizedFont(dataTextView);


        FontManager.applyLocalizedFont(v.findViewById(R.id.data_start_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_end_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_avg_value));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_max_value));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_min_value));

        FontManager.applyLocalizedFont(v.findViewById(R.id.data_prg_total_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_prg_daily_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_prg_weekly_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_prg_monthly_label));
        FontManager.applyLocalizedFont(v.findViewById(R.id.data_prg_yearly_label));


        FontManager.applyLocalizedFont(startValueTextView);
        FontManager.applyLocalizedFont(endValueTextView);
        FontManager.applyLocalizedFont(maxValueTextView);
        FontManager.applyLocalizedFont(minValueTextView);
        FontManager.applyLocalizedFont(avgValueTextView);
        FontManager.applyLocalizedFont(totalChgValueTextView);
        FontManager.applyLocalizedFont(dailyChgValueTextView);
        FontManager.applyLocalizedFont(weeklyChgValueTextView);
        FontManager.applyLocalizedFont(monthlyChgValueTextView);
        FontManager.applyLocalizedFont(yearlyChgValueTextView);

    }

    /**
     * Maps the column to a unit label: the weight columns give the weight unit, girth columns give
     * the height unit, water, muscle, visceral fat and bones give a percent sign, heart rate gives
     * BPM, and any other column, such as BMI or fat, gives an empty label.
     */
    private String getUnitLabel(){
        String unit = "";
        // mTag.equals is called directly, so a null mTag throws here; called from refreshChart,
        // that exception is caught there and both charts stay hidden.
        if ((mTag.equals(Weight.COL_WEIGHT) || mTag.equals(Weight.COL_WEIGHT_MORNING) || mTag.equals(Weight.COL_WEIGHT_NOON) || mTag.equals(Weight.COL_WEIGHT_NIGHT))) {
            unit = UnitManager.getWeightUnitLabel();
        }else if(Weight.COL_NECK.equals(mTag) || Weight.COL_BUST.equals(mTag) || Weight.COL_CHEST.equals(mTag) || Weight.COL_BELLY.equals(mTag)
                || Weight.COL_THIGHS.equals(mTag) || Weight.COL_WAIST.equals(mTag) || Weight.COL_WRIST.equals(mTag)|| Weight.COL_HIP.equals(mTag)
                || Weight.COL_FOREAM.equals(mTag) || Weight.COL_BICEP.equals(mTag)){
            unit = UnitManager.getHeightUnitLabel();
        }else if(Weight.COL_WATER.equals(mTag) || Weight.COL_MUSCLE.equals(mTag) || Weight.COL_VISCERAL_FAT.equals(mTag) || Weight.COL_BONES.equals(mTag)){
            unit = "%";
        }else if(Weight.COL_HEART_RATE.equals(mTag)){
            unit = "BPM";
        }
        return unit;
    }

    /**
     * Loads the records of mTag for the span grouped by mBy, turns each into a bar at positions 1,
     * 2, 3 and so on, and sets the left axis bounds from the values.
     */
    private void drawBarChart(long[] result, boolean percentMode) {

        // mWeights is cleared before refilling because the x-axis formatter reads it; stale
        // records would mislabel the new bars.
        mWeights.clear();

        long fromDate = result[0];
        long toDate = result[1];

        WeightStats weightStats = new WeightStats(getActivity());
        // WeightStats groups the records by mBy, so with Week or Month grouping each bar stands
        // for one group returned by getWeightsForPeriod.
        mWeights.addAll(weightStats.getWeightsForPeriod(this.mBy, fromDate, toDate, mTag));
        // Sorted by the order Weight defines, which fixes each bar's position and the record the
        // x-axis formatter finds at that position.
        Collections.sort(mWeights);

        int count = 1;

        List<BarEntry> barEntries = new ArrayList<BarEntry>();

        double min = 0, max = 0;
        for (Weight mWeight : mWeights) {
            long ts = mWeight.getDateAddedValue().getTime();
            double refVal = mWeight.getValue(mTag);

            if (percentMode) {
                // Percent mode turns a percentage into mass: weight 80 with fat at 25 gives 80
                // times 25 over 100, which is 20.00.
                refVal = WeightUtil.roundTo2Places(WeightUtil.dividePrecise(WeightUtil.multiplyPrecise(mWeight.getWeight(), refVal), 100.00));
            }

            // Bars sit at x = 1, 2, 3 and so on rather than at timestamps; count starts at 1,
            // which is why the x-axis formatter subtracts 1.
            BarEntry barEntry = new BarEntry((count++), Double.valueOf(refVal).floatValue());
            // The record time is kept on the entry as its data.
            barEntry.setData(ts);

            barEntries.add(barEntry);

            // 0 doubles as the not-yet-set marker for both bounds, so the first value seeds min
            // and max.
            if (max == 0 || refVal > max) {
                max = refVal;
            }

            if (min == 0 || refVal < min) {
                min = refVal;
            }

        }

        // The spread between the largest and smallest value; it is replaced by 1 when all values
        // are equal or the list is empty, so the axis never collapses to a single value.
        float diff = Double.valueOf(max - min).floatValue();
        if (diff <= 0.00F) {
            diff = 1.00F;
        }

        // Adds half the spread above the top bar and a full spread below the lowest. Example:
        // values 70, 71 and 72 give a spread of 2, an axis maximum of 73 and a minimum of 68.
        double plusMax = diff / 2.00F;
        double finalMax = (max + plusMax);
        double finalMin = (min - (double) diff);

        barLeftAxis.setAxisMaximum(Double.valueOf(finalMax).floatValue());
        // A computed minimum of 0 or less is clamped to 0, so small values still start their bars
        // from zero.
        barLeftAxis.setAxisMinimum((finalMin > 0) ? Double.valueOf(finalMin).floatValue() : 0);

        // After the first draw the existing data set is reused and only its entries change, which
        // keeps the formatter and styling set up below.
        if (barChartView.getData() != null && barChartView.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = (BarDataSet) barChartView.getData().getDataSetByIndex(0);
            if(barEntries.size() > 0){
                barDataSet.setValues(barEntries);
                ((BarData) barChartView.getData()).notifyDataChanged();
                barChartView.notifyDataSetChanged();
            }else{
                // An empty span leaves one bar at (0, 0) in the set.
                barDataSet.clear();
                barDataSet.addEntry(new BarEntry(0.00F, 0.00F));
            }
            ((BarData) barChartView.getData()).setDrawValues(barEntries.size() <= 14);
            ((BarData) barChartView.getData()).notifyDataChanged();
            barChartView.notifyDataSetChanged();
            barChartView.invalidate();
        } else {
            BarDataSet set;
            // Created only on the first draw; later draws take the reuse branch above.
            set = new BarDataSet(barEntries, getString(R.string.label_weight));
            set.setDrawIcons(true);
            set.setColor(themeColor);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            // percentMode and mTag are read from the fields on every call, so the percent check
            // follows the current mode even though later draws reuse this data set.
            data.setValueFormatter(new IValueFormatter() {
                NumberFormat percentFormat = new DecimalFormat("#.#'%'");
                NumberFormat decimalFormat = new DecimalFormat("#.##");

                @Override public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                        ViewPortHandler viewPortHandler) {
                    boolean percentMode = ChartAnalysisFragment.this.percentMode;
                    if ((Weight.COL_FAT.equalsIgnoreCase(mTag) && !percentMode) || (Weight.COL_BONES.equalsIgnoreCase(mTag) && !percentMode) || (
                            Weight.COL_MUSCLE.equalsIgnoreCase(mTag) && !percentMode) || (
                            Weight.COL_WATER.equalsIgnoreCase(mTag) && !percentMode) || Weight.COL_VISCERAL_FAT.equalsIgnoreCase(mTag)) {
                        return percentFormat.format(value);
                    }

                    return decimalFormat.format(value);
                }
            });

            data.setValueTextSize(10f);
            data.setBarWidth(0.8f);
            // Values are written above bars only when there are 14 or fewer bars, the same rule as
            // the reuse branch.
            data.setDrawValues(barEntries.size() <= 14);

            barChartView.setData(data);
            barChartView.invalidate();
        }
    }

    /**
     * Sets bar chart styling once and stores barLeftAxis for drawBarChart.
     */
    private void setupBarChart() {

        barChartView.setDrawBarShadow(false);

        barChartView.setDrawValueAboveBar(true);
        barChartView.getDescription().setEnabled(false);
        barChartView.setMaxVisibleValueCount(60);
        barChartView.setPinchZoom(false);
        barChartView.setDrawGridBackground(false);

        XAxis xAxis = barChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps labels on whole numbers, matching the integer x positions of the
        // bars.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM d");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");


            @Override public String getFormattedValue(float value, AxisBase axis) {
                // Bars start at x = 1, so position x minus 1 indexes mWeights; values outside the
                // list get an empty label.
                int pos = Float.valueOf(value).intValue() - 1;
                if (pos >= 0 && pos < mWeights.size() && mWeights.size() > 0) {
                    Date date = mWeights.get(pos).getDateAddedValue();

                    if(mBy == WeightBarChart.Period.Day){
                        return monthDayFormat.format(date);
                    }else if(mBy == WeightBarChart.Period.Week){

                        Calendar c = Calendar.getInstance();
                        c.setTime(date);

                        // Week labels use the default Calendar's week-of-year numbering, so the
                        // number follows the device locale's week rules.
                        int weekOfYear = c.get(Calendar.WEEK_OF_YEAR);
                        return weekOfYear + " " + getString(R.string.label_week);
                    }else if(mBy == WeightBarChart.Period.Month){
                        return monthFormat.format(date);
                    }else if(mBy == WeightBarChart.Period.Year){
                        return yearFormat.format(date);
                    }
                }

                return "";
            }
        });

        // Kept in a field because drawBarChart sets its bounds on each redraw; the labels are
        // hidden, so the formatter affects only what the chart library formats internally.
        barLeftAxis = barChartView.getAxisLeft();
        barLeftAxis.setLabelCount(8, false);
        barLeftAxis.setValueFormatter(new IAxisValueFormatter() {
            NumberFormat decimalFormat = new DecimalFormat("#.##");

            @Override public String getFormattedValue(float value, AxisBase axis) {
                return decimalFormat.format(value);
            }
        });

        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // Starting minimum only; drawBarChart replaces it on each draw.
        barLeftAxis.setAxisMinimum(0.0F);
        barLeftAxis.setDrawGridLines(false);
        barLeftAxis.setDrawLabels(false);
        barLeftAxis.setDrawAxisLine(false);

        // Marker shown when a bar is selected; it needs the chart view to place itself.
        ValueMarkerView mv = new ValueMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(barChartView);
        barChartView.setMarker(mv); // Set the marker to the chart

        // Right axis kept at the same label count and zero minimum, with labels and axis line
        // hidden.
        YAxis barRightAxis = barChartView.getAxisRight();
        barRightAxis.setDrawGridLines(false);
        barRightAxis.setLabelCount(8, false);
        barRightAxis.setAxisMinimum(0.0F);
        barRightAxis.setDrawLabels(false);
        barRightAxis.setDrawAxisLine(false);

        Legend lBar = barChartView.getLegend();
        lBar.setEnabled(false);
    }

    /**
     * Same flow as drawBarChart, but each point's x value is the record timestamp in milliseconds
     * and the axis minimum is not clamped at zero.
     */
    private void drawLineChart(long[] result, boolean percentMode) {

        mWeights.clear();

        long fromDate = result[0];
        long toDate = result[1];

        WeightStats weightStats = new WeightStats(getActivity());
        mWeights.addAll(weightStats.getWeightsForPeriod(this.mBy, fromDate, toDate, mTag));
        Collections.sort(mWeights);

        List<Entry> lineEntries = new ArrayList<Entry>();

        double min = 0, max = 0;
        for (Weight mWeight : mWeights) {
            double refVal = mWeight.getValue(mTag);

            if (percentMode) {
                refVal = WeightUtil.roundTo2Places(WeightUtil.dividePrecise(WeightUtil.multiplyPrecise(mWeight.getWeight(), refVal), 100.00));
            }

            // The timestamp is stored as a float x value; the x-axis formatter turns it back into
            // a Date.
            Entry lineEntry = new Entry(mWeight.getDateAddedValue().getTime(), Double.valueOf(refVal).floatValue());
            // Points of a percentage column outside percent mode, and visceral fat in any mode,
            // carry "%" as their data.
            if ((Weight.COL_FAT.equalsIgnoreCase(mTag) && !percentMode) || (Weight.COL_BONES.equalsIgnoreCase(mTag) && !percentMode) || (
                    Weight.COL_MUSCLE.equalsIgnoreCase(mTag) && !percentMode) || (
                    Weight.COL_WATER.equalsIgnoreCase(mTag) && !percentMode) || Weight.COL_VISCERAL_FAT.equalsIgnoreCase(mTag)) {
                lineEntry.setData("%");
            }
            lineEntries.add(lineEntry);

            if (max == 0 || refVal > max) {
                max = refVal;
            }

            if (min == 0 || refVal < min) {
                min = refVal;
            }
        }

        // Same bounds rule as the bar chart: spread 2 around values 70 to 72 gives an axis from 68
        // to 73, and a single value 70 gives a spread of 1 and an axis from 69 to 70.5.
        float diff = Double.valueOf(max - min).floatValue();
        if (diff <= 0.00F) {
            diff = 1.00F;
        }

        double plusMax = diff / 2.00F;
        lineLeftAxis.setAxisMaximum(Double.valueOf(max + plusMax).floatValue());
        // Unlike the bar chart, the minimum may fall below zero, since a line need not start at
        // the axis.
        lineLeftAxis.setAxisMinimum(Double.valueOf(min - diff).floatValue());

        if (lineChartView.getData() != null && lineChartView.getData().getDataSetCount() > 0) {
            // The existing first data set is reused so styling and the formatter stay as set on
            // the first draw.
            LineDataSet setYear = (LineDataSet) lineChartView.getData().getDataSetByIndex(0);
            if(lineEntries.size() > 0){
                setYear.setValues(lineEntries);
                ((LineData) lineChartView.getData()).notifyDataChanged();
                lineChartView.notifyDataSetChanged();
            }else{
                // An empty span leaves one default entry in the set.
                setYear.clear();
                setYear.addEntry(new Entry());
            }
            ((LineData) lineChartView.getData()).setDrawValues(lineEntries.size() < 8);
            ((LineData) lineChartView.getData()).notifyDataChanged();
            lineChartView.notifyDataSetChanged();
            lineChartView.invalidate();
        } else {
            LineDataSet set;
            set = new LineDataSet(lineEntries,
                    getString(R.string.label_recent_progress));
            set.setAxisDependency(YAxis.AxisDependency.LEFT);
            set.enableDashedLine(10f, 5f, 0f);
            set.enableDashedHighlightLine(10f, 5f, 0f);
            set.setColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            set.setCircleColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            set.setLineWidth(1f);
            set.setCircleRadius(2f);
            set.setDrawCircleHole(false);
            set.setValueTextSize(6f);
            set.setDrawFilled(true);
            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[] { 10f, 5f }, 0f));
            set.setFormSize(15.f);

            if (Utils.getSDKInt() >= 18) {
                set.setFillDrawable(ContextCompat.getDrawable(getActivity(), ThemeHelper.getFadeDrawableRes(getActivity())));
            } else {
                set.setFillColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            }

            // An empty first draw adds a single default entry before the data is created.
            if(lineEntries.size() == 0){
                set.addEntry(new Entry());
            }

            LineData data = new LineData(set);
            data.setValueTextColor(Color.BLACK);
            // Point values are written only when there are fewer than 8 points, a lower limit than
            // the bar chart's 14.
            data.setDrawValues(lineEntries.size() < 8);
            data.setValueTextSize(8f);
            // percentMode and mTag are read from the fields on every call. Later draws reuse the
            // data set and keep this formatter.
            data.setValueFormatter(new IValueFormatter() {
                NumberFormat percentFormat = new DecimalFormat("#.#'%'");
                NumberFormat decimalFormat = new DecimalFormat("#.##");

                @Override public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                        ViewPortHandler viewPortHandler) {
                    boolean percentMode = ChartAnalysisFragment.this.percentMode;
                    if ((Weight.COL_FAT.equalsIgnoreCase(mTag) && !percentMode) || (Weight.COL_BONES.equalsIgnoreCase(mTag) && !percentMode) || (
                            Weight.COL_MUSCLE.equalsIgnoreCase(mTag) && !percentMode) || (
                            Weight.COL_WATER.equalsIgnoreCase(mTag) && !percentMode) || Weight.COL_VISCERAL_FAT.equalsIgnoreCase(mTag)) {
                        return percentFormat.format(value);
                    }

                    return decimalFormat.format(value);
                }
            });

            lineChartView.setData(data);
            lineChartView.invalidate();
        }
    }

    /**
     * Sets line chart styling once and stores lineLeftAxis for drawLineChart.
     */
    private void setupLineChart() {
        int primaryColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0));
        lineChartView.getDescription().setEnabled(false);

        lineChartView.setTouchEnabled(true);

        lineChartView.setDragDecelerationFrictionCoef(0.9f);


        lineChartView.setDragEnabled(true);
        lineChartView.setScaleEnabled(true);
        lineChartView.setDrawGridBackground(false);
        lineChartView.setHighlightPerDragEnabled(true);

        lineChartView.setBackgroundColor(Color.WHITE);

        // Zero offsets let the plot fill the whole view; axis labels are drawn inside the chart to
        // match.
        lineChartView.setViewPortOffsets(0f, 0f, 0f, 0f);

        DateMarkerView mv = new DateMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(lineChartView);
        lineChartView.setMarker(mv);

        Legend lLine = lineChartView.getLegend();
        lLine.setEnabled(false);

        XAxis xAxis = lineChartView.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(primaryColor);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {

            SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM d");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

            // Value is a timestamp in milliseconds, because line entries use record times as x,
            // and is formatted according to mBy; an unhandled grouping gives an empty label.
            @Override public String getFormattedValue(float value, AxisBase axis) {
                if(mBy == WeightBarChart.Period.Day){
                    return monthDayFormat.format(new Date(Float.valueOf(value).longValue()));
                }else if(mBy == WeightBarChart.Period.Week){
                    Calendar c = Calendar.getInstance();
                    c.setTime(new Date(Float.valueOf(value).longValue()));

                   int weekOfYear = c.get(Calendar.WEEK_OF_YEAR);

                    return weekOfYear + " " + getString(R.string.label_week);
                }else if(mBy == WeightBarChart.Period.Month){
                    return monthFormat.format(new Date(Float.valueOf(value).longValue()));
                }else if(mBy == WeightBarChart.Period.Year){
                    return yearFormat.format(new Date(Float.valueOf(value).longValue()));
                }
                return "";
            }
        });

        lineLeftAxis = lineChartView.getAxisLeft();
        lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        lineLeftAxis.setTextColor(ColorTemplate.getHoloBlue());
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setGranularityEnabled(true);
        // Starting bounds only; drawLineChart overwrites both from the data on every draw.
        lineLeftAxis.setAxisMinimum(58f);
        lineLeftAxis.setAxisMaximum(62f);
        lineLeftAxis.setYOffset(-9f);
        lineLeftAxis.setTextColor(Color.RED);
        lineLeftAxis.removeAllLimitLines();
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setDrawLabels(false);

        YAxis rightAxis = lineChartView.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
    }


    /**
     * Shows the active grouping in the theme colour and the other three in grey; called after
     * every mBy change and on view creation.
     */
    private void updateByTextColors(){
        dateByText.setTextColor(mBy == WeightBarChart.Period.Day ? themeColor : Color.parseColor("#ff707070"));
        weekByText.setTextColor(mBy == WeightBarChart.Period.Week ? themeColor : Color.parseColor("#ff707070"));
        monthByText.setTextColor(mBy == WeightBarChart.Period.Month ? themeColor : Color.parseColor("#ff707070"));
        yearByText.setTextColor(mBy == WeightBarChart.Period.Year ? themeColor : Color.parseColor("#ff707070"));
    }

    /**
     * Registers for events only while the fragment is started, so onEventMainThread never runs
     * against a stopped fragment's views.
     */
    @Override public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters before the superclass stop, pairing each registration in onStart with one
     * removal.
     */
    @Override public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers onEventMainThread on the main thread, so the views can be updated here.
     * Only events with code 39 and a non-null tag are handled. A payload of "true", in any
     * case, enables percent mode; any other payload disables it.
     */
    public void onEventMainThread(PayloadEvent event) {
        if (event.getCode() == 39L
                && event.getTag() != null) {
            mTag = event.getTag();
            percentMode = event.getPayload() != null && event.getPayload().toString().equalsIgnoreCase(Boolean.TRUE.toString());
            refreshChart();
        }
    }

    /**
     * Only stores the column and does not redraw. A value set before onCreateView is the column
     * the chart opens with.
     */
    public void setValueColumn(String colName) {
        this.mTag = colName;
    }
}
