// Stand-in for SpeedView 1.x (anastr; not served): a gauge View with the setters the app calls.
// It keeps the values and draws a 270-degree arc in low/medium/high colour bands, the tick
// values, a needle at the current speed and the speed with its unit.
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

/**
 * Holds the values set on it, clamps the speed into the min-max span and redraws after every
 * change. onDraw maps each value to an angle linearly across a 270-degree arc that starts at 135
 * degrees and runs clockwise. For example, with min 0 and max 100, a speed of 50 gives 135 + 270 *
 * 0.5 = 270 degrees, which points straight up.
 */
public class SpeedView extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private float minSpeed = 0;
    private float maxSpeed = 100;
    private float speed = 0;
    private String unit = "Km/h";
    private int lowSpeedPercent = 60;
    private int mediumSpeedPercent = 87;
    private int lowSpeedColor = Color.parseColor("#00BCD4");
    private int mediumSpeedColor = Color.parseColor("#FFEB3B");
    private int highSpeedColor = Color.parseColor("#F44336");
    private float[] ticks = new float[0];
    private int indicatorColor = Color.parseColor("#2196F3");

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(20 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        speedTextPaint.setColor(Color.BLACK);
        speedTextPaint.setTextSize(18 * density);
        speedTextPaint.setTextAlign(Paint.Align.CENTER);
        needlePaint.setStrokeWidth(4 * density);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setMinMaxSpeed(float minSpeed, float maxSpeed) {
        if (minSpeed >= maxSpeed) {
            throw new IllegalArgumentException("minSpeed must be smaller than maxSpeed");
        }
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
        setSpeedAt(speed);
    }

    /** Moves the needle to the speed, kept within min and max. */
    public void setSpeedAt(float speed) {
        // The needle sits still at the clamped value here, whereas SpeedView by default trembles
        // it slightly around the set speed.
        this.speed = Math.max(minSpeed, Math.min(maxSpeed, speed));
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /** End of the low band, in percent of the min-max span. */
    public void setLowSpeedPercent(int lowSpeedPercent) {
        this.lowSpeedPercent = lowSpeedPercent;
        invalidate();
    }

    /** End of the medium band, in percent of the min-max span. */
    public void setMediumSpeedPercent(int mediumSpeedPercent) {
        this.mediumSpeedPercent = mediumSpeedPercent;
        invalidate();
    }

    public void setLowSpeedColor(int lowSpeedColor) {
        this.lowSpeedColor = lowSpeedColor;
        invalidate();
    }

    public void setMediumSpeedColor(int mediumSpeedColor) {
        this.mediumSpeedColor = mediumSpeedColor;
        invalidate();
    }

    public void setHighSpeedColor(int highSpeedColor) {
        this.highSpeedColor = highSpeedColor;
        invalidate();
    }

    /** Size of the tick values, in pixels. */
    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        invalidate();
    }

    /** Size of the speed text, in pixels. */
    public void setSpeedTextSize(float speedTextSize) {
        speedTextPaint.setTextSize(speedTextSize);
        invalidate();
    }

    public void setSpeedTextColor(int speedTextColor) {
        speedTextPaint.setColor(speedTextColor);
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    /** Speeds at which a tick value is written along the arc. */
    public void setTicks(float... ticks) {
        this.ticks = ticks.clone();
        invalidate();
    }

    /**
     * The app calls this (obfuscated) no-arg member last, after its setters; what the library
     * member does can't be told from the callers. Here it only redraws.
     */
    public void e() {
        invalidate();
    }

    private float angleOf(float value) {
        return START_ANGLE + SWEEP * (value - minSpeed) / (maxSpeed - minSpeed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float inset = arcPaint.getStrokeWidth() / 2f + textPaint.getTextSize() * 2f;
        float radius = size / 2f - inset;
        if (radius <= 0) {
            radius = size / 4f;
        }
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        float lowEnd = SWEEP * lowSpeedPercent / 100f;
        float mediumEnd = SWEEP * Math.max(lowSpeedPercent, mediumSpeedPercent) / 100f;
        arcPaint.setColor(lowSpeedColor);
        canvas.drawArc(arcRect, START_ANGLE, lowEnd, false, arcPaint);
        arcPaint.setColor(mediumSpeedColor);
        canvas.drawArc(arcRect, START_ANGLE + lowEnd, mediumEnd - lowEnd, false, arcPaint);
        arcPaint.setColor(highSpeedColor);
        canvas.drawArc(arcRect, START_ANGLE + mediumEnd, SWEEP - mediumEnd, false, arcPaint);

        float labelRadius = radius + arcPaint.getStrokeWidth() / 2f + textPaint.getTextSize();
        for (float tick : ticks) {
            double a = Math.toRadians(angleOf(tick));
            float x = cx + (float) (labelRadius * Math.cos(a));
            float y = cy + (float) (labelRadius * Math.sin(a)) + textPaint.getTextSize() / 3f;
            canvas.drawText(format(tick), x, y, textPaint);
        }

        double a = Math.toRadians(angleOf(speed));
        float needle = radius - arcPaint.getStrokeWidth();
        needlePaint.setColor(indicatorColor);
        canvas.drawLine(cx, cy, cx + (float) (needle * Math.cos(a)), cy + (float) (needle * Math.sin(a)), needlePaint);
        canvas.drawCircle(cx, cy, needlePaint.getStrokeWidth() * 1.5f, needlePaint);

        canvas.drawText(String.format(Locale.getDefault(), "%.1f", speed) + unit, cx,
                cy + radius * 0.6f, speedTextPaint);
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
