// Stand-in for Spark (com.robinhood.spark, not served): a sparkline of the adapter's values, spaced evenly
// by index and scaled to the view's height. With scrubbing on, a touch draws a line at the nearest point.
package com.robinhood.spark;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SparkView extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scrubPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SparkAdapter adapter;
    private boolean scrubEnabled;
    private int scrubIndex = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public SparkView(Context context) {
        super(context);
        init();
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attributes are not read here, so line colour, width and scrubbing come only from
        // init and the setters, unlike Spark, which reads its spark_ attributes from the layout.
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#0099CC"));
        scrubPaint.setStyle(Paint.Style.STROKE);
        scrubPaint.setStrokeWidth(density);
        scrubPaint.setColor(Color.GRAY);
    }

    public void setAdapter(SparkAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrubIndex = -1;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    /** The line width in pixels. */
    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * Scrubbing here only draws the grey line and reports nothing, unlike Spark, which hands the
     * touched item to a ScrubListener and null on release.
     */
    public void setScrubEnabled(boolean scrubEnabled) {
        this.scrubEnabled = scrubEnabled;
        if (!scrubEnabled) {
            scrubIndex = -1;
            invalidate();
        }
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private float xOf(int index, int count) {
        float left = getPaddingLeft() + linePaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingRight() - linePaint.getStrokeWidth() / 2 - left;
        return count == 1 ? left + width / 2 : left + width * index / (count - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float min = adapter.getY(0);
        float max = min;
        for (int i = 1; i < count; i++) {
            min = Math.min(min, adapter.getY(i));
            max = Math.max(max, adapter.getY(i));
        }
        float inset = linePaint.getStrokeWidth() / 2;
        float top = getPaddingTop() + inset;
        float height = getHeight() - getPaddingBottom() - inset - top;
        Path path = new Path();
        for (int i = 0; i < count; i++) {
            float x = xOf(i, count);
            // a flat series runs through the middle
            float y = max > min ? top + height * (max - adapter.getY(i)) / (max - min) : top + height / 2;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, linePaint);
        if (scrubIndex >= 0 && scrubIndex < count) {
            float x = xOf(scrubIndex, count);
            canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), scrubPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = count();
        if (!scrubEnabled || count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float step = count == 1 ? 1 : (xOf(count - 1, count) - xOf(0, count)) / (count - 1);
                int index = count == 1 ? 0 : Math.round((event.getX() - xOf(0, count)) / step);
                scrubIndex = Math.max(0, Math.min(count - 1, index));
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrubIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
