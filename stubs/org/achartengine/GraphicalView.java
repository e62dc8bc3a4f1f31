// Stand-in for AChartEngine (not served): the View that shows a chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.XYChart;

public class GraphicalView extends View {
    private static final double ZOOM_STEP = 1.5;

    private final AbstractChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom(), paint);
    }

    /** Redraws the chart, from any thread. */
    public void repaint() {
        postInvalidate();
    }

    /** Narrows the visible ranges of an XY chart; a pie is left as it is. */
    public void zoomIn() {
        // No redraw follows; AChartEngine's zoomIn repaints at once and takes its step from the
        // renderer's zoom rate rather than a fixed value.
        if (chart instanceof XYChart) {
            ((XYChart) chart).zoom(ZOOM_STEP);
        }
    }

    public void zoomOut() {
        if (chart instanceof XYChart) {
            ((XYChart) chart).zoom(1 / ZOOM_STEP);
        }
    }
}
