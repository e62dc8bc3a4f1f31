// Stand-in for AChartEngine (not served): a line chart over dates, X labels formatted with a date pattern.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeChart extends XYChart {
    private final DateFormat dateFormat;

    public TimeChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, String format) {
        super(dataset, renderer);
        // A null format always gives the short date style here. AChartEngine's TimeChart instead
        // picks a time, date-time or date format from the span of the X range.
        dateFormat = format == null ? DateFormat.getDateInstance(DateFormat.SHORT) : new SimpleDateFormat(format);
    }

    @Override
    protected String formatXLabel(double x) {
        return dateFormat.format(new Date((long) x));
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer r, int index) {
        int n = series.getItemCount();
        if (n == 0) {
            return;
        }
        float[] xs = new float[n];
        float[] ys = new float[n];
        Path line = new Path();
        for (int i = 0; i < n; i++) {
            xs[i] = toScreenX(series.getX(i));
            ys[i] = toScreenY(series.getY(i));
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        // Each fill here runs from the line down to the plot's bottom edge, whatever its kind.
        // AChartEngine's fills can also go above the line or to its bounds.
        for (XYSeriesRenderer.FillOutsideLine fill : r.getFillOutsideLines()) {
            Path area = new Path(line);
            area.lineTo(xs[n - 1], bottom);
            area.lineTo(xs[0], bottom);
            area.close();
            paint.setColor(fill.getColor());
            canvas.drawPath(area, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(r.getColor());
        paint.setStrokeWidth(r.getLineWidth());
        paint.setPathEffect(r.getStrokeEffect());
        canvas.drawPath(line, paint);
        paint.setPathEffect(null);

        for (int i = 0; i < n; i++) {
            if (r.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(r.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                paint.setStrokeWidth(r.getPointStrokeWidth());
                canvas.drawCircle(xs[i], ys[i], renderer.getPointSize(), paint);
            } else {
                paint.setStrokeWidth(Math.max(r.getLineWidth(), 1));
                canvas.drawPoint(xs[i], ys[i], paint);
            }
        }

        if (r.isDisplayChartValues()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r.getChartValuesTextSize());
            for (int i = 0; i < n; i++) {
                canvas.drawText(formatValue(series.getY(i)), xs[i], ys[i] - r.getChartValuesSpacing(), paint);
            }
        }
    }
}
