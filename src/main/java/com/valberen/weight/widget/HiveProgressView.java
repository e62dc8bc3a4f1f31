/*
 * Draws a looping loading indicator of seven pointy-topped hexagons in a honeycomb: two on top,
 * three in the middle and two below, inside a square sized from the measured width. A single
 * linear animator drives progress from 0 to 1450 over the configured duration, and each update
 * redraws the view. For every hexagon, onDraw asks getSegmentAlpha for its alpha at the current
 * progress, so the hexagons light up one after another and then fade out in the same order. The
 * animation restarts itself after each normal end, starts when the view is attached or made
 * visible, and is cancelled when it is detached or hidden.
 */
package com.valberen.weight.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.valberen.weight.R;

public class HiveProgressView extends View {

    private Paint paint = new Paint();

    /**
     * Per-segment colours, used only when multiColor is set and indexed by segment number minus
     * one; the entries carry no alpha byte because onDraw sets the alpha after setting the colour.
     */
    private static final int[] colors = new int[]{
            0xff0000,  //1
            0xff8000,  //2
            0xffff00, //3
            0x00ff00,  //4
            0x0000ff,  //5
            0x4b0082,  //6
            0x9400d3,  //7
    };

    private boolean multiColor;

    private int hexWidth;
    private int hexHeight;
    private int padding = 0;

    /**
     * Single fill colour; it keeps the field default of 0 when the colour attribute is absent.
     */
    private int color;
    /**
     * Current animator value, from 0 to 1450; each block of 100 is one step of the lighting or
     * fading sequence.
     */
    private float progress = 0;
    /**
     * Peak alpha, on the 0 to 255 paint scale, that a fully lit segment reaches.
     */
    private int maxAlpha = 70;
    private int duration = 2000;
    private int cornerRadius;

    private AnimatorSet animatorSet;

