// Stand-in for MPAndroidChart v3.0.x (not served): a bar chart; each entry is a bar centred on its x, of
// the data's bar width, from zero to its y.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws entries as bars centred on their x, a bar width wide, from zero to y, with value texts
 * over them.
 */
public class BarChart extends BarLineChartBase<BarData> {
    private static final int SHADOW_COLOR = Color.rgb(215, 215, 215);

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether a grey column is drawn behind each bar over the whole height. */
    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    /** Whether values are written above the bars (else just inside their tops). */
    public void setDrawValueAboveBar(boolean enabled) {
        this.drawValueAboveBar = enabled;
    }

    @Override
    protected float getXRangePadding() {
        // Always pads the X range by half a bar, which the library does only after
        // setFitBars(true).
        return data.getBarWidth() / 2;
    }

    /** The bar's pixel rectangle: top, bottom, left, right. */
    private float[] barBounds(IBarDataSet set, BarEntry e) {
        RectF content = getContentRect();
        float half = data.getBarWidth() / 2;
        float base = Math.max(content.top, Math.min(content.bottom, toPixelY(0, set.getAxisDependency())));
        float py = toPixelY(e.getY(), set.getAxisDependency());
        return new float[] { Math.min(py, base), Math.max(py, base), toPixelX(e.getX() - half), toPixelX(e.getX() + half) };
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = getContentRect();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                float[] bar = barBounds(set, set.getEntryForIndex(j));
                if (drawBarShadow) {
                    paint.setColor(SHADOW_COLOR);
                    canvas.drawRect(bar[2], content.top, bar[3], content.bottom, paint);
                }
                paint.setColor(set.getColor(j));
                canvas.drawRect(bar[2], bar[0], bar[3], bar[1], paint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF content = getContentRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!isDrawingValues(set)) {
                continue;
            }
            float textSize = dp(set.getValueTextSize());
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(textSize);
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float[] bar = barBounds(set, e);
                float px = (bar[2] + bar[3]) / 2;
                if (px < content.left || px > content.right) {
                    continue;
                }
                // For a negative value the text sits just above the zero line, while the library
                // puts it below the bar.
                float py = drawValueAboveBar ? bar[0] - dp(3) : bar[0] + textSize + dp(3);
                canvas.drawText(formatValue(set, e.getY(), e, i), px, py, paint);
            }
        }
    }
}
