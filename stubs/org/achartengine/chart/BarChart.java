// Stand-in for AChartEngine (not served): a bar chart; the bars of several series stand side by side.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {
    /**
     * Only DEFAULT exists and the constructor ignores type; AChartEngine also has STACKED, which
     * stacks the series rather than setting them side by side.
     */
    public enum Type { DEFAULT }

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer r, int index) {
        float unit = (float) ((right - left) / (maxX - minX));
        float slot = (float) (unit / (1 + renderer.getBarSpacing()));
        float barWidth = slot / Math.max(dataset.getSeriesCount(), 1);
        float base = toScreenY(Math.max(minY, Math.min(0, maxY)));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.getColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(r.getChartValuesTextSize());
        for (int i = 0; i < series.getItemCount(); i++) {
            float barLeft = toScreenX(series.getX(i)) - slot / 2 + barWidth * index;
            float py = toScreenY(series.getY(i));
            canvas.drawRect(barLeft, Math.min(py, base), barLeft + barWidth, Math.max(py, base), paint);
            if (r.isDisplayChartValues()) {
                canvas.drawText(formatValue(series.getY(i)), barLeft + barWidth / 2,
                        Math.min(py, base) - r.getChartValuesSpacing(), paint);
            }
        }
    }
}
