/*
 * Shows one measurement category on a dashboard: the newest value with its unit label, and a line
 * chart built from the records that WeightQuery.getLatestWeightsByColumn returns for a count of 7.
 * onCreate reads the title and category from intent extras, falling back to query parameters of
 * the intent's data URI. setupViews then builds the themed header, the buttons and the chart
 * styling once. Each onResume runs updateChart, which reloads from WeightQuery and either
 * refreshes the chart's existing data set or builds it the first time. The category field feeds
 * both queries, every started activity and the choice of menu items.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.chart.DateMarkerView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MeasureActivity extends BaseActivity {
    /**
     * Styled once in setupViews and refilled by updateChart on every resume.
     */
    private LineChart chart;
    /**
     * Kept as a field so updateChart can reset the axis bounds to each new data range.
     */
    private YAxis leftAxis;
    /**
     * Hidden at the end of onCreate and shown again 300 ms after each onResume.
     */
    private ScrollView scrollView;

    private String title;
    /**
     * Column key used for queries, value getters and outgoing intents; it also selects the unit
     * label and whether the goal menu item is added.
     */
    private String category;
    private Toolbar toolbar;

    /**
     * Reused buffer that updateChart clears and refills, then sorts by Weight's natural ordering
     * before plotting.
     */
    private List<Weight> weights = new ArrayList<Weight>();
    private TextView valueText;
    private TextView unitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measurement_dashboard);

        // An extra takes priority; if it is empty or missing, the same key is looked up as a query
        // parameter of the launching URI, so both launch styles work.
        this.title = getStringParam("PARAM_TITLE");
        if (TextUtils.isEmpty(this.title))
            this.title = readParam("PARAM_TITLE");

        this.category = getStringParam("PARAM_CATE");
        if (TextUtils.isEmpty(this.category))
            this.category = readParam("PARAM_CATE");

        // Nothing can be queried without a category, so the activity is finished.
        if (TextUtils.isEmpty(this.category)) {
            finish();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // An empty string is set when no title was supplied.
        toolbar.setTitle(TextUtils.isEmpty(this.title) ? "" : title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setupViews();
        // Kept hidden until the delayed task in onResume reveals it, after updateChart has filled
        // the views.
        scrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null for an empty key or when the intent has no data URI; otherwise it returns the
     * named query parameter, which is null when absent.
     */
    private String readParam(String param) {
        if (TextUtils.isEmpty(param))
            return null;
        Uri uri = getIntent().getData();
        if (uri != null)
            return uri.getQueryParameter(param);
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not just once in onCreate, keeps the value and chart current
        // when data changed while the screen was in the background.
        updateChart();

        // After 100 ms a PayloadEvent tagged 39L is posted with the category; it is posted again
        // on each resume.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PayloadEvent.postWithTag(39L, category);
            }
        }, 100);

        // After 300 ms the content is shown and scrolled to the top, so each resume starts at the
        // top of the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);
            }
        }, 300);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Opens TimelineActivity for the same category and title. Returning false does not consume
        // the click, so normal menu dispatch still follows.
        MenuItem timelineItem = menu.add(Menu.NONE, R.id.menu_weight_history, Menu.NONE, R.string.label_history);
        timelineItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        timelineItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(MeasureActivity.this, TimelineActivity.class);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_TITLE", title);
                intent.putExtra("PARAM_SHOW", false);
                startActivity(intent);
                return false;
            }
        });

        // Muscle and fat get no goal item; every other category gets one that opens GoalActivity.
        if (!Weight.COL_MUSCLE.equalsIgnoreCase(category) &&
                !Weight.COL_FAT.equalsIgnoreCase(category)) {
            MenuItem goalItem = menu.add(Menu.NONE, R.id.menu_goal, Menu.NONE, R.string.label_goal);
            goalItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            goalItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Intent intent = new Intent(MeasureActivity.this, GoalActivity.class);
                    intent.putExtra("PARAM_CATE", category);
                    intent.putExtra("PARAM_SHOW", false);
                    startActivity(intent);
                    return false;
                }
            });
        }
        return true;
    }

    private void setupViews() {
        // The theme index stored under PARAM_THEME (default 0) picks the action-bar colour that
        // tints the icon and fills the header.
        int colorValue = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(this,
                "PARAM_THEME", 0));
        ImageView imageView = (ImageView) findViewById(R.id.ic_analysis);
        imageView.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);
        View headerView = findViewById(R.id.content);
        headerView.setBackgroundColor(colorValue);

        View chartLayout = findViewById(R.id.chart_layout);
        // Tapping the chart area opens ChartMainActivity for this category.
        chartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasureActivity.this, ChartMainActivity.class);
                intent.putExtra("PARAM_CATE", category);
                startActivity(intent);
            }
        });

        FloatingActionButton fab = findViewById(R.id.btn_add);
        // From API 23 the colour list is resolved against the current theme; older versions use
        // the theme-less lookup and apply the tint through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fab.setBackgroundTintList(getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(this,
                    "PARAM_THEME", 0)), getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(fab,
                getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(this, "PARAM_THEME", 0))));
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add button opens GenInputActivity with request value 7, the category and the
                // title.
                Intent intent = new Intent(MeasureActivity.this, GenInputActivity.class);
                intent.putExtra("PARAM_REQUEST", 7);
                intent.putExtra("PARAM_CATE", category);
                intent.putExtra("PARAM_TITLE", title);
                startActivity(intent);
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        valueText = (TextView) findViewById(R.id.value_text);
        unitText = (TextView) findViewById(R.id.unit_text);

        // in this example, a LineChart is initialized from xml
        chart = (LineChart) findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);

        // A coefficient of 0.9 makes a fling slow down gradually; MPAndroidChart takes values from
        // 0 up to just below 1.
        chart.setDragDecelerationFrictionCoef(0.9f);

        // enable scaling and dragging
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.TRANSPARENT);
        // Zero offsets let the plot fill the whole view, which is why axis labels are drawn inside
        // the chart.
        chart.setViewPortOffsets(0f, 0f, 0f, 0f);

        DateMarkerView mv = new DateMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        int axisTextColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(this,
                "PARAM_THEME", 0));
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(axisTextColor);
        xAxis.setCenterAxisLabels(true);

        // X values are epoch milliseconds stored as floats. The formatter turns each back into a
        // Date and prints only the day of the month, so an entry on the 14th shows "14".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat dateFormat = new SimpleDateFormat("d");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dateFormat.format(new Date(Float.valueOf(value).longValue()));
            }
        });

        leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // These bounds are only a starting range; updateChart replaces them from the loaded
        // values.
        leftAxis.setAxisMinimum(58f);
        leftAxis.setAxisMaximum(62f);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.RED);
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);

        // The right axis draws no labels and no grid, so only the left axis bounds shape the plot.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * Fills the value and unit texts from the newest record, then plots the recent records. An
     * exception while loading or plotting is logged and hides the chart, while the texts set
     * before the try block stay.
     */
    private void updateChart() {
        Weight weight = WeightQuery.getLatestByColumn(category);

        // With no record the placeholder string is shown; because the value then contains the
        // placeholder, the unit label is hidden below.
        String value = getString(R.string.label_not_set);
        if (weight != null) {
            value = weight.getValueStr(category);
        }
        valueText.setText(value);
        // Heart rate uses "bpm"; every other category uses UnitManager's height unit label.
        unitText.setText((category.equals(Weight.COL_HEART_RATE)) ? "bpm" :
            UnitManager.getHeightUnitLabel());
        // The unit is hidden for BMI, for values that already contain "%", and for the
        // placeholder.
        unitText.setVisibility((category.equals(Weight.COL_BMI) || value.contains("%") ||
            value.contains(getString(R.string.label_not_set))) ? View.GONE : View.VISIBLE);

        try {
            weights.clear();
            // An empty category falls back to the weight column for this query.
            weights.addAll(WeightQuery.getLatestWeightsByColumn(7,
                TextUtils.isEmpty(category) ? Weight.COL_WEIGHT : category));
            Collections.sort(weights);
            List<Entry> values = new ArrayList<Entry>();

            // A value of 0 means "unset", so the first value seeds both max and min. For example,
            // 70.2, 69.5 and 70.8 give max 70.8 and min 69.5. A reading of exactly 0 leaves both
            // open to replacement by the next value.
            double max = 0;
            double min = 0;
            for (Weight d : weights) {
                double wey = d.getValue(category);
                values.add(new Entry(d.getDateAddedValue().getTime(), Double.valueOf(wey).floatValue()));
                if (max == 0 || wey > max)
                    max = wey;
                if (min == 0 || wey < min)
                    min = wey;
            }
            // The lower bound sits one full range below min, which puts the line in the upper half
            // of the chart. For example, max 70.8 and min 69.5 give a delta of 1.3 and an axis
            // from 68.2 to 70.8. A single value, or no values, gives a delta of 0, which becomes
            // 1, so a lone 70 spans 69 to 70.
            float delta = Double.valueOf(max - min).floatValue();
            if (delta <= 0)
                delta = 1;
            leftAxis.setAxisMaximum(Double.valueOf(max).floatValue());
            leftAxis.setAxisMinimum(Double.valueOf(min - delta).floatValue());

            // create a dataset and give it a type
            LineDataSet set1;

            // When a data set already exists from an earlier resume, its first set is updated in
            // place so its styling is kept, and the method returns early.
            if (chart.getData() != null &&
                ((LineData) chart.getData()).getDataSetCount() > 0) {
                set1 = (LineDataSet) ((LineData) chart.getData()).getDataSetByIndex(0);
                if (values.size() > 0) {
                    set1.setValues(values);
                    ((LineData) chart.getData()).notifyDataChanged();
                    chart.notifyDataSetChanged();
                } else {
                    // With no records the set is cleared and given one default Entry, so it is
                    // never empty.
                    set1.clear();
                    set1.addEntry(new Entry());
                }

                ((LineData) chart.getData()).setDrawValues(values.size() < 8);
                ((LineData) chart.getData()).notifyDataChanged();
                chart.notifyDataSetChanged();
                chart.invalidate();

                return;
            }

            // create a dataset and give it a type
            set1 = new LineDataSet(values, getString(R.string.label_recent_progress));
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);

            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.WHITE);
            set1.setCircleColor(Color.WHITE);
            set1.setLineWidth(1f);
            set1.setCircleRadius(2f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(6f);
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15f);

            // MPAndroidChart supports fill drawables only from API 18; older devices get a flat
            // fill in the theme's primary colour.
            if (Utils.getSDKInt() >= 18) {
                set1.setFillDrawable(ContextCompat.getDrawable(this, ThemeHelper.getFadeDrawableRes(this)));
            } else {
                set1.setFillColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(this,
                        "PARAM_THEME", 0)));
            }

            // As in the update path, an empty result gets one default Entry so the set is never
            // empty.
            if (values.size() == 0) {
                set1.addEntry(new Entry());
            }

            LineData data = new LineData(set1);
            data.setValueTextColor(Color.WHITE);
            data.setDrawValues(values.size() < 8);
            data.setValueTextSize(8f);
            data.setValueFormatter(new IValueFormatter() {
                // Labels show up to two decimals, so 70.456 prints as "70.46" and 70.5 as "70.5".
                private NumberFormat format = new DecimalFormat("#.##");
                @Override
                public String getFormattedValue(float value, Entry entry,
                                                int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return format.format(value);
                }
            });

            // set data
            chart.setData(data);
            chart.invalidate();
            chart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            chart.setVisibility(View.INVISIBLE);
        }
    }

}
