/*
 * Presents a menu of diet charts: a spinner switches between a list of bar-chart buttons and a
 * list of line-chart buttons, and each of the twelve buttons opens one chart. onCreateView
 * inflates the layout and hands it to initView, which themes the spinner, links the spinner to the
 * two list containers, registers this fragment as the click listener of every button and then
 * applies the shared typeface to the titles. onClick maps the clicked button to a chart type,
 * period, bucket and date range, and passes a new DietChartFragment to the hosting
 * DietChartActivity through showChart. The fragment keeps no fields; all state lives in the views.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.DietChartActivity;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DateUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.widget.SpinnerAdapter;
import com.valberen.weight.widget.fragment.DietChartFragment.ChartType;

import java.util.Date;

import static com.valberen.weight.widget.chart.BarChart.TimeType.All;
import static com.valberen.weight.widget.chart.BarChart.TimeType.Day;
import static com.valberen.weight.widget.chart.BarChart.TimeType.Month;
import static com.valberen.weight.widget.chart.BarChart.TimeType.Quarter;
import static com.valberen.weight.widget.chart.BarChart.TimeType.Week;
import static com.valberen.weight.widget.chart.BarChart.TimeType.Year;

/**
 * Acts as the one OnClickListener for every chart button, so adding a button needs both a
 * setOnClickListener call in initView and a matching branch in onClick.
 */
