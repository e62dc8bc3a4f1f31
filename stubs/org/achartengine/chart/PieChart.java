// Stand-in for AChartEngine (not served): a pie of a category series, slices coloured by the series renderers.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class PieChart extends AbstractChart {
    private final CategorySeries series;
    private final DefaultRenderer renderer;
    private final NumberFormat numberFormat = new DecimalFormat("#.##");

    public PieChart(CategorySeries series, DefaultRenderer renderer) {
        this.series = series;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        paint.setStyle(Paint.Style.FILL);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        int[] margins = renderer.getMargins();
        float legendHeight = renderer.isShowLegend() ? renderer.getLegendTextSize() * 2 : 0;
        float left = x + Math.max(margins[1], 0);
        float top = y + Math.max(margins[0], 0);
        float right = x + width - Math.max(margins[3], 0);
        float bottom = y + height - Math.max(margins[2], 0) - legendHeight;
        float radius = Math.min(right - left, bottom - top) / 2 * (renderer.isShowLabels() ? 0.65f : 0.9f);
        double total = 0;
        for (int i = 0; i < series.getItemCount(); i++) {
            total += Math.max(series.getValue(i), 0);
        }
        if (radius <= 0 || total <= 0) {
            return;
        }

        float cx = (left + right) / 2;
        float cy = (top + bottom) / 2;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        List<String> titles = new ArrayList<String>();
        List<Integer> colors = new ArrayList<Integer>();
        float start = 0;
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < series.getItemCount(); i++) {
            float sweep = (float) (Math.max(series.getValue(i), 0) / total * 360);
            // Slice colours repeat by index modulo the renderer count, and fall back to gray when
            // there are no renderers. AChartEngine's PieChart takes renderer i for slice i, so
            // there each slice needs its own renderer.
            int color = renderer.getSeriesRendererCount() > 0
                    ? renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor() : Color.GRAY;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawArc(oval, start, sweep, true, paint);
            titles.add(series.getCategory(i));
            colors.add(color);

            if (renderer.isShowLabels() && sweep > 0) {
                double angle = Math.toRadians(start + sweep / 2);
                float rimX = cx + (float) Math.cos(angle) * radius;
                float rimY = cy + (float) Math.sin(angle) * radius;
                float textX = cx + (float) Math.cos(angle) * radius * 1.15f;
                float textY = cy + (float) Math.sin(angle) * radius * 1.15f;
                paint.setColor(renderer.getLabelsColor());
                canvas.drawLine(rimX, rimY, textX, textY, paint);
                String label = series.getCategory(i);
                if (renderer.isDisplayValues()) {
                    label += " " + numberFormat.format(series.getValue(i));
                }
                paint.setTextAlign(Math.cos(angle) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, textX, textY + renderer.getLabelsTextSize() / 3, paint);
            }
            start += sweep;
        }
        if (legendHeight > 0) {
            drawLegend(canvas, paint, titles, colors, left, y + height - legendHeight / 3, renderer.getLegendTextSize());
        }
    }
}
