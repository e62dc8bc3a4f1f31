/*
 * Builds a compact weight chart: it inflates the layout, styles a LineChart with two hidden Y
 * axes, loads recent weights with their body-fat readings, and shows a predicted goal date under
 * the chart. onCreateView calls bindViews before loadChartData, because loading writes into the
 * chart, axes and predictText fields that binding fills in. loadChartData ends by calling
 * updateGoalPrediction, and both catch and print any exception, so a failed load leaves the chart
 * invisible and a failed prediction leaves the text unchanged. setShowActions must be called
 * before the view is created, because its flag is read only once, while binding.
 */
package com.valberen.weight.widget.chart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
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
import com.valberen.weight.activity.CalendarActivity;
import com.valberen.weight.activity.ChartMainActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Days;

public class LineChartFragment extends Fragment {
    private LineChart chart;
    private View weightIndicator;
    private TextView predictText;
    /**
     * Formats X-axis labels; the chart's X values are epoch milliseconds, so each label is the
     * reading's month and day.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
    private YAxis leftAxis, rightAxis;
    /**
     * Read once in bindViews to show or hide the full-screen and calendar buttons; changing it
     * later does not affect a view that already exists.
     */
    private boolean showActions;
    /**
     * Primary color of the saved theme, set in bindViews and reused for the value labels in
     * loadChartData.
     */
    private int themeColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.line_time_chart, container, false);

        bindViews(v);
        loadChartData();

        return v;
    }

    private void bindViews(View view) {
        predictText = (TextView) view.findViewById(R.id.predict_text);
        weightIndicator = view.findViewById(R.id.weight_indicator);
        // The PARAM_THEME preference, with 0 passed as its fallback, selects the primary color
        // used for the prediction text, indicator and X labels.
        themeColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0));
        predictText.setTextColor(themeColor);
        weightIndicator.setBackgroundColor(themeColor);

        chart = (LineChart) view.findViewById(R.id.chart);
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        // set an alternative background color
        chart.setBackgroundColor(Color.WHITE);
        // Zero offsets let the plot fill the whole view, which is why the axis labels are placed
        // inside the chart.
        chart.setViewPortOffsets(0.f, 0.f, 0.f, 0.f);

        DateMarkerView mv = new DateMarkerView(getActivity(), R.layout.custom_marker_view);
        mv.setChartView(chart);
        chart.setMarker(mv);

        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setTextSize(10f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(themeColor);
        xAxis.setCenterAxisLabels(true);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Turns the float X value back into a millisecond timestamp so the date formatter
                // can read it.
                return dateFormat.format(new Date(Float.valueOf(value).longValue()));
            }
        });

        leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(true);
        // Placeholder bounds that loadChartData replaces from the loaded readings; labels are
        // hidden, so these bounds only affect where the line sits.
        leftAxis.setAxisMinimum(58f);
        leftAxis.setAxisMaximum(62f);
        leftAxis.setYOffset(-9f);
        leftAxis.setTextColor(Color.RED);
        leftAxis.removeAllLimitLines();
        leftAxis.setDrawLabels(false);

        rightAxis = chart.getAxisRight();
        rightAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularityEnabled(true);
        rightAxis.setTextColor(Color.BLACK);
        // Fat axis placeholder bounds, replaced in loadChartData in the same way as the weight
        // axis.
        rightAxis.setAxisMaximum(21);
        rightAxis.setAxisMinimum(17);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);
        rightAxis.setDrawLabels(false);

        View fullBtn = view.findViewById(R.id.btn_full);
        // Both shortcut buttons follow showActions, so the same fragment can appear with or
        // without navigation.
        fullBtn.setVisibility(showActions ? View.VISIBLE : View.GONE);
        fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ChartMainActivity.class));
            }
        });
        View calendarBtn = view.findViewById(R.id.btn_calendar);
        calendarBtn.setVisibility(showActions ? View.VISIBLE : View.GONE);
        calendarBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), CalendarActivity.class));
            }
        });

        // SRC_ATOP keeps each icon's shape and alpha but paints it in the theme's action bar
        // color, while lines and text use the primary color.
        PorterDuff.Mode blend = PorterDuff.Mode.SRC_ATOP;
        int color = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        ImageView fullImg = ((ImageView) view.findViewById(R.id.img_full));
        fullImg.setColorFilter(color, blend);

        ImageView calendarImg = ((ImageView) view.findViewById(R.id.img_calendar));
        calendarImg.setColorFilter(color, blend);
    }

    /**
     * Estimates when the goal will be reached by extending the average daily change between the
     * weight before the start and the latest weight. Example: 80 kg before and 78 kg ten days
     * later gives -0.2 per day, and with a 75 kg goal, (75 - 78) / -0.2 = 15, so the text shows
     * the date 15 days from now.
     */
    private void updateGoalPrediction() {
        try {
            // Display when the goal will be achieved
            Goal goal = GoalDao.getGoal();
            Weight beforeWeight = WeightQuery.getWeightBeforeStart(getContext());
            Weight latestWeight = WeightQuery.getLatestWeight();

            int days = Days.daysBetween(new DateTime(beforeWeight.getDateAddedValue()), new DateTime(latestWeight.getDateAddedValue())).getDays();
            double weightChangePerDay = WeightUtil.dividePrecise(WeightUtil.subtractPrecise(latestWeight.getWeight(), beforeWeight.getWeight()), days);
            Double daysToGoal = WeightUtil.dividePrecise(WeightUtil.subtractPrecise(goal.getWeight(), latestWeight.getWeight()), weightChangePerDay);
            // A result of zero or less, as when the trend moves away from the goal, shows nothing;
            // intValue also drops any fraction of a day.
            if(daysToGoal.intValue() > 0) {
                DateTime trend = new DateTime().plusDays(daysToGoal.intValue());

                String msg = MessageFormat.format(getString(R.string.msg_goal_trend), WeightUtil.formatLocaleDate(trend.toDate()));
                predictText.setText(msg);
                predictText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any exception is only printed, and the prediction text keeps its previous state.
            e.printStackTrace();
        }
    }

    /**
     * Reads the latest weights, sorts them, and builds a weight series and a fat series. It then
     * scales each hidden axis so the two lines sit apart and hands the data to the chart.
     */
    private void loadChartData() {
        try {
            double weightMin = 0, weightMax = 0, fatMin = 0, fatMax = 0;

            // The chart stays hidden while loading and remains hidden if any step throws.
            chart.setVisibility(View.INVISIBLE);
            ArrayList<Entry> values = new ArrayList<>();
            ArrayList<Entry> fatValues = new ArrayList<>();
            List<Weight> weights = WeightQuery.getLatestWeights(7);
            Collections.sort(weights);

            for (Weight w : weights) {
                double weight = w.getWeight();
                Date date = w.getDateAddedValue();
                values.add(new Entry(date.getTime(), Double.valueOf(weight).floatValue()));

                // Zero means no value yet, so the first reading sets both bounds; the fat bounds
                // follow the same rule.
                if(weightMax == 0 || weight > weightMax) {
                    weightMax = weight;
                }

                if(weightMin == 0 || weight < weightMin) {
                    weightMin = weight;
                }

                // Only readings with a positive fat value enter the fat series, so it can have
                // fewer points than the weight series, or none.
                if(w.getFat() > 0) {
                    double fat = w.getFat();

                    Entry e = new Entry(date.getTime(), Double.valueOf(fat).floatValue());
                    e.setData("%");
                    fatValues.add(e);

                    if(fatMax == 0 || fat > fatMax) {
                        fatMax = fat;
                    }

                    if(fatMin == 0 || fat < fatMin) {
                        fatMin = fat;
                    }
                }
            }

            LineDataSet set1;

            // create a dataset and give it a type
            set1 = new LineDataSet(values, getString(R.string.label_weight));
            // Weight is plotted against the left axis and fat against the right, so each line uses
            // its own bounds.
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

            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                Drawable drawable = ContextCompat.getDrawable(getActivity(), ThemeHelper.getFadeDrawableRes(getActivity()));
                set1.setFillDrawable(drawable);
            }
            else {
                set1.setFillColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
            }

            LineDataSet set2 = new LineDataSet(fatValues, getString(R.string.label_fat));
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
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

            // The weight axis gets half the range above the highest reading and twice the range
            // below the lowest, which pushes the line into the upper part of the chart. Example:
            // readings from 70 to 72 give a range of 2, so the axis runs from 66 to 73. A zero
            // range, from one reading or equal readings, is widened to 1 so the bounds do not
            // collapse.
            float range = Double.valueOf(weightMax - weightMin).floatValue();
            if(range <= 0) {
                range = 1;
            }
            leftAxis.setAxisMaximum(Double.valueOf(weightMax + (range / 2f)).floatValue());
            leftAxis.setAxisMinimum(Double.valueOf(weightMin - (range * 2f)).floatValue());

            // The fat axis mirrors this with twice the range above and one range below, which
            // keeps the fat line low. Example: fat from 20 to 21 gives an axis from 19 to 23.
            float fatRange = Double.valueOf(fatMax - fatMin).floatValue();
            if(fatRange <= 0) {
                fatRange = 1;
            }
            rightAxis.setAxisMaximum(Double.valueOf(fatMax + (fatRange * 2f)).floatValue());
            rightAxis.setAxisMinimum(Double.valueOf(fatMin - fatRange).floatValue());


            // create a data object with the data sets
            LineData data = new LineData();
            data.addDataSet(set1);
            // The fat set is added only when it has points, so data set index 1 exists only in
            // that case.
            if(fatValues.size() > 0) {
                data.addDataSet(set2);
            }
            data.setValueTextColor(themeColor);
            // Value labels appear only while both series have fewer than 8 points.
            data.setDrawValues(values.size() < 8 && fatValues.size() < 8);
            data.setValueTextSize(8f);
            data.setValueFormatter(new IValueFormatter() {
                NumberFormat oneDecimal = new DecimalFormat("#.#");
                NumberFormat percent = new DecimalFormat("#.#'%'");

                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Index 0 is always the weight set, because it is added first; any other index
                    // is the fat set, shown with a percent sign. Example: 72.46 prints as 72.5,
                    // and a fat value of 21.0 prints as 21%.
                    if(dataSetIndex == 0) {
                        return oneDecimal.format(value);
                    } else {
                        return percent.format(value);
                    }
                }
            });

            // set data
            chart.setData(data);
            chart.invalidate();

            // The prediction runs after the data is set and before the chart is shown; it catches
            // its own exceptions, so the chart still appears if it fails.
            updateGoalPrediction();
            chart.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            chart.setVisibility(View.INVISIBLE);
        }
    }

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }
}
