/*
 * Reads the weight before start, the latest weight and all weights between their dates from
 * WeightQuery. It builds an actual series and a four-point projected series and hands both to the
 * chart library's time-chart view. Both series widen one shared y range, which with padding sets
 * the axes. The series order, actual then prediction, must match the index order of the colour,
 * point-style and title arrays passed to ChartBase's helpers.
 */
package com.valberen.weight.widget.chart;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;

import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Builds the prediction chart: the weights from the weight before start to the latest one, and a
 * dashed line projecting the average daily change 7, 14 and 30 days past the latest weight. It is
 * drawn in white with no background, for a coloured container.
 */
public class ChartViewFactory extends ChartBase {
    /**
     * Offsets in days from the latest weight. The leading 0 starts the projection on the latest
     * point so the two lines meet, and the last entry sets how far the x axis reaches.
     */
    private static final int[] PREDICT_DAYS = { 0, 7, 14, 30 };

    public GraphicalView createChart(Activity activity) {
        Weight start = WeightQuery.getWeightBeforeStart(activity);
        Weight end = WeightQuery.getLatestWeight();

        List<Weight> weights = WeightQuery.getWeightsBetween(start.getDateAdded(), end.getDateAdded());
        Date[] actualDates = new Date[weights.size()];
        double[] actualValues = new double[weights.size()];
        // Seeding the range with the latest weight keeps it valid even for an empty list; every
        // actual and projected value can only widen it.
        double yMin = end.getWeight();
        double yMax = end.getWeight();
        for (int i = 0; i < weights.size(); i++) {
            actualDates[i] = weights.get(i).getDateAddedValue();
            actualValues[i] = weights.get(i).getWeight();
            yMin = Math.min(yMin, actualValues[i]);
            yMax = Math.max(yMax, actualValues[i]);
        }

        // Same projection as the fragment's texts; a single day of data gives a flat line.
        DateTime latest = new DateTime(end.getDateAddedValue());
        int days = Days.daysBetween(new DateTime(start.getDateAddedValue()), latest).getDays();
        // Change from start to latest over whole days: 80.0 kg falling to 78.0 kg over 10 days
        // gives -0.2 per day.
        double daily = days > 0
                ? WeightUtil.dividePrecise(WeightUtil.subtractPrecise(end.getWeight(), start.getWeight()), days) : 0;
        Date[] predictDates = new Date[PREDICT_DAYS.length];
        double[] predictValues = new double[PREDICT_DAYS.length];
        // With those numbers the projection is 78.0, 76.6, 75.2 and 72.0 at offsets 0, 7, 14 and
        // 30.
        for (int i = 0; i < PREDICT_DAYS.length; i++) {
            predictDates[i] = latest.plusDays(PREDICT_DAYS[i]).toDate();
            predictValues[i] = WeightUtil.addPrecise(end.getWeight(), WeightUtil.multiplyPrecise(daily, PREDICT_DAYS[i]));
            yMin = Math.min(yMin, predictValues[i]);
            yMax = Math.max(yMax, predictValues[i]);
        }

        List<Date[]> dates = new ArrayList<Date[]>();
        dates.add(actualDates);
        dates.add(predictDates);
        List<double[]> values = new ArrayList<double[]>();
        values.add(actualValues);
        values.add(predictValues);

        int lightWhite = Color.argb(170, 255, 255, 255);
        // More than ten actual weights draw as small points, ten or fewer as circles.
        XYMultipleSeriesRenderer renderer = createRenderer(new int[] { Color.WHITE, lightWhite },
                new PointStyle[] { weights.size() > 10 ? PointStyle.POINT : PointStyle.CIRCLE, PointStyle.CIRCLE });
        for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
            XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            r.setFillPoints(true);
            r.setLineWidth(4);
        }
        ((XYSeriesRenderer) renderer.getSeriesRendererAt(1)).setStroke(BasicStroke.DASHED);

        // The x axis runs from one day before the start weight to one day past the last projected
        // date, which is 31 days after the latest; y gets 1 unit of margin on either side.
        configureRenderer(renderer, null, null, null,
                new DateTime(start.getDateAddedValue()).minusDays(1).toDate().getTime(),
                latest.plusDays(PREDICT_DAYS[PREDICT_DAYS.length - 1] + 1).toDate().getTime(),
                yMin - 1, yMax + 1, Color.WHITE, Color.WHITE);
        renderer.setShowLegend(false);
        renderer.setShowGrid(false);
        renderer.setXLabels(5);
        renderer.setYLabels(5);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setLabelsTextSize(20);
        return ChartFactory.getTimeChartView(activity, createTimeDataset(new String[] { "Actual", "Prediction" }, dates, values),
                renderer, "MM/dd");
    }
}