    public HiveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes must be read before initPaint, because initPaint builds the CornerPathEffect
        // from cornerRadius.
        readAttributes(attrs, defStyleAttr);
        initPaint();
    }

    public HiveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray  attributes = getContext().obtainStyledAttributes(attrs, R.styleable.HiveProgressView, defStyleAttr, 0);

        // The indices are positions in R.styleable.HiveProgressView: 0 duration, 1 color,
        // 2 corner radius, 3 max alpha, 4 multi-color.
        duration = attributes.getInteger(0, 2000);
        maxAlpha = attributes.getInteger(3, 70);
        if (attributes.hasValue(1)) {
            color = attributes.getColor(1, Color.BLACK);
        }
        multiColor = attributes.getBoolean(4, false);
        // The radius is read as a plain integer rather than a dimension, so it reaches
        // CornerPathEffect as pixels without density scaling.
        cornerRadius = attributes.getInteger(2, 0);

        attributes.recycle();
    }

    private void initPaint() {
        paint.setAlpha(0);
        paint.setPathEffect(new CornerPathEffect(cornerRadius));
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        // The previous visibility is captured first so that a repeated call with the same value
        // neither restarts nor cancels the running cycle.
        int curVisibility = getVisibility();

        super.setVisibility(visibility);

        if (visibility != curVisibility) {
            if (visibility == View.VISIBLE) {
                startAnimation();
            } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                stopAnimation();
            }
        }
    }

    private void restartAnimation() {
        startAnimation();
    }

    private void stopAnimation() {
        // With progress at 0, every segment alpha comes out as 0 on the next draw.
        progress = 0;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    private void startAnimation() {
        // The old set is cancelled first; its cancelled flag then stops its end callback from
        // starting a second loop alongside the new one.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Animation To draw unit One by one
        ValueAnimator propertyFloatAnim = ValueAnimator.ofFloat(0, 1450);
        // Linear timing keeps every 100-unit step the same length: with the default 2000 ms each
        // segment takes about 138 ms to fade in, and the last 50 units, where all segments are
        // dark, make a pause of about 69 ms.
        propertyFloatAnim.setDuration(duration);
        propertyFloatAnim.setInterpolator(new LinearInterpolator());
        propertyFloatAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });

        animatorSet = new AnimatorSet();
        animatorSet.play(propertyFloatAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Each set gets its own flag; cancelling an animator reports onAnimationCancel before
            // onAnimationEnd, and the flag keeps that end from restarting the loop.
            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    // A normal end begins a fresh cycle from 0, which is what makes the indicator
                    // loop.
                    startAnimation();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size of the width spec is used, whatever its mode, and the height spec is
        // ignored, so the view is always square.
        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Example: a width of 690 gives hexWidth 230, hexHeight 276 and padding 30.
        hexWidth = width / 3;
        hexHeight = width * 2 / 5;
        padding = width / 23;

        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path hexagon;

        // Rows are stacked hexHeight * 3 / 4 apart so the points interlock, and the outer rows sit
        // half a hexagon right of the middle row; the segment numbers run clockwise from top-left
        // through middle-right, bottom-right, bottom-left and middle-left, with 7 in the centre,
        // which fixes the lighting order.
        hexagon = createHexagonPath(hexWidth / 2, padding, hexWidth * 3 / 2, hexHeight + padding);
        paint.setColor(colorAt(1));
        paint.setAlpha(getSegmentAlpha(1, progress));
        canvas.drawPath(hexagon, paint);

        hexagon = createHexagonPath(hexWidth * 3 / 2, padding, hexWidth * 5 / 2, hexHeight + padding);
        paint.setColor(colorAt(2));
        paint.setAlpha(getSegmentAlpha(2, progress));
        canvas.drawPath(hexagon, paint);

        hexagon = createHexagonPath(0, hexHeight * 3 / 4 + padding, hexWidth, hexHeight * 7 / 4 + padding);
        paint.setColor(colorAt(6));
        paint.setAlpha(getSegmentAlpha(6, progress));
        canvas.drawPath(hexagon, paint);

        hexagon = createHexagonPath(hexWidth, hexHeight * 3 / 4 + padding, hexWidth * 2, hexHeight * 7 / 4 + padding);
        paint.setColor(colorAt(7));
        paint.setAlpha(getSegmentAlpha(7, progress));
        canvas.drawPath(hexagon, paint);

        hexagon = createHexagonPath(hexWidth * 2, hexHeight * 3 / 4 + padding, hexWidth * 3, hexHeight * 7 / 4 + padding);
        paint.setColor(colorAt(3));
        paint.setAlpha(getSegmentAlpha(3, progress));
        canvas.drawPath(hexagon, paint);

        hexagon = createHexagonPath(hexWidth / 2, hexHeight * 6 / 4 + padding, hexWidth * 3 / 2, hexHeight * 10 / 4 + padding);
        paint.setColor(colorAt(5));
        paint.setAlpha(getSegmentAlpha(5, progress));
        canvas.drawPath(hexagon, paint);

        hexagon = createHexagonPath(hexWidth * 3 / 2, hexHeight * 6 / 4 + padding, hexWidth * 5 / 2, hexHeight * 10 / 4 + padding);
        paint.setColor(colorAt(4));
        paint.setAlpha(getSegmentAlpha(4, progress));
        canvas.drawPath(hexagon, paint);
    }

    private int colorAt(int i) {
        // Segment numbers start at 1, so i - 1 indexes the array; numbers above colors.length fall
        // back to the single colour.
        if (multiColor && i <= colors.length) {
            return colors[i - 1];
        } else {
            return color;
        }
    }

    /**
     * Fade-in: segment s ramps from 0 to maxAlpha while progress moves from (s - 1) * 100 to s *
     * 100, then holds; for segment 3 at progress 250, that is 50 * 70 / 100 = 35 with the default
     * maxAlpha.
     */
    private int getSegmentAlpha(int segment, float progress) {
        float alpha = 0;
        if (progress > segment * 100) {
            alpha = maxAlpha;
        } else {
            float segmentProgress = progress - (segment - 1) * 100;
            alpha = segmentProgress > 0 ? segmentProgress : 0;
            alpha = alpha * maxAlpha / 100;
        }

        // Fade-out repeats the same ramp shifted by 700 and subtracts it from maxAlpha; for
        // segment 2 at progress 850, fadeProgress is 150, giving 70 - 35 = 35, and the segment
        // reaches 0 at 900.
        if (progress > 700) {
            float fadeProgress = progress - 700;
            if (fadeProgress > segment * 100)
                alpha = 0;
            else {
                float segmentProgress = fadeProgress - (segment -1)*100;
                segmentProgress = segmentProgress > 0 ? segmentProgress: 0;
                segmentProgress = segmentProgress * maxAlpha / 100;
                alpha = maxAlpha - segmentProgress;
            }
        }
        // Above 1400 every segment is forced dark, which covers the tail up to the animator's end
        // value of 1450.
        alpha = progress > 1400 ? 0 : alpha;
        return (int) alpha;
    }

    /**
     * Builds a pointy-top hexagon centred horizontally in the box, using the smaller of the box
     * width and height as its height; for a 230 by 276 box, hexa is 115 and deltaX is 99, so the
     * shape is 198 wide and reaches 229 below top.
     */
    private Path createHexagonPath(int left, int top, int right, int bottom) {
        int width = Math.abs(right - left);
        int height = Math.abs(bottom - top);
        height = Math.min(width, height);
        int hexa = height / 2;
        int deltaX = (int) (hexa * Math.sqrt(3) / 2);
        int halfX = (right - left) /2 + left;
        Path hexagon = new Path();
        hexagon.moveTo(halfX,top);
        hexagon.lineTo(halfX+ deltaX,top+ hexa / 2);
        hexagon.lineTo(halfX+ deltaX,top+ 3* hexa / 2);
        hexagon.lineTo(halfX,top+ hexa / 2 + hexa + hexa / 2);
        hexagon.lineTo(halfX- deltaX,top+ 3 * hexa / 2);
        hexagon.lineTo(halfX- deltaX,top+ hexa / 2);
        hexagon.close();
        return hexagon;
    }

}