public class DietChartMainFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; passing the container still lets the layout's root parameters resolve.
        View view = inflater.inflate(R.layout.diet_chart_main, container, false);
        // All listeners and typefaces are set before the view is returned, so they are in place by
        // the time the view is shown.
        initView(view);
        return view;
    }

    private void initView(final View view) {
        // Theme index comes from the shared value stored under PARAM_THEME, or 0 when none is
        // stored, and picks the spinner background.
        int mTheme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);
        Spinner typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        typeSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(mTheme));
        // Entry order fixes what the spinner position means below: index 0 is the bar-chart label
        // and index 1 is the line-chart label.
        SpinnerAdapter chartTypeAdapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, new String[]{
                getActivity().getString(R.string.label_bar_chart),
                getActivity().getString(R.string.label_line_chart),
        });
        chartTypeAdapter.setFontColor(Color.WHITE);
        typeSpinner.setAdapter(chartTypeAdapter);
        // Starts on position 0, the bar-chart list.
        typeSpinner.setSelection(0);
        typeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View selectedView, int i, long l) {
                // For positions 0 and 1 exactly one of the two lists is visible. Any other
                // position would hide both, but the adapter holds only two entries.
                view.findViewById(R.id.chart_bar).setVisibility(i == 0 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.chart_line).setVisibility(i == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        //bar chart
        view.findViewById(R.id.chart_week).setOnClickListener(this);
        view.findViewById(R.id.chart_month).setOnClickListener(this);
        view.findViewById(R.id.chart_quarter).setOnClickListener(this);
        view.findViewById(R.id.chart_year_week).setOnClickListener(this);
        view.findViewById(R.id.chart_year_month).setOnClickListener(this);
        view.findViewById(R.id.chart_overview).setOnClickListener(this);
        //line chart
        view.findViewById(R.id.chart_week_line).setOnClickListener(this);
        view.findViewById(R.id.chart_month_line).setOnClickListener(this);
        view.findViewById(R.id.chart_quarter_line).setOnClickListener(this);
        view.findViewById(R.id.chart_year_week_line).setOnClickListener(this);
        view.findViewById(R.id.chart_year_month_line).setOnClickListener(this);
        view.findViewById(R.id.chart_overview_line).setOnClickListener(this);


        // Typefaces are applied last. initTypeface casts each title to TextView, so every id it
        // lists must exist in this layout as a TextView or the lookup fails.
        initTypeface(view);
    }

    private void initTypeface(View view) {
        // One Typeface instance from CUtil is shared by all twenty-four titles: six bar and six
        // line buttons, each with a title and a description.
        Typeface mTypeFace = CUtil.newTypeFaceInstance(getActivity());
        ((TextView) view.findViewById(R.id.title_week)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_week_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_month)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_month_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_quarter)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_quarter_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_week)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_week_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_month)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_month_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_overview)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_overview_desc)).setTypeface(mTypeFace);

        ((TextView) view.findViewById(R.id.title_week_line)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_week_line_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_month_line)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_month_line_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_quarter_line)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_quarter_line_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_week_line)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_week_line_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_month_line)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_year_month_line_desc)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_overview_line)).setTypeface(mTypeFace);
        ((TextView) view.findViewById(R.id.title_overview_line_desc)).setTypeface(mTypeFace);
    }

    /**
     * Each branch logs an analytics event named after the button. It then shows a chart built from a
     * period (the first TimeType) and a bucket size (the second), for example a quarter grouped
     * into weeks.
     */
    @Override
    public void onClick(View view) {
        // The cast assumes the fragment sits in a DietChartActivity. In any other host it throws
        // ClassCastException before any branch runs.
        DietChartActivity host = (DietChartActivity) getActivity();
        if (view.getId() == R.id.chart_week) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_week"));
            // DateUtil.getDate receives the period, the current time and 1, and its long[] result
            // goes unchanged to the chart as its range. Every non-overview branch repeats this
            // pattern with only the period changed.
            long[] range = DateUtil.getDate(Week, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Bar, Week, Day, range));
        } else if (view.getId() == R.id.chart_month) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_month"));
            long[] range = DateUtil.getDate(Month, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Bar, Month, Day, range));
        } else if (view.getId() == R.id.chart_quarter) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_quarter"));
            long[] range = DateUtil.getDate(Quarter, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Bar, Quarter, Week, range));
        } else if (view.getId() == R.id.chart_year_week) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_week"));
            // The Year period is shared by two buttons that differ only in the bucket (Week here,
            // Month in the next branch), so both get the same range.
            long[] range = DateUtil.getDate(Year, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Bar, Year, Week, range));
        } else if (view.getId() == R.id.chart_year_month) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_month"));
            long[] range = DateUtil.getDate(Year, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Bar, Year, Month, range));
        } else if (view.getId() == R.id.chart_overview) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_overview"));
            // The overview skips DateUtil and passes All with a fixed two-value range. The line
            // overview below uses the same pair, so the two stay matched only if both are edited
            // together.
            host.showChart(new DietChartFragment(ChartType.Bar, All, Week, new long[]{19700101, 30200101}));

        } else if (view.getId() == R.id.chart_week_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_week_line"));
            long[] range = DateUtil.getDate(Week, new Date(), 1);
            // Line branches mirror the bar branches one for one, differing only in ChartType.Line
            // and an event name with a _line suffix.
            host.showChart(new DietChartFragment(ChartType.Line, Week, Day, range));
        } else if (view.getId() == R.id.chart_month_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_month_line"));
            long[] range = DateUtil.getDate(Month, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Line, Month, Day, range));
        } else if (view.getId() == R.id.chart_quarter_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_quarter_line"));
            long[] range = DateUtil.getDate(Quarter, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Line, Quarter, Week, range));
        } else if (view.getId() == R.id.chart_year_week_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_week_line"));
            long[] range = DateUtil.getDate(Year, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Line, Year, Week, range));
        } else if (view.getId() == R.id.chart_year_month_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_month_line"));
            long[] range = DateUtil.getDate(Year, new Date(), 1);
            host.showChart(new DietChartFragment(ChartType.Line, Year, Month, range));
        } else if (view.getId() == R.id.chart_overview_line) {
            // Last branch: a click from a view id not matched above falls through every branch and
            // does nothing.
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_overview_line"));
            host.showChart(new DietChartFragment(ChartType.Line, All, Week, new long[]{19700101, 30200101}));
        }
    }


}
