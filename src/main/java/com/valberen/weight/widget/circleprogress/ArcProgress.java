/*
 * Draws a ring gauge as a custom view. The setters store progress, max, stroke width and caption
 * and call invalidate, and onDraw derives all geometry and text from those fields and the current
 * size on every pass. The ring is a square centred in the padded area, and onMeasure supplies a
 * 100 dp fallback size.
 */
package com.valberen.weight.widget.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring (270 degrees, gap at the bottom) filled clockwise in proportion to progress / max,
 * with the progress number in the middle and a caption in the gap. Progress above max fills the
 * whole ring and still shows its number.
 */
public class ArcProgress extends View {
    private static final float ARC_ANGLE = 270f;
    private static final int FINISHED_COLOR = 0xFF03A9F4;
    private static final int UNFINISHED_COLOR = 0xFFE0E0E0;
    private static final int TEXT_COLOR = 0xFF03A9F4;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final float density;
    private float strokeWidth;
    private int progress = 0;
    /**
     * With the default max of 100, progress reads as a percentage.
     */
    private int max = 100;
    private String bottomText;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Any int is kept; a negative value leaves the ring empty but is still printed.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        // A zero or negative max is ignored, which keeps onDraw from dividing by zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    /** The ring's width in pixels. */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize returns 100 dp when unspecified, the smaller of 100 dp and the limit for
        // AT_MOST, and the given size for EXACTLY.
        int fallback = Math.round(100 * density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float half = strokeWidth / 2f;
        // Centres the square on the longer axis: a 300 by 200 area without padding gives size 200
        // and left 50.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);

        // Canvas angles grow clockwise from 3 o'clock, so the arc starts at 135 degrees (lower
        // left) and its 270-degree sweep ends at 45 (lower right), which centres the gap at the
        // bottom.
        float startAngle = 270f - ARC_ANGLE / 2f;
        // Progress 30 of max 120 gives 0.25, a 67.5-degree arc; the float cast avoids integer
        // division, which would give 0.
        float fraction = Math.max(0f, Math.min(1f, progress / (float) max));
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setColor(UNFINISHED_COLOR);
        canvas.drawArc(arcBounds, startAngle, ARC_ANGLE, false, arcPaint);
        if (fraction > 0f) {
            arcPaint.setColor(FINISHED_COLOR);
            canvas.drawArc(arcBounds, startAngle, ARC_ANGLE * fraction, false, arcPaint);
        }

        float centerX = arcBounds.centerX();
        textPaint.setTextSize(size / 4f);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the digits sit centred on the ring's centre.
        float textY = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(progress), centerX, textY, textPaint);

        if (!TextUtils.isEmpty(bottomText)) {
            textPaint.setTextSize(size / 10f);
            // In the gap of the ring, near its lower end.
            float bottomY = arcBounds.bottom - textPaint.descent();
            canvas.drawText(bottomText, centerX, bottomY, textPaint);
        }
    }
}
