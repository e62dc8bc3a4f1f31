// Stand-in for AChartEngine (not served): the frame of an XY chart: background, grid, axes, labels,
// titles and legend. Subclasses draw the series.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class XYChart extends AbstractChart {
    /**
     * Grid lines here always get this fixed colour, while AChartEngine's XYMultipleSeriesRenderer
     * has a settable grid colour.
     */
    private static final int GRID_COLOR = Color.argb(80, 128, 128, 128);

    protected final XYMultipleSeriesDataset dataset;
    protected final XYMultipleSeriesRenderer renderer;
    private final NumberFormat numberFormat = new DecimalFormat("#.##");

    /** The plot area and the visible ranges of the current draw. */
    protected float left, top, right, bottom;
    protected double minX, maxX, minY, maxY;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    /** Draws one series in the plot area. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, XYSeries series, XYSeriesRenderer seriesRenderer,
            int index);

    protected String formatXLabel(double x) {
        return numberFormat.format(x);
    }

    protected String formatValue(double value) {
        return numberFormat.format(value);
    }

    protected float toScreenX(double x) {
        return left + (float) ((x - minX) / (maxX - minX) * (right - left));
    }

    protected float toScreenY(double y) {
        return bottom - (float) ((y - minY) / (maxY - minY) * (bottom - top));
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        paint.reset();
        paint.setAntiAlias(renderer.isAntialiasing());
        double[] range = getRange();
        minX = range[0];
        maxX = range[1];
        minY = range[2];
        maxY = range[3];

        boolean showLabels = renderer.isShowLabels();
        float labelSize = renderer.getLabelsTextSize();
        float titleSize = renderer.getAxisTitleTextSize();
        int[] margins = renderer.getMargins();
        float legendHeight = renderer.isShowLegend() && dataset.getSeriesCount() > 0
                ? renderer.getLegendTextSize() * 2 : 0;
        left = x + Math.max(margins[1], 0);
        top = y + Math.max(margins[0], 0);
        right = x + width - Math.max(margins[3], 0);
        bottom = y + height - Math.max(margins[2], 0) - legendHeight;

        // room for the labels and titles around the plot area
        paint.setTextSize(labelSize);
        if (showLabels && (renderer.getXLabels() > 0 || !renderer.getXTextLabels().isEmpty())) {
            bottom = Math.min(bottom, y + height - legendHeight - labelSize * 1.5f);
        }
        if (!isEmpty(renderer.getXTitle())) {
            bottom -= titleSize * 1.2f;
        }
        if (showLabels && renderer.getYLabels() > 0 && renderer.getYLabelsAlign() != Paint.Align.LEFT) {
            float widest = Math.max(paint.measureText(formatValue(minY)), paint.measureText(formatValue(maxY)));
            left = Math.max(left, x + widest + renderer.getYLabelsPadding() + labelSize / 2);
        }
        if (!isEmpty(renderer.getYTitle())) {
            left += titleSize * 1.2f;
        }
        if (!isEmpty(renderer.getChartTitle())) {
            top = Math.max(top, y + renderer.getChartTitleTextSize() * 1.5f);
        }
        if (right <= left || bottom <= top) {
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        if (renderer.getMarginsColor() != Color.TRANSPARENT) {
            paint.setColor(renderer.getMarginsColor());
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }

        drawXLabels(canvas, paint, showLabels, labelSize);
        drawYLabels(canvas, paint, showLabels, labelSize);

        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            paint.setStrokeWidth(1);
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        // series may run past the X range; cut them at the plot's sides
        canvas.save();
        canvas.clipRect(left, y, right, y + height);
        int rendererCount = renderer.getSeriesRendererCount();
        for (int i = 0; i < dataset.getSeriesCount() && rendererCount > 0; i++) {
            // Series i takes renderer i modulo the renderer count, and no series is drawn when
            // there are no renderers. AChartEngine pairs series i with renderer i directly.
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i % rendererCount);
            drawSeries(canvas, paint, dataset.getSeriesAt(i), seriesRenderer, i);
        }
        canvas.restore();

        drawTitles(canvas, paint, x, y, width, height, legendHeight);
        if (legendHeight > 0) {
            List<String> titles = new ArrayList<String>();
            List<Integer> colors = new ArrayList<Integer>();
            for (int i = 0; i < dataset.getSeriesCount() && rendererCount > 0; i++) {
                XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i % rendererCount);
                if (seriesRenderer.isShowLegendItem()) {
                    titles.add(dataset.getSeriesAt(i).getTitle());
                    colors.add(seriesRenderer.getColor());
                }
            }
            drawLegend(canvas, paint, titles, colors, left, y + height - legendHeight / 3,
                    renderer.getLegendTextSize());
        }
    }

    private void drawXLabels(Canvas canvas, Paint paint, boolean showLabels, float labelSize) {
        paint.setTextSize(labelSize);
        paint.setTextAlign(renderer.getXLabelsAlign());
        paint.setStrokeWidth(1);
        float textY = bottom + labelSize * 1.2f;
        int count = renderer.getXLabels();
        for (int i = 0; i < count; i++) {
            // Values are spread evenly from minX to maxX inclusive, so minX 0, maxX 10 and count 5
            // give 0, 2.5, 5, 7.5 and 10. AChartEngine instead picks rounded tick values, so its
            // label count is only approximate.
            double value = count == 1 ? minX : minX + (maxX - minX) * i / (count - 1);
            float px = toScreenX(value);
            if (renderer.isShowGridX()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (showLabels) {
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(formatXLabel(value), px, textY, paint);
            }
        }
        if (showLabels) {
            paint.setColor(renderer.getLabelsColor());
            for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
                if (label.getKey() >= minX && label.getKey() <= maxX) {
                    canvas.drawText(label.getValue(), toScreenX(label.getKey()), textY, paint);
                }
            }
        }
    }

    private void drawYLabels(Canvas canvas, Paint paint, boolean showLabels, float labelSize) {
        paint.setTextSize(labelSize);
        paint.setStrokeWidth(1);
        boolean inside = renderer.getYLabelsAlign() == Paint.Align.LEFT;
        paint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float textX = inside ? left + renderer.getYLabelsPadding() : left - renderer.getYLabelsPadding() - labelSize / 4;
        int count = renderer.getYLabels();
        for (int i = 0; i < count; i++) {
            double value = count == 1 ? minY : minY + (maxY - minY) * i / (count - 1);
            float py = toScreenY(value);
            if (renderer.isShowGridY()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(left, py, right, py, paint);
            }
            if (showLabels) {
                paint.setColor(renderer.getLabelsColor());
                canvas.drawText(formatValue(value), textX, py + labelSize / 3, paint);
            }
        }
    }

    private void drawTitles(Canvas canvas, Paint paint, int x, int y, int width, int height, float legendHeight) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        if (!isEmpty(renderer.getChartTitle())) {
            paint.setTextSize(renderer.getChartTitleTextSize());
            canvas.drawText(renderer.getChartTitle(), x + width / 2f, y + renderer.getChartTitleTextSize(), paint);
        }
        float titleSize = renderer.getAxisTitleTextSize();
        paint.setTextSize(titleSize);
        if (!isEmpty(renderer.getXTitle())) {
            canvas.drawText(renderer.getXTitle(), (left + right) / 2, y + height - legendHeight - titleSize / 3, paint);
        }
        if (!isEmpty(renderer.getYTitle())) {
            canvas.save();
            canvas.rotate(-90, x + titleSize, (top + bottom) / 2);
            canvas.drawText(renderer.getYTitle(), x + titleSize, (top + bottom) / 2, paint);
            canvas.restore();
        }
    }

    /** minX, maxX, minY, maxY: the renderer's bounds where set, else the data's. */
    double[] getRange() {
        double[] range = { renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(),
                renderer.getYAxisMax() };
        double[] data = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                data[0] = minOf(data[0], series.getX(i));
                data[1] = maxOf(data[1], series.getX(i));
                data[2] = minOf(data[2], series.getY(i));
                data[3] = maxOf(data[3], series.getY(i));
            }
        }
        for (int i = 0; i < 4; i++) {
            if (Double.isNaN(range[i])) {
                range[i] = Double.isNaN(data[i]) ? 0 : data[i];
            }
        }
        for (int i = 0; i < 4; i += 2) {
            if (!(range[i + 1] > range[i])) {
                double center = range[i];
                range[i] = center - 1;
                range[i + 1] = center + 1;
            }
        }
        return range;
    }

    /** Shrinks (factor > 1) or widens (factor < 1) both visible ranges around their centres. */
    public void zoom(double factor) {
        double[] range = getRange();
        double centerX = (range[0] + range[1]) / 2;
        double halfX = (range[1] - range[0]) / 2 / factor;
        double centerY = (range[2] + range[3]) / 2;
        double halfY = (range[3] - range[2]) / 2 / factor;
        renderer.setXAxisMin(centerX - halfX);
        renderer.setXAxisMax(centerX + halfX);
        renderer.setYAxisMin(centerY - halfY);
        renderer.setYAxisMax(centerY + halfY);
    }

    private static double minOf(double current, double value) {
        return Double.isNaN(current) || value < current ? value : current;
    }

    private static double maxOf(double current, double value) {
        return Double.isNaN(current) || value > current ? value : current;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
