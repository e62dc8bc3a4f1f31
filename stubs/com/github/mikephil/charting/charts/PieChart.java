// Stand-in for MPAndroidChart v3.0.x (not served): a pie of the first data set's entries, each slice
// with its value (or percentage) and label.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether slices show their share of the total (0 to 100) instead of their value. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        float total = 0;
        for (int j = 0; j < set.getEntryCount(); j++) {
            total += Math.max(set.getEntryForIndex(j).getY(), 0);
        }
        float height = getHeight() - getLegendHeight();
        float radius = Math.min(getWidth(), height) / 2f - dp(10);
        if (total <= 0 || radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = height / 2f;
        RectF oval = viewPortHandler.getContentRect();
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float start = 270;
        paint.setStyle(Paint.Style.FILL);
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = Math.max(set.getEntryForIndex(j).getY(), 0) / total * 360;
            paint.setColor(set.getColor(j));
            // Each slice is a full wedge from the centre in this stub, unlike MPAndroidChart,
            // whose PieChart draws a hole in the middle by default.
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }

        float textSize = dp(set.getValueTextSize());
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(set.getValueTextColor());
        start = 270;
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = Math.max(e.getY(), 0) / total * 360;
            double angle = Math.toRadians(start + sweep / 2);
            start += sweep;
            if (sweep <= 0) {
                continue;
            }
            float px = cx + (float) Math.cos(angle) * radius * 0.65f;
            float py = cy + (float) Math.sin(angle) * radius * 0.65f;
            if (isDrawingValues(set)) {
                float value = usePercentValues ? e.getY() / total * 100 : e.getY();
                canvas.drawText(formatValue(set, value, e, 0), px, py, paint);
            }
            if (e.getLabel() != null && e.getLabel().length() > 0) {
                canvas.drawText(e.getLabel(), px, py + textSize * 1.1f, paint);
            }
        }
    }

    /** One square and label per slice. */
    @Override
    protected void drawLegend(Canvas canvas) {
        PieDataSet set = data.getDataSetByIndex(0);
        float x = dp(5);
        for (int j = 0; j < set.getEntryCount(); j++) {
            x = drawLegendItem(canvas, x, set.getEntryForIndex(j).getLabel(), set.getColor(j), null);
        }
    }
}
