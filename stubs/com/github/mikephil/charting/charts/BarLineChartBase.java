// Stand-in for MPAndroidChart v3.0.x (not served): the frame of bar and line charts: X axis, left and right
// Y axes, grid, and a touch that selects the nearest entry and shows the marker there. Drag, scale and
// pinch-zoom settings are stored only: the chart always shows the whole range.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames bar and line charts: each draw recomputes the X range and both Y ranges from all entries,
 * lays out the data area, then draws grid, axes, clipped data, value texts and the selection,
 * which a touch sets to the entry nearest by x.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private static final int GRID_COLOR = Color.rgb(200, 200, 200);
    private static final int GRID_BACKGROUND_COLOR = Color.rgb(240, 240, 240);
    private static final int AXIS_LINE_COLOR = Color.GRAY;
    private static final int HIGHLIGHT_COLOR = Color.DKGRAY;
    /** Share of the data's Y spread left free above and below it. */
    private static final float Y_SPACE = 0.1f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final NumberFormat axisFormat = new DecimalFormat("#.##");
    private MarkerView marker;
    private Highlight highlight;
    private boolean touchEnabled = true;
    private boolean highlightPerDragEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawGridBackground = true;
    private float[] customOffsets;

    /** The visible ranges of the last draw. */
    private float xMin, xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** The view shown at the selected entry. */
    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Whether a touch selects entries. */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    /** Whether dragging moves the selection along. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        this.highlightPerDragEnabled = enabled;
    }

    /** Whether the chart keeps a drag from scrolling its parent. */
    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    /** Whether the data area is painted light grey. */
    public void setDrawGridBackground(boolean enabled) {
        this.drawGridBackground = enabled;
    }

    /** Fixes the space between the view's edges and the data area, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[] { left, top, right, bottom };
        invalidate();
    }

    /** Extra room at both ends of the X range, e.g. half a bar. */
    protected float getXRangePadding() {
        return 0;
    }

    /** Draws the data sets; the canvas is clipped to the data area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value texts of the data sets. */
    protected abstract void drawValues(Canvas canvas);

    /** The dash of the selection line for the data set, or null for a solid line. */
    protected PathEffect getHighlightEffect(int dataSetIndex) {
        return null;
    }

    protected RectF getContentRect() {
        return viewPortHandler.getContentRect();
    }

    protected float toPixelX(float x) {
        RectF content = getContentRect();
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float toPixelY(float y, YAxis.AxisDependency dependency) {
        RectF content = getContentRect();
        float[] range = dependency == YAxis.AxisDependency.LEFT ? leftRange : rightRange;
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        computeRanges();
        computeContentRect();
        RectF content = getContentRect();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas, content);
        drawYAxis(canvas, content, axisLeft, leftRange);
        drawYAxis(canvas, content, axisRight, rightRange);

        int saved = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(saved);
        paint.setPathEffect(null);
        drawValues(canvas);
        drawHighlight(canvas, content);
    }

    private void computeRanges() {
        float[] x = { Float.NaN, Float.NaN };
        float[] left = { Float.NaN, Float.NaN };
        float[] right = { Float.NaN, Float.NaN };
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                include(x, e.getX());
                include(y, e.getY());
            }
        }
        // an axis without data sets follows the other one
        if (Float.isNaN(left[0])) {
            left = right;
        }
        if (Float.isNaN(right[0])) {
            right = left;
        }
        float[] xRange = new float[2];
        finishRange(x, 0, xAxis, xRange);
        xMin = xRange[0] - getXRangePadding();
        xMax = xRange[1] + getXRangePadding();
        finishRange(left, Y_SPACE, axisLeft, leftRange);
        finishRange(right, Y_SPACE, axisRight, rightRange);
    }

    private static void include(float[] range, float value) {
        if (Float.isNaN(range[0]) || value < range[0]) {
            range[0] = value;
        }
        if (Float.isNaN(range[1]) || value > range[1]) {
            range[1] = value;
        }
    }

    /** The data's range widened by space on both sides, replaced by the axis' own bounds where set. */
    private static void finishRange(float[] dataRange, float space, AxisBase axis, float[] out) {
        float min = Float.isNaN(dataRange[0]) ? 0 : dataRange[0];
        float max = Float.isNaN(dataRange[1]) ? 0 : dataRange[1];
        float spread = max - min;
        min -= spread * space;
        max += spread * space;
        if (!Float.isNaN(axis.getAxisMinimum())) {
            min = axis.getAxisMinimum();
        }
        if (!Float.isNaN(axis.getAxisMaximum())) {
            max = axis.getAxisMaximum();
        }
        if (!(max > min)) {
            float center = min;
            min = center - 1;
            max = center + 1;
        }
        out[0] = min;
        out[1] = max;
    }

    private void computeContentRect() {
        RectF content = getContentRect();
        if (customOffsets != null) {
            content.set(customOffsets[0], customOffsets[1], getWidth() - customOffsets[2],
                    getHeight() - customOffsets[3]);
            return;
        }
        float left = dp(10);
        float right = dp(10);
        float bottom = dp(10) + getLegendHeight();
        if (hasOutsideLabels(axisLeft)) {
            left += widestLabel(axisLeft, leftRange) + dp(5);
        }
        if (hasOutsideLabels(axisRight)) {
            right += widestLabel(axisRight, rightRange) + dp(5);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom += dp(xAxis.getTextSize()) * 1.5f;
        }
        content.set(left, dp(10), getWidth() - right, getHeight() - bottom);
    }

    private boolean hasOutsideLabels(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled()
                && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float widestLabel(YAxis axis, float[] range) {
        paint.setTextSize(dp(axis.getTextSize()));
        float widest = 0;
        for (float value : yLabelValues(axis, range)) {
            widest = Math.max(widest, paint.measureText(formatAxisValue(axis, value)));
        }
        return widest;
    }

    private String formatAxisValue(AxisBase axis, float value) {
        return axis.getValueFormatter() != null ? axis.getValueFormatter().getFormattedValue(value, axis)
                : axisFormat.format(value);
    }

    /** labelCount values spread evenly from the bottom to the top of the range. */
    private static List<Float> yLabelValues(YAxis axis, float[] range) {
        // Labels are spread evenly from the bottom of the range to its top, while the library
        // rounds the step to a significant value and starts at its first multiple, unless the
        // label count is forced.
        int count = Math.max(axis.getLabelCount(), 2);
        float interval = (range[1] - range[0]) / (count - 1);
        if (axis.isGranularityEnabled() && interval < axis.getGranularity()) {
            interval = axis.getGranularity();
        }
        List<Float> values = new ArrayList<Float>();
        for (int i = 0; i < count; i++) {
            float value = range[0] + interval * i;
            if (value > range[1] + interval * 0.001f) {
                break;
            }
            values.add(value);
        }
        return values;
    }

    /** About range / labelCount, rounded up to 1, 2 or 5 times a power of ten, at least the granularity. */
    private double xLabelInterval() {
        double interval = (xMax - xMin) / Math.max(xAxis.getLabelCount(), 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(interval)));
        double normalized = interval / magnitude;
        interval = (normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10) * magnitude;
        if (xAxis.isGranularityEnabled() && interval < xAxis.getGranularity()) {
            interval = xAxis.getGranularity();
        }
        return interval;
    }

    private void drawXAxis(Canvas canvas, RectF content) {
        if (!xAxis.isEnabled()) {
            return;
        }
        double interval = xLabelInterval();
        List<Float> values = new ArrayList<Float>();
        if (interval > 0 && !Double.isInfinite(interval) && !Double.isNaN(interval)) {
            for (double v = Math.ceil(xMin / interval) * interval; v <= xMax && values.size() < 100; v += interval) {
                values.add((float) v + 0f); // + 0f turns -0 into 0
            }
        }
        paint.setStrokeWidth(dp(1));
        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(GRID_COLOR);
            for (float value : values) {
                float px = toPixelX(value);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(AXIS_LINE_COLOR);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            float textSize = dp(xAxis.getTextSize());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(xAxis.getTextColor());
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Every position other than BOTTOM puts the labels just inside the bottom edge, while
            // the library draws TOP, its default, above the data area and also has inside and
            // both-sided positions.
            float baseline = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom + textSize * 1.2f
                    : content.bottom - dp(4);
            baseline += dp(xAxis.getYOffset());
            for (float value : values) {
                float labelValue = xAxis.isCenterAxisLabelsEnabled() ? (float) (value + interval / 2) : value;
                float px = toPixelX(labelValue);
                if (px >= content.left && px <= content.right) {
                    canvas.drawText(formatAxisValue(xAxis, labelValue), px, baseline, paint);
                }
            }
        }
    }

    private void drawYAxis(Canvas canvas, RectF content, YAxis axis, float[] range) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean leftSide = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        List<Float> values = yLabelValues(axis, range);
        paint.setStrokeWidth(dp(1));
        paint.setStyle(Paint.Style.STROKE);
        if (axis.isDrawGridLinesEnabled()) {
            paint.setColor(GRID_COLOR);
            for (float value : values) {
                float py = toPixelY(value, axis.getAxisDependency());
                canvas.drawLine(content.left, py, content.right, py, paint);
            }
        }
        paint.setColor(AXIS_LINE_COLOR);
        if (axis.isDrawZeroLineEnabled() && range[0] < 0 && range[1] > 0) {
            float py = toPixelY(0, axis.getAxisDependency());
            canvas.drawLine(content.left, py, content.right, py, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float px = leftSide ? content.left : content.right;
            canvas.drawLine(px, content.top, px, content.bottom, paint);
        }
        if (axis.isDrawLabelsEnabled()) {
            boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            float textSize = dp(axis.getTextSize());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(axis.getTextColor());
            paint.setTextSize(textSize);
            paint.setTextAlign(leftSide != inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float px = leftSide ? (inside ? content.left + dp(5) : content.left - dp(5))
                    : (inside ? content.right - dp(5) : content.right + dp(5));
            for (float value : values) {
                float py = toPixelY(value, axis.getAxisDependency()) + textSize / 3 + dp(axis.getYOffset());
                canvas.drawText(formatAxisValue(axis, value), px, py, paint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF content) {
        if (highlight == null || highlight.getDataSetIndex() >= data.getDataSetCount()) {
            return;
        }
        IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
        Entry entry = null;
        for (int j = 0; j < set.getEntryCount() && entry == null; j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getX() == highlight.getX() && e.getY() == highlight.getY()) {
                entry = e;
            }
        }
        if (entry == null) {
            // the data changed since the touch
            highlight = null;
            return;
        }
        float px = toPixelX(entry.getX());
        float py = toPixelY(entry.getY(), set.getAxisDependency());
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(HIGHLIGHT_COLOR);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(getHighlightEffect(highlight.getDataSetIndex()));
        // Every chart type gets one vertical line here, while the library shades a selected bar
        // and also draws a horizontal line through a selected line entry.
        canvas.drawLine(px, content.top, px, content.bottom, paint);
        paint.setPathEffect(null);
        if (marker != null) {
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, px, py);
        }
    }

    /** A tap selects the nearest entry (or clears the selection when it is tapped again). */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || data.getEntryCount() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_MOVE && highlightPerDragEnabled)) {
            Highlight touched = highlightAt(event.getX());
            if (action == MotionEvent.ACTION_DOWN && touched != null && highlight != null
                    && touched.getDataSetIndex() == highlight.getDataSetIndex()
                    && touched.getX() == highlight.getX() && touched.getY() == highlight.getY()) {
                touched = null;
            }
            highlight = touched;
            if (dragEnabled && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            invalidate();
        }
        return true;
    }

    private Highlight highlightAt(float touchX) {
        Highlight nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float distance = Math.abs(toPixelX(e.getX()) - touchX);
                if (distance < best) {
                    best = distance;
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return nearest;
    }
}
