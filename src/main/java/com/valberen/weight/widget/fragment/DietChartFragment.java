/*
 * Shows one diet chart, either a DietBarChart or a DietTrendChart, for a date range, and lets the
 * user step that range back and forward one period at a time. The constructor fixes the chart
 * type, the stepping span, the unit passed to the chart and the starting range. onCreateView calls
 * initView, which wires the arrows and draws the first chart. Each arrow tap replaces dates and
 * calls initChart again, which rebuilds the chart view.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.ChartMainActivity;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DateUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.chart.BarChart;
import com.valberen.weight.widget.chart.DietBarChart;
import com.valberen.weight.widget.chart.DietTrendChart;

import java.util.Date;

import org.achartengine.GraphicalView;

/**
 * Lint is suppressed because the chart constructor takes arguments. The chart settings live in
 * fields, not in an arguments Bundle; the no-argument constructor only serves the system's restore
 * of the screen, after which DietChartActivity shows its menu in this fragment's place.
 */
@SuppressLint("ValidFragment")
public class DietChartFragment extends Fragment {
    /**
     * Span of one page; the arrows step by it, the title is formatted with it, and TimeType.All
     * hides both arrows.
     */
    private BarChart.TimeType chartTimeType;
    /**
     * Unit handed to the chart constructors.
     */
    private BarChart.TimeType timeType;
    /**
     * Needs at least two entries, with the start at index 0 and the end at index 1; arrow taps
     * assign a new array rather than writing into this one.
     */
    private long[] dates;
    private DietChartFragment.ChartType chartType;
    private GraphicalView chartView;
    private TextView timeView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chart_detail, container, false);
        // Setup errors are printed and the inflated layout is still returned without a chart. With
        // the no-argument constructor, dates is null, so setup fails no later than initChart
        // reading dates[0].
        try {
            initView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Bar selects DietBarChart in initChart; any other value, including null, selects
     * DietTrendChart.
     */
    public enum ChartType {
        Bar(1),
        Line(2);
        private int value;

        ChartType(int value) {
            this.value = value;
        }
    }

    public DietChartFragment() {
    }

    public DietChartFragment(DietChartFragment.ChartType chartType, BarChart.TimeType chartTimeType,
                         BarChart.TimeType timeType, long[] dates) {
        this.chartTimeType = chartTimeType;
        this.timeType = timeType;
        this.dates = dates;
        this.chartType = chartType;
    }

    private void initView(final View containerView) {
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        containerView.findViewById(R.id.bottom_layout).setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));

        timeView = (TextView) containerView.findViewById(R.id.title_time);
        containerView.findViewById(R.id.btn_left).setVisibility(chartTimeType == BarChart.TimeType.All ? View.GONE : View.VISIBLE);
        containerView.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one chartTimeType from the start of the current range, asks DateUtil
                // for the one-period range holding that date, then redraws.
                Date date = DateUtil.preDate(chartTimeType, CUtil.getDate(dates[0]));
                dates = DateUtil.getDate(chartTimeType, date, 1);
                initChart(containerView);
            }
        });
        containerView.findViewById(R.id.btn_right).setVisibility(chartTimeType == BarChart.TimeType.All ? View.GONE : View.VISIBLE);
        containerView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left arrow, but one period forward.
                Date date = DateUtil.nextDate(chartTimeType, CUtil.getDate(dates[0]));
                dates = DateUtil.getDate(chartTimeType, date, 1);
                initChart(containerView);
            }
        });

        initChart(containerView);
        initTypeface(containerView);
    }

    /**
     * Builds a new chart object on each call and clears the layout first, so repeated arrow taps
     * never stack chart views. Only the first two bounds of dates are passed on.
     */
    private void initChart(View containerView) {
        if (chartType == DietChartFragment.ChartType.Bar) {
            DietBarChart chart = new DietBarChart(timeType);
            chart.initData(new long[]{dates[0], dates[1]});
            chartView = chart.getChart(getActivity());
        } else {
            DietTrendChart chart = new DietTrendChart(timeType);
            chart.initData(new long[]{dates[0], dates[1]});
            chartView = chart.execute(getActivity());
        }

        LinearLayout myLayout = (LinearLayout) containerView.findViewById(R.id.chart_layout);

        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.FILL_PARENT));
        myLayout.addView(chartView);
        myLayout.invalidate();

        // The time title is set only when the host is a ChartMainActivity; in any other host it
        // keeps its layout text.
        if (getActivity() instanceof ChartMainActivity) {
            timeView.setText(DateUtil.getDateStr(getActivity(), chartTimeType, dates));
        }
    }

    private void initTypeface(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) view.findViewById(R.id.title_time)).setTypeface(tf);
    }
}
