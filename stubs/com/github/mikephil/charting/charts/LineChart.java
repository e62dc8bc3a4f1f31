// Stand-in for MPAndroidChart v3.0.x (not served): a line chart; each data set is a line with circles at
// its entries, optionally dashed and filled below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Draws each data set as a polyline through its entries, with an optional fill under it, then
 * circles at the entries.
 */
public class LineChart extends BarLineChartBase<LineData> {
    private static final int FILL_ALPHA = 85;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = getContentRect();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            Path line = new Path();
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                xs[j] = toPixelX(e.getX());
                ys[j] = toPixelY(e.getY(), set.getAxisDependency());
                if (j == 0) {
                    line.moveTo(xs[j], ys[j]);
                } else {
                    line.lineTo(xs[j], ys[j]);
                }
            }

            if (set.isDrawFilledEnabled()) {
                Path area = new Path(line);
                // The fill always reaches the bottom of the data area, while the library's default
                // fills to zero when the data crosses it, and otherwise to the axis minimum or
                // maximum.
                area.lineTo(xs[n - 1], content.bottom);
                area.lineTo(xs[0], content.bottom);
                area.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int saved = canvas.save();
                    canvas.clipPath(area);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(saved);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    // The alpha is fixed at 85, the library's default fill alpha, and the set's
                    // own fill alpha is not read.
                    paint.setColor((set.getFillColor() & 0x00ffffff) | (FILL_ALPHA << 24));
                    canvas.drawPath(area, paint);
                }
            }

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(line, paint);
            paint.setPathEffect(null);

            paint.setStyle(Paint.Style.FILL);
            float radius = dp(set.getCircleRadius());
            for (int j = 0; j < n; j++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[j], ys[j], radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[j], ys[j], radius / 2, paint);
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF content = getContentRect();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (!isDrawingValues(set)) {
                continue;
            }
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float px = toPixelX(e.getX());
                if (px < content.left || px > content.right) {
                    continue;
                }
                float py = toPixelY(e.getY(), set.getAxisDependency()) - dp(set.getCircleRadius()) - dp(3);
                canvas.drawText(formatValue(set, e.getY(), e, i), px, py, paint);
            }
        }
    }

    @Override
    protected PathEffect getHighlightEffect(int dataSetIndex) {
        return data.getDataSetByIndex(dataSetIndex).getDashPathEffectHighlight();
    }
}
