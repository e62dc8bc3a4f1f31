// Stand-in for AChartEngine (not served): a chart that draws itself into a rectangle of a canvas.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public abstract class AbstractChart {

    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** Draws one coloured square and title per item in a row, with the text baseline at baseY. */
    protected void drawLegend(Canvas canvas, Paint paint, List<String> titles, List<Integer> colors,
            float left, float baseY, float textSize) {
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        float x = left;
        for (int i = 0; i < titles.size(); i++) {
            String title = titles.get(i) == null ? "" : titles.get(i);
            paint.setColor(colors.get(i));
            canvas.drawRect(x, baseY - textSize * 0.8f, x + textSize * 0.8f, baseY, paint);
            x += textSize * 1.2f;
            canvas.drawText(title, x, baseY, paint);
            x += paint.measureText(title) + textSize;
        }
    }
}
