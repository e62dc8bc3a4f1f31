/*
 * Shows either a bar chart or a trend chart over a date range, with left and right buttons that
 * move the range back or forward one period and rebuild the chart. The caller must call init
 * before the view is created, because initView reads chartType, chartTimeType and dates straight
 * away. The dates array is shared state that each button press replaces. chartView is replaced on
 * every rebuild, so zooming always acts on the chart currently shown.
 */
package com.valberen.weight.widget.fragment;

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
import com.valberen.weight.widget.chart.TrendChart;

import java.util.Date;

import org.achartengine.GraphicalView;

public class ChartFragment extends Fragment {
    private BarChart.TimeType timeType;
    private String cate;
    private BarChart.TimeType chartTimeType;
    private long[] dates;
    private GraphicalView chartView;
    private TextView timeView;
    private ChartType chartType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chart_detail, container, false);

        initView(view);
        return view;
    }


    /**
     * chartTimeType drives navigation, button visibility and the range label, while timeType is
     * handed to the chart classes. Dates must hold at least two entries, the start and end of the
     * range.
     */
    public void init(ChartType chartType,BarChart.TimeType chartTimeType, BarChart.TimeType timeType, String cate, long[] dates) {
        this.chartTimeType = chartTimeType;
        this.timeType = timeType;
        this.cate = cate;
        this.dates = dates;
        this.chartType = chartType;
    }

    private void initView(final View containerView) {
        // The theme comes from a stored setting and falls back to 0 when it is unset. The bottom
        // bar background is picked from it.
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        containerView.findViewById(R.id.bottom_layout).setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        timeView = (TextView) containerView.findViewById(R.id.title_time);

        // With the All time type there is no period to step through, so both navigation buttons
        // are hidden.
        containerView.findViewById(R.id.btn_left).setVisibility(chartTimeType == BarChart.TimeType.All ? View.GONE : View.VISIBLE);
        containerView.findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back from the range start, dates[0], then rebuilds the whole dates array
                // from the new date before redrawing.
                Date date = DateUtil.preDate(chartTimeType, CUtil.getDate(dates[0]));
                dates = DateUtil.getDate(chartTimeType, date,1);

                initChart(containerView);
            }
        });
        containerView.findViewById(R.id.btn_right).setVisibility(chartTimeType == BarChart.TimeType.All ? View.GONE : View.VISIBLE);
        containerView.findViewById(R.id.btn_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left button, but it moves the range start forward one period.
                Date date = DateUtil.nextDate(chartTimeType, CUtil.getDate(dates[0]));
                dates = DateUtil.getDate(chartTimeType, date,1);

                initChart(containerView);

            }
        });

        initChart(containerView);
        initTypeface(containerView);
    }

    private void initChart(View containerView) {
        // Any ChartType other than Bar falls through to the trend chart.
        if(chartType == ChartType.Bar) {
            BarChart chart = new BarChart(getActivity(),timeType,cate );
            // Only the first two entries of dates are passed on, as start and end.
            chart.initData(new long[]{dates[0], dates[1]});
            chartView = chart.getChart(getActivity());
        } else {
            TrendChart chart = new TrendChart(getActivity(),timeType,cate );
            chart.initData(new long[]{dates[0], dates[1]});
            chartView = chart.execute(getActivity());
        }

        LinearLayout myLayout = ((LinearLayout) containerView.findViewById(R.id.chart_layout));
        // Clearing the layout first makes each rebuild replace the old chart. Without it, every
        // press of a button would stack another chart below.
        myLayout.removeAllViews();
        myLayout.setBackgroundColor(Color.WHITE);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        myLayout.addView(chartView);
        myLayout.invalidate();
        // The range label updates only when the host is ChartMainActivity. Under any other host,
        // title_time keeps its earlier text.
        if(getActivity() instanceof ChartMainActivity) {
            timeView.setText(DateUtil.getDateStr(getActivity(), this.chartTimeType, dates));
        }
    }

    private void initTypeface(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        TextView timeView = (TextView) view.findViewById(R.id.title_time);
        timeView.setTypeface(tf);
    }

    /**
     * chartView stays null until initChart has run, so zooming is only valid once the view exists.
     */
    public void zoomIn() {
        chartView.zoomIn();
        chartView.repaint();
    }

    public void zoomOut() {
        chartView.zoomOut();
    }

    /**
     * Chooses the chart class that initChart builds. The int passed to each constant is stored in
     * value.
     */
    public enum ChartType {
        Bar(1),
        Line(2);

        private int value;

        ChartType(int val) {
            value = val;
        }
    }

}
