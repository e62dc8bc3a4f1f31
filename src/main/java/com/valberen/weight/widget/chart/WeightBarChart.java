/*
 * Draws a bar chart of one weight measurement over a date range, one bar per stored record with a
 * positive value. Call loadWeights first: it sets the column, period and percent mode, then
 * refills the weights list from WeightStats. createChartView turns that list into bars, x-axis
 * labels and axis bounds. The period chosen at load time also decides how formatLabel writes each
 * bar's date.
 */
package com.valberen.weight.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightStats;
import com.valberen.weight.util.WeightUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeightBarChart {
    public enum Period {
        Year(1), Quarter(2), Month(3), Week(4), Day(5), All(6);

        private int code;

        Period(int code) {
            this.code = code;
        }
    }

    /**
     * Records for the current range, replaced in full by each loadWeights call.
     */
    private List<Weight> weights = new ArrayList<Weight>();
    /**
     * Shared formatter whose pattern formatLabel rewrites before formatting a month label.
     */
    private SimpleDateFormat monthFormat = (SimpleDateFormat) SimpleDateFormat
            .getInstance();
    private Period period = Period.Week;
    private String valueColumn;
    private Context context;
    private boolean percentMode;

    public WeightBarChart(Context context, Period period, String valueColumn) {
        this.context = context;
        this.weights.addAll(weights);
        this.period = period;
        this.valueColumn = valueColumn;
    }

    public GraphicalView createChartView(Context context) {
        // Series renderer for the category series. Used to customize the
        // category series rendering.
        // A renderer is responsible for the visual representation of one of the
        // chart’s series.
        XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();

        CategorySeries barData = new CategorySeries(context.getString(R.string.label_weight));
        double maxYValue = 0.0;
        double minYValue = Long.MAX_VALUE; // default value

        // Only values above zero become bars. Records with a zero or negative value are skipped,
        // and later bars move left to close the gap.
        for (int i = 0; i < weights.size(); i++) {
            double y = weights.get(i).getValue(valueColumn);
            // get value when in % mode
            if (percentMode) {
                // For these body composition columns the value is treated as a percentage of the
                // record's weight and turned into a mass, e.g. 25 of 80 gives 0.25 × 80 = 20.0.
                if (Weight.COL_FAT_MASS.equals(valueColumn)
                        || Weight.COL_MUSCLE_MASS.equals(valueColumn)
                        || Weight.COL_BONES_MASS.equals(valueColumn)
                        || Weight.COL_WATER_MASS.equals(valueColumn)) {
                    double percent = WeightUtil.dividePrecise(y, 100);
                    y = WeightUtil.roundTo2Places(WeightUtil.multiplyPrecise(weights.get(i).getWeight(), percent));
                }

            }
            if (y > 0) {
                if (maxYValue < y)
                    maxYValue = y;
                if (minYValue > y)
                    minYValue = y;
                // The category name is never shown; the readable x labels come from addXTextLabel.
                barData.add("Bar" + (i + 1), WeightUtil.roundTo2Places(y));

                // Labels sit at x = count of bars added so far, which matches the 1-based bar slots.
                multipleSeriesRenderer.addXTextLabel(barData.getItemCount(),
                        formatLabel(weights.get(i).getDateAddedValue()));
            }
        }

        // Dataset stores multiple series/ This dataset may be charted as
        // multiple pie charts for example.
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

        dataset.addSeries(barData.toXYSeries());

        // Color of the bars
        XYSeriesRenderer seriesRenderer = new XYSeriesRenderer();
        // Values are printed over the bars only when there are at most 10 records.
        seriesRenderer.setDisplayChartValues(weights.size() <= 10);

        seriesRenderer.setChartValuesTextSize(25);
        seriesRenderer.setLineWidth(10.5f);
        seriesRenderer.setColor(0xFF0099CC);
        multipleSeriesRenderer.addSeriesRenderer(seriesRenderer);

        multipleSeriesRenderer.setZoomButtonsVisible(false);
        multipleSeriesRenderer.setShowLegend(false);

        multipleSeriesRenderer.setShowGridX(true);
        multipleSeriesRenderer.setShowGridY(true);

        // Between bars
        multipleSeriesRenderer.setBarSpacing(0.5);

        multipleSeriesRenderer.setApplyBackgroundColor(true);
        multipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        multipleSeriesRenderer.setMarginsColor(Color.WHITE);
        multipleSeriesRenderer.setAxesColor(Color.WHITE);
        multipleSeriesRenderer.setLabelsColor(Color.WHITE);

        multipleSeriesRenderer.setXAxisMin(0d);

        multipleSeriesRenderer.setLabelsTextSize(30);
        // The axis runs one slot past the record count, which leaves room for the last 1-based bar
        // position.
        multipleSeriesRenderer.setXAxisMax(weights.size() + 1);
        double yMaxAddon = maxYValue + 1;
        // The upper bound is the maximum plus one, truncated to a whole number, e.g. 72.4 gives
        // 73.
        long yAxis = Double.valueOf(yMaxAddon).longValue();
        multipleSeriesRenderer.setYAxisMax(yAxis == 0 ? 1 : yAxis);

        Double yMinMinus = minYValue - 1;
        // The lower bound is the minimum minus one, truncated, e.g. 68.6 gives 67; a result of 0
        // is replaced by 1.
        long minYAxis = yMinMinus.longValue();
        multipleSeriesRenderer.setYAxisMin(minYAxis == 0 ? 1 : minYAxis);

        multipleSeriesRenderer.setXLabels(12);
        multipleSeriesRenderer.setPanEnabled(true, true);
        return ChartFactory.getBarChartView(context, dataset,
                multipleSeriesRenderer, BarChart.Type.DEFAULT);
    }

    /**
     * dateRange[0] is the start and dateRange[1] the end of the range passed to WeightStats, so
     * the array needs at least two elements.
     */
    public void loadWeights(String valueColumn, Period period, long[] dateRange, boolean percentMode) {
        this.valueColumn = valueColumn;
        this.period = period;
        this.percentMode = percentMode;

        long sinceDate = dateRange[0];
        long untilDate = dateRange[1];

        WeightStats stats = new WeightStats(context);

        this.weights.clear();
        this.weights.addAll(stats.getWeightsForPeriod(period, sinceDate,
                untilDate, valueColumn));
    }

    /**
     * Formats a bar label for the given date according to the current period.
     */
    private String formatLabel(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Day gives the day of month, Week the week-of-year number, Month the two-digit month and
        // Year the year; Quarter and All leave the label empty.
        String label = "";
        if (period == Period.Day) {
            label = String.valueOf(c.get(Calendar.DATE));
        } else if (period == Period.Week) {
            label = String.valueOf(c.get(Calendar.WEEK_OF_YEAR));
        } else if (period == Period.Month) {
            monthFormat.applyPattern("MM");
            label = monthFormat.format(date);
        } else if (period == Period.Year) {
            label = String.valueOf(c.get(Calendar.YEAR));
        }

        return label;
    }
}
