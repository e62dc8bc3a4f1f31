// Stand-in for HorizontalWheelView (shchurov; not served): a wheel turned by dragging sideways.
// It keeps an angle in degrees, draws tick marks that move with it, and tells the Listener each
// time a drag changes the angle. With the end lock on, a drag stops at one full turn
// (0 to 360 with only positive values, else -360 to 360).
package com.github.shchurov.horizontalwheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HorizontalWheelView extends View {

    public interface Listener {
        void onRotationChanged(double degrees);
    }

    /** Degrees turned by a drag across the whole width. */
    private static final double DEGREES_PER_WIDTH = 90;
    private static final double TICK_DEGREES = 2;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private double degrees;
    private boolean endLock;
    private boolean onlyPositiveValues;
    private Listener listener;
    private float lastX;

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        tickPaint.setColor(Color.GRAY);
        tickPaint.setStrokeWidth(density);
        markerPaint.setColor(Color.parseColor("#41f28c"));
        markerPaint.setStrokeWidth(3 * density);
    }

    public void setEndLock(boolean endLock) {
        this.endLock = endLock;
    }

    public void setOnlyPositiveValues(boolean onlyPositiveValues) {
        this.onlyPositiveValues = onlyPositiveValues;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public double getDegreesAngle() {
        return degrees;
    }

    /** Sets the angle as given, without telling the Listener. */
    public void setDegreesAngle(double degrees) {
        this.degrees = degrees;
        invalidate();
    }

    private double limit(double value) {
        double min = onlyPositiveValues ? 0 : -360;
        if (endLock) {
            return Math.max(min, Math.min(360, value));
        }
        if (onlyPositiveValues) {
            value = value % 360;
            return value < 0 ? value + 360 : value;
        }
        return value % 360;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getWidth() > 0) {
                    // Dragging to the left turns the wheel up, as the ticks follow the finger.
                    double next = limit(degrees + (lastX - event.getX()) * DEGREES_PER_WIDTH / getWidth());
                    lastX = event.getX();
                    if (next != degrees) {
                        degrees = next;
                        invalidate();
                        if (listener != null) {
                            listener.onRotationChanged(degrees);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        float cx = width / 2f;
        double pixelsPerDegree = width / DEGREES_PER_WIDTH;
        // Ticks every TICK_DEGREES, shifted by the angle, the taller every fifth one.
        double first = Math.floor((degrees - DEGREES_PER_WIDTH / 2) / TICK_DEGREES) * TICK_DEGREES;
        for (double d = first; d <= degrees + DEGREES_PER_WIDTH / 2; d += TICK_DEGREES) {
            float x = (float) (cx + (d - degrees) * pixelsPerDegree);
            boolean major = Math.round(d / TICK_DEGREES) % 5 == 0;
            float inset = major ? height * 0.2f : height * 0.35f;
            canvas.drawLine(x, inset, x, height - inset, tickPaint);
        }
        canvas.drawLine(cx, height * 0.1f, cx, height * 0.9f, markerPaint);
    }
}
