/*
 * Builds the chart menu screen: a theme-colored background, a spinner that switches between a bar
 * group and a line group of chart entries, and a spinner of body measurements. Each measurement
 * label is mapped in cateMap to a Weight column name, and getCate reads the current spinner choice
 * through that map. A tap on any of the twelve entries logs an event and builds a ChartFragment
 * from a chart type, time span, time unit, column and date range. That fragment is handed to the
 * host, which must be a ChartMainActivity for the cast in onClick to succeed.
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
import com.valberen.weight.activity.ChartMainActivity;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DateUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.widget.SpinnerAdapter;
import com.valberen.weight.widget.chart.BarChart;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChartMainFragment extends Fragment implements View.OnClickListener {
    /**
     * Keys are the localized labels shown in the category spinner and values are Weight column
     * names; the map is filled once in initView and read only by getCate. If two labels had the
     * same text, the later put would win for both spinner entries.
     */
    private Map<String, String> cateMap = new HashMap<String, String>();
    /**
     * Kept as a field because getCate reads its selection at click time, long after initView has
     * returned.
     */
    private Spinner calSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chart_main, container, false);
        initView(view);
        return view;
    }

    private void initView(final View view) {
        // The theme index comes from the shared value PARAM_THEME, defaulting to 0; the same index
        // also picks both spinner backgrounds below.
        view.findViewById(R.id.theme_layout).setBackgroundColor(
            ThemeUtil.getBackground(CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0)));
        int theme = CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0);

        Spinner typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        typeSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        // There are only two entries: position 0 is the bar-chart label and position 1 the
        // line-chart label, and the listener below relies on that order.
        SpinnerAdapter typeAdapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, new String[]{getActivity().getString(R.string.label_bar_chart), getActivity().getString(R.string.label_line_chart)});
        typeAdapter.setFontColor(Color.WHITE);
        typeSpinner.setAdapter(typeAdapter);
        // Position 0 makes the bar group the starting choice.
        typeSpinner.setSelection(0);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Exactly one of the two chart groups is visible: position 0 shows chart_bar and
                // hides chart_line, and position 1 does the reverse. The tracking label follows
                // the same mapping.
                view.findViewById(R.id.chart_bar).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.chart_line).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                WeightApplication.tracker().send(TrackUtil.buildUIAction("user_action", "chart_type_change", position == 0 ? "bar" : "line"));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The order here sets the spinner order, so index 0, the weight label, is the default
        // picked by setSelection(0) below. Every label here must also be a key in cateMap, or
        // getCate returns null when that label is selected.
        String[] categories = new String[]{getString(R.string.label_weight),
            getString(R.string.label_fat),
            getString(R.string.label_bmi),
            getString(R.string.label_muscle),
            getString(R.string.label_body_water),
            getString(R.string.label_waist),
            getString(R.string.label_wrist),
            getString(R.string.label_hips),
            getString(R.string.label_forearm),
            getString(R.string.label_wthr),
            getString(R.string.label_bust),
            getString(R.string.label_chest),
            getString(R.string.label_belly),
            getString(R.string.label_thighs)};
        // Insertion order does not matter because lookup is by label text; body water is put last
        // here but sits fifth in the spinner.
        cateMap.put(getString(R.string.label_weight), Weight.COL_WEIGHT);
        cateMap.put(getString(R.string.label_fat), Weight.COL_FAT);
        cateMap.put(getString(R.string.label_bmi), Weight.COL_BMI);
        cateMap.put(getString(R.string.label_muscle), Weight.COL_MUSCLE);
        cateMap.put(getString(R.string.label_waist), Weight.COL_WAIST);
        cateMap.put(getString(R.string.label_wrist), Weight.COL_WRIST);
        cateMap.put(getString(R.string.label_hips), Weight.COL_HIP);
        cateMap.put(getString(R.string.label_forearm), Weight.COL_FOREAM);
        cateMap.put(getString(R.string.label_wthr), Weight.COL_WHR);
        cateMap.put(getString(R.string.label_bust), Weight.COL_BUST);
        cateMap.put(getString(R.string.label_chest), Weight.COL_CHEST);
        cateMap.put(getString(R.string.label_belly), Weight.COL_BELLY);
        cateMap.put(getString(R.string.label_thighs), Weight.COL_THIGHS);
        cateMap.put(getString(R.string.label_body_water), Weight.COL_WATER);

        calSpinner = (Spinner) view.findViewById(R.id.spinner_cate);
        calSpinner.setBackgroundResource(ThemeUtil.getSpinnerBackground(theme));
        SpinnerAdapter calAdapter = new SpinnerAdapter(getActivity(), R.layout.simple_spinner_item_center, categories);
        calAdapter.setFontColor(Color.WHITE);
        calSpinner.setAdapter(calAdapter);
        calSpinner.setSelection(0);

        // The six bar entries and their six line counterparts all route to onClick, which needs a
        // branch for each of these ids.
        view.findViewById(R.id.chart_week).setOnClickListener(this);
        view.findViewById(R.id.chart_month).setOnClickListener(this);
        view.findViewById(R.id.chart_quarter).setOnClickListener(this);
        view.findViewById(R.id.chart_year_week).setOnClickListener(this);
        view.findViewById(R.id.chart_year_month).setOnClickListener(this);
        view.findViewById(R.id.chart_overview).setOnClickListener(this);
        view.findViewById(R.id.chart_week_line).setOnClickListener(this);
        view.findViewById(R.id.chart_month_line).setOnClickListener(this);
        view.findViewById(R.id.chart_quarter_line).setOnClickListener(this);
        view.findViewById(R.id.chart_year_week_line).setOnClickListener(this);
        view.findViewById(R.id.chart_year_month_line).setOnClickListener(this);
        view.findViewById(R.id.chart_overview_line).setOnClickListener(this);
        initTypeface(view);
    }

    /**
     * Looks up the spinner's selected label, so the weight label gives Weight.COL_WEIGHT. Returns
     * null if nothing is selected or the label has no map entry. Because onClick calls it on each
     * tap, a chart takes the category chosen at the moment of the tap.
     */
    public String getCate() {
        return cateMap.get(calSpinner.getSelectedItem());
    }

    /**
     * One typeface instance is created and shared by all twenty-four title and description
     * TextViews of the two chart groups. Each id must exist in the chart_main layout, or the
     * setTypeface call fails with a null pointer.
     */
    private void initTypeface(View view) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());
        ((TextView)view.findViewById(R.id.title_week)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_week_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_month)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_month_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_quarter)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_quarter_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_week)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_week_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_month)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_month_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_overview)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_overview_desc)).setTypeface(tf);

        ((TextView)view.findViewById(R.id.title_week_line)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_week_line_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_month_line)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_month_line_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_quarter_line)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_quarter_line_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_week_line)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_week_line_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_month_line)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_year_month_line_desc)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_overview_line)).setTypeface(tf);
        ((TextView)view.findViewById(R.id.title_overview_line_desc)).setTypeface(tf);
    }

    /**
     * Each branch sends a chart event named after the entry, computes the date range with
     * DateUtil.getDate for the span from today with a count of 1, and builds a ChartFragment. The
     * span and unit pairs are Week by Day, Month by Day, Quarter by Week, Year by Week, Year by
     * Month and All by Week; bar and line branches differ only in ChartType.
     */
    @Override
    public void onClick(View view) {
        // Stays null only if the clicked id matches no branch; every id registered in initView has
        // one.
        ChartFragment fragment = null;
        if (view.getId() == R.id.chart_week) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_week"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Week, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Bar, BarChart.TimeType.Week, BarChart.TimeType.Day, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_month) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_month"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Month, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Bar, BarChart.TimeType.Month, BarChart.TimeType.Day, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_quarter) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_quarter"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Quarter, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Bar, BarChart.TimeType.Quarter, BarChart.TimeType.Week, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_year_week) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_week"));
            // Both year entries request the same Year range and differ only in the unit, Week here
            // and Month in the next branch.
            long[] dates = DateUtil.getDate(BarChart.TimeType.Year, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Bar, BarChart.TimeType.Year, BarChart.TimeType.Week, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_year_month) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_month"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Year, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Bar, BarChart.TimeType.Year, BarChart.TimeType.Month, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_overview) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_overview"));
            ChartFragment cf = new ChartFragment();
            // The overview skips DateUtil and passes a fixed pair of bounds with TimeType.All, so
            // its range does not depend on today's date.
            cf.init(ChartFragment.ChartType.Bar, BarChart.TimeType.All, BarChart.TimeType.Week, getCate(),
                new long[]{19700101, 30200101});
            fragment = cf;
        } else if (view.getId() == R.id.chart_week_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_week_line"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Week, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Line, BarChart.TimeType.Week, BarChart.TimeType.Day, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_month_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_month_line"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Month, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Line, BarChart.TimeType.Month, BarChart.TimeType.Day, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_quarter_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_quarter_line"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Quarter, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Line, BarChart.TimeType.Quarter, BarChart.TimeType.Week, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_year_week_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_week_line"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Year, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Line, BarChart.TimeType.Year, BarChart.TimeType.Week, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_year_month_line) {
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_year_month_line"));
            long[] dates = DateUtil.getDate(BarChart.TimeType.Year, new Date(), 1);
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Line, BarChart.TimeType.Year, BarChart.TimeType.Month, getCate(), dates);
            fragment = cf;
        } else if (view.getId() == R.id.chart_overview_line) {
            // Mirrors the bar overview branch, with the fixed bounds and ChartType.Line.
            WeightApplication.tracker().send(TrackUtil.buildChartEvent("chart_overview_line"));
            ChartFragment cf = new ChartFragment();
            cf.init(ChartFragment.ChartType.Line, BarChart.TimeType.All, BarChart.TimeType.Week, getCate(),
                new long[]{19700101, 30200101});
            fragment = cf;
        }
        ((ChartMainActivity) getActivity()).showChart(fragment);
    }
}
