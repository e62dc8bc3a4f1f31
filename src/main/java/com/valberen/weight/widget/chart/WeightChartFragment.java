/*
 * Draws a line chart of recorded weights beside a straight two-point plan line that runs from the
 * starting weight to the goal weight. onCreateView inflates the layout and calls initViews, which
 * sets up the views, the date marker and the axes and keeps the chart and its left axis in fields.
 * It then calls updateChart, which reads the weights and the goal, builds both data sets, fits the
 * left axis to the data and the goal, and attaches the data. initViews must run first because
 * updateChart uses those fields; any exception is printed, and the view is still returned.
 */
package com.valberen.weight.widget.chart;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valberen.weight.R;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeightChartFragment extends Fragment {
    private LineChart chart;
    private YAxis leftAxis;

    private TextView actualLabel;
    private TextView planLabel;
    private View indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.line_time_chart, container, false);

        try {
            initViews(view);
            updateChart();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void initViews(View view) {
        // The theme index defaults to 0. ThemeHelper maps it to the primary color, which is used
        // here for the indicator and the x labels, and again in updateChart for the actual line.
        int theme = WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0);
        int primaryColor = ThemeHelper.getPrimaryColor(theme);
        indicator = view.findViewById(R.id.weight_indicator);
        planLabel = view.findViewById(R.id.line_second);
        planLabel.setText(R.string.label_plan);
        actualLabel = view.findViewById(R.id.line_first);
        actualLabel.setText(R.string.label_actual);
        indicator.setBackgroundColor(primaryColor);
        chart = view.findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);
        // With zero offsets the plot fills the whole view, which is why the x labels are drawn
        // inside the chart.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);

        // The marker is drawn over whichever entry is highlighted by a tap or a drag.
        DateMarkerView mv = new DateMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);
        Legend l = chart.getLegend();
        l.setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(primaryColor);
        xAxis.setCenterAxisLabels(true);
        // Entry x values are epoch milliseconds held as floats, so the formatter turns them back
        // into a long before formatting. Near current timestamps a float only resolves steps of
        // about two minutes, which is still fine for "MMM d" labels.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat formatter = new SimpleDateFormat("MMM d");
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return formatter.format(new Date(Float.valueOf(value).longValue()));
            }
        });
        leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // Initial bounds only. updateChart replaces them when it finds a max and a min weight; if
        // it returns early these bounds stay.
        leftAxis.setAxisMinimum(58f);
        leftAxis.setAxisMaximum(62f);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.RED);
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(false);
        // Axis labels are hidden, so the weights show only as value labels on the points.
        leftAxis.setDrawLabels(false);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * Returns at most two entries: the start date with the first weight, and the goal's target
     * date with the goal weight. An exception is caught, so the list can come back with one entry
     * or none instead of failing the chart.
     */
    private List<Entry> buildPlanEntries() {
        List<Entry> planEntries = new ArrayList<>();
        try {
            Weight first = WeightQuery.getWeightBeforeStart(getActivity());
            Goal goal = GoalDao.getGoal();

            // The fallback argument queries the weight before start again, and this query runs
            // even when the PARAM_FIRST_DATE pref is stored.
            long firstDate = WeightUtil.getLongPref(getContext(), "PARAM_FIRST_DATE", WeightQuery.getWeightBeforeStart(getActivity()).getDateAdded());
            planEntries.add(new Entry(WeightUtil.longToDate(firstDate).getTime(), Double.valueOf(first.getWeight()).floatValue()));
            planEntries.add(new Entry(goal.getDateTargetValue().getTime(), Double.valueOf(goal.getWeight()).floatValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return planEntries;
    }

    /**
     * Collects the weights recorded from the first date up to today and skips any without a date.
     * Unlike buildPlanEntries it does not catch exceptions, so a query failure reaches the catch
     * in updateChart and hides the chart.
     */
    private List<Entry> buildActualEntries() {
        List<Entry> actualEntries = new ArrayList<>();
        long firstDate = WeightUtil.getLongPref(getContext(), "PARAM_FIRST_DATE", WeightQuery.getWeightBeforeStart(getActivity()).getDateAdded());
        List<Weight> weights = WeightQuery.getWeightsBetween(firstDate, WeightUtil.getTodayDate());
        // Sorting puts the entries in x order, which MPAndroidChart needs to draw and look up a
        // line correctly.
        Collections.sort(weights);
        for (Weight weight : weights) {
            if(weight.getDateAddedValue() != null) {
                actualEntries.add(new Entry(weight.getDateAddedValue().getTime(), Double.valueOf(weight.getWeight()).floatValue()));
            }
        }
        return actualEntries;
    }

    private void updateChart() {
        try {
            List<Entry> actualEntries = buildActualEntries();
            List<Entry> planEntries = buildPlanEntries();

            LineDataSet set1;
            LineDataSet set2;

            set1 = new LineDataSet(actualEntries, getString(R.string.label_recent_progress));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            set1.setCircleColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            set1.setLineWidth(1f);
            set1.setCircleRadius(2f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(6f);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);

            // On API 18 and later the area under the actual line gets the theme's fade drawable;
            // older versions get a solid primary color fill.
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), ThemeHelper.getFadeDrawableRes(getActivity())));
            } else {
                set1.setFillColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            }

            set2 = new LineDataSet(planEntries, getString(R.string.label_plan));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.enableDashedLine(10f, 5f, 0f);
            set2.enableDashedHighlightLine(10f, 5f, 0f);
            set2.setColor(Color.parseColor("#e67e22"));
            set2.setCircleColor(Color.parseColor("#e67e22"));
            set2.setLineWidth(2f);
            set2.setCircleRadius(2f);
            set2.setDrawCircleHole(false);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setFormLineWidth(1f);
            set2.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set2.setFormSize(15.f);

            // The extremes cover the range from PARAM_FIRST_DATE (0 when unset, so from the epoch)
            // to the goal's target date.
            Weight maxWeight = WeightQuery.getMaxWeightBetween(Weight.COL_WEIGHT, WeightUtil.getLongPref(getActivity(), "PARAM_FIRST_DATE", 0L), GoalDao.getGoal().getDateTarget());
            Weight minWeight  = WeightQuery.getMinWeightBetween(Weight.COL_WEIGHT, WeightUtil.getLongPref(getActivity(), "PARAM_FIRST_DATE", 0L), GoalDao.getGoal().getDateTarget());

            // Returning here leaves the chart without data and does not change its visibility.
            if (maxWeight == null || minWeight == null) return;

            Goal goal = GoalDao.getGoal();
            // The goal weight is included so the plan's end point stays inside the axis. Example:
            // max 80, min 75, goal 70 give maxValue 80, minValue 70 and diff 10, so the axis runs
            // from 60 to 85: a full diff of room below and half a diff above.
            double maxValue = maxWeight.getWeight() > goal.getWeight() ? maxWeight.getWeight() : goal.getWeight();
            double minValue = minWeight.getWeight() < goal.getWeight() ? minWeight.getWeight() : goal.getWeight();
            double diff = WeightUtil.subtractPrecise(maxValue, minValue);

            double yMax = WeightUtil.addPrecise(maxValue, diff / 2);
            leftAxis.setAxisMaximum(Double.valueOf(yMax).floatValue());
            leftAxis.setAxisMinimum(Double.valueOf(WeightUtil.subtractPrecise(minValue, diff)).floatValue());

            LineData data = new LineData(set1, set2);
            data.setValueTextColor(Color.BLACK);
            // show values only while both lines have few points
            data.setDrawValues(actualEntries.size() < 8 && planEntries.size() < 8);
            data.setValueTextSize(8f);
            // "#.#" keeps at most one decimal, so 72.44 shows as "72.4" and 72.0 shows as "72".
            data.setValueFormatter(new IValueFormatter() {
                private NumberFormat formatter = new DecimalFormat("#.#");
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return formatter.format(value);
                }
            });

            chart.setData(data);
            // setData alone does not redraw; invalidate makes the chart draw the new data.
            chart.invalidate();
            chart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while the data is built hides the chart instead of showing a partial
            // one.
            chart.setVisibility(View.INVISIBLE);
        }
    }
}
