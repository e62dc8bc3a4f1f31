/*
 * Draws a range gauge as a custom view. The setters store min, max and value and call invalidate,
 * and onDraw rebuilds the ring from them on each pass. The grey track is drawn straight on the
 * canvas. The value arc is described by a ChartSegment, turned into a Path by ArcPathFactory in
 * the linear style, and drawn with the segment's paint.
 */
package com.valberen.weight.widget.fitchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a grey track and, from the top clockwise, an arc for the value's share of the
 * range between the minimum and maximum values.
 */
public class FitChart extends View {
    /**
     * -90 degrees is 12 o'clock, since canvas angles grow clockwise from 3 o'clock.
     */
    private static final float START_ANGLE = -90;
    private static final int BACK_COLOR = Color.parseColor("#e0e0e0");
    private static final int VALUE_COLOR = Color.parseColor("#27ae60");
    private static final float STROKE_DP = 10;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float minValue = 0;
    private float maxValue = 100;
    private float value;

    public FitChart(Context context) {
        super(context);
        init();
    }

    public FitChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 10 dp in pixels, given to both paints so the value arc lies exactly over the track.
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[] { backPaint, valuePaint }) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }
        backPaint.setColor(BACK_COLOR);
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    /**
     * Values outside the range draw as an empty or a full ring.
     */
    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the square; a side no larger than
        // one stroke width leaves no room, so nothing is drawn.
        float inset = backPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 2 * inset) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, backPaint);

        // An empty or inverted range shows only the track, which also keeps the share below from
        // dividing by zero.
        if (maxValue <= minValue) {
            return;
        }
        // Min 0, max 200 and value 50 give a share of 0.25, a 90-degree sweep from 12 to 3
        // o'clock.
        float share = Math.max(0, Math.min(1, (value - minValue) / (maxValue - minValue)));
        ChartSegment segment = new ChartSegment(value, VALUE_COLOR);
        segment.setStart(START_ANGLE);
        segment.setSweep(share * 360);
        segment.applyPaint(valuePaint);
        Path path = ArcPathFactory.create(ChartStyle.LINEAR, segment, bounds)
                .createPath(1f, START_ANGLE + 360);
        // A null path draws nothing over the track.
        if (path != null) {
            canvas.drawPath(path, segment.getPaint());
        }
    }
}
