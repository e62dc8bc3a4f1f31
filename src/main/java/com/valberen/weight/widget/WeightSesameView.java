/*
 * Draws a gauge made of two faint 210-degree arcs starting at 165 degrees, a ring of fine ticks,
 * seven scale positions carrying band labels, a theme-coloured progress arc ending in an indicator
 * bitmap, and centred text showing an animated weight and a status label. Text sizes and spacing
 * come from the view's tag, which is read once at construction and may be "small", "large" or
 * absent. Callers set values in a fixed order: setWeight fixes where the counter starts and ends,
 * then setSesameValues or setValueWithCaption picks the target angle and label and starts both
 * 3-second animators. Those animators store currentAngle and displayValue on each tick and request
 * a redraw through onDraw.
 */
package com.valberen.weight.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.valberen.weight.R;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

public class WeightSesameView extends View {
    private int viewWidth;
    private int viewHeight;
    private int defaultSize;
    private int padding;
    private int centerX;

    private RectF outerRect;
    private RectF innerRect;
    private RectF arcRect;

    private Paint outerArcPaint;
    private Paint innerArcPaint;
    private Paint majorTickPaint;
    private Paint minorTickPaint;
    private Paint textPaint;
    private Paint labelPaint;
    /**
     * Text sizes are in pixels; readTagSizes overwrites both of them, plus layoutVariant and
     * valueTextSize, before any paint uses them.
     */
    private int labelTextSize = 30;
    private int smallTextSize = 30;

    /**
     * Seven entries, one for each scale position in drawScale; only indices 1, 3 and 5 hold text,
     * so the band names fall between the major ticks.
     */
    private String[] labels = new String[] { "", getContext().getString(R.string.label_to_height_under),
            "", getContext().getString(R.string.label_to_height_normal),
            "", getContext().getString(R.string.label_to_height_over), ""};
    private Bitmap indicatorBitmap;
    /**
     * Filled by PathMeasure.getPosTan in drawProgress.
     */
    private float[] position; // position of drawn bitmap
    private float[] tangent; // tangent of drawn bitmap
    private Matrix matrix;

    private Paint valueArcPaint;
    private int themeColor = Color.parseColor("#89f9b8");

    /**
     * Sweep in degrees of the progress arc from its 165-degree start; the animator writes it and
     * drawProgress reads it, with 210 being the full track.
     */
    private float currentAngle = 0;
    private float targetAngle = 210;

    /**
     * Weight times 100 as currently shown; it animates toward targetValue.
     */
    private int displayValue;
    private int targetValue;
    private String valueLabel = "";
    private String caption = "";
    /**
     * Serves both as the text size of the weight figure and as a layout switch: the value 50
     * selects the compact y offsets in drawLabels and drawScale.
     */
    private int layoutVariant = 120;
    private int valueTextSize = 80;
    /**
     * The view's tag as read in readTagSizes; measureDimension compares it against exact strings.
     */
    private Object sizeTag;
    private Paint fillPaint;

    public WeightSesameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public WeightSesameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The tag is read first because labelTextSize must be set before labelPaint takes it. Stroke
     * widths and radii below are raw pixels, while defaultSize and padding scale with screen
     * density.
     */
    private void initPaints() {
        readTagSizes();
        themeColor = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0));
        defaultSize = dpToPx(250);
        padding = dpToPx(14);

        outerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerArcPaint.setStrokeWidth(8);
        outerArcPaint.setColor(Color.WHITE);
        outerArcPaint.setStyle(Paint.Style.STROKE);
        outerArcPaint.setAlpha(80);

        innerArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerArcPaint.setStrokeWidth(16);
        innerArcPaint.setColor(Color.WHITE);
        innerArcPaint.setAlpha(80);
        innerArcPaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);

        majorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        majorTickPaint.setStrokeWidth(4);
        majorTickPaint.setStyle(Paint.Style.STROKE);
        majorTickPaint.setColor(Color.WHITE);
        majorTickPaint.setAlpha(120);

        minorTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minorTickPaint.setStrokeWidth(1);
        minorTickPaint.setStyle(Paint.Style.STROKE);
        minorTickPaint.setColor(Color.WHITE);
        minorTickPaint.setAlpha(130);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);
        labelPaint.setColor(themeColor);

        valueArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valueArcPaint.setStrokeWidth(8);
        valueArcPaint.setColor(themeColor);
        valueArcPaint.setStyle(Paint.Style.STROKE);
        valueArcPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        indicatorBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_circle);
        position = new float[2];
        tangent = new float[2];
        matrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions follow the same rule, so under EXACTLY specs the view comes out square.
        setMeasuredDimension(measureDimension(widthMeasureSpec, defaultSize),
                measureDimension(heightMeasureSpec, defaultSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // centerX is also used as the vertical centre in drawTicks and drawScale, so the tick ring
        // centres on the arcs when the view is square.
        this.centerX = viewWidth / 2;
        // outerRect and arcRect share the 20px inset, so the progress arc runs over the outer
        // track; innerRect sits a further padding inside.
        outerRect = new RectF(20, 20, viewWidth - 20, viewHeight - 20);
        innerRect = new RectF(padding + 20, padding + 20, viewWidth - 20
                - padding, viewHeight - 20 - padding);
        arcRect = new RectF(20, 20, viewWidth - 20, viewHeight - 20);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Call order is paint order: the tracks first, then ticks and labels, with the progress
        // arc and indicator on top.
        drawOuterArc(canvas);
        drawInnerArc(canvas);
        drawTicks(canvas);
        drawScale(canvas);
        drawLabels(canvas);
        drawProgress(canvas);
    }

    private void drawTicks(Canvas canvas) {
        canvas.save();
        // At canvas angle 0 a tick sits at 12 o'clock; rotating by -105 moves it to 165 degrees,
        // where the arcs start.
        canvas.rotate(-105, centerX, centerX);

        // Each tick spans the inner arc's stroke band. The 16px stroke centred on padding+20
        // covers padding+12 to padding+28, and the tick runs from padding+11 to padding+27; with
        // padding 28 that is 39 to 55.
        int y = (int) (padding + 20 - innerArcPaint.getStrokeWidth() / 2 - 1);
        int y2 = (int) (y + innerArcPaint.getStrokeWidth());
        // 22 ticks placed 10 degrees apart cover 0 to 210 degrees, matching the track's sweep.
        for (int i = 0; i <= 21; i++) {
            canvas.drawLine(centerX, y, centerX, y2, minorTickPaint);
            canvas.rotate(10, centerX,
                    centerX);
        }
        canvas.restore();
    }

    private void drawProgress(Canvas canvas) {
        Path arc = new Path();
        // Angles follow drawArc: start at 165 degrees and sweep clockwise by currentAngle.
        arc.addArc(arcRect, 165, currentAngle);

        PathMeasure progressMeasure = new PathMeasure(arc, false);
        // The point at the full path length is the arc's end, which is where the indicator bitmap
        // is centred.
        progressMeasure.getPosTan(progressMeasure.getLength(), position,
                tangent);
        matrix.reset();
        matrix.postTranslate(position[0] - indicatorBitmap.getWidth() / 2,
                position[1] - indicatorBitmap.getHeight() / 2);
        // The arc is drawn before the zero check, so an empty arc is painted even at 0; the bitmap
        // and the white 8px dot appear only once the sweep is nonzero.
        canvas.drawPath(arc, valueArcPaint);
        if (currentAngle == 0)
            return;
        canvas.drawBitmap(indicatorBitmap, matrix, fillPaint);
        fillPaint.setColor(Color.WHITE);
        canvas.drawCircle(position[0], position[1], 8, fillPaint);
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setTextSize(labelTextSize);
        // The title uses labelTextSize; each text line's y is an offset from centerX, with smaller
        // offsets when layoutVariant is 50.
        canvas.drawText(getContext().getString(R.string.label_weight), centerX,
                layoutVariant == 50 ? centerX - 60 : centerX - 130, textPaint);

        textPaint.setTextSize(layoutVariant);
        // The stroke style stays set on textPaint for every later text in this frame and in the
        // next.
        textPaint.setStyle(Paint.Style.STROKE);
        // displayValue holds weight times 100, so 7250 shows as 72.50; zero or below shows "--".
        String weightText = displayValue > 0 ? WeightUtil.formatTwoDecimal(WeightUtil.dividePrecise(displayValue, 100.0)) : "--";
        canvas.drawText(weightText, centerX,
                layoutVariant == 50 ? centerX + 50 : centerX + 70, textPaint);

        textPaint.setColor(themeColor);
        textPaint.setTextSize(valueTextSize);
        canvas.drawText(valueLabel, centerX,
                layoutVariant == 50 ? centerX + 100 : centerX + 160, textPaint);

        textPaint.setTextSize(smallTextSize);
        textPaint.setColor(themeColor);
        // TextUtils.isEmpty also returns true for null, so a null caption is stored back as empty
        // and draws nothing.
        if (TextUtils.isEmpty(caption)) {
            caption = "";
        }
        canvas.drawText(caption, centerX,
                layoutVariant == 50 ? centerX + 130 : centerX + 205, textPaint);
        // Reset so that the title in the next frame draws white again.
        textPaint.setColor(Color.WHITE);
    }

    private void drawScale(Canvas canvas) {
        canvas.save();

        canvas.rotate(-105, centerX, centerX);

        int y = (int) (padding + 20 - innerArcPaint.getStrokeWidth() / 2 - 1);
        int y2 = (int) (y + innerArcPaint.getStrokeWidth());
        // Labels sit below the tick's inner end, 30 or 40px further in depending on layoutVariant.
        int labelY = y2;
        // Seven positions 35 degrees apart span 0 to 210 degrees. Odd i draws the major ticks at
        // 0, 70, 140 and 210, and every step draws labels[i-1], which puts the three band names at
        // 35, 105 and 175.
        for (int i = 1; i < 8; i++) {
            if (i % 2 != 0)
                canvas.drawLine(centerX, y, centerX, y2, majorTickPaint);

            // The width is measured with the size labelPaint already has; initPaints set that to
            // labelTextSize, so the centring matches the size used to draw.
            float textWidth = labelPaint.measureText(labels[i - 1]);
            labelPaint.setTextSize(labelTextSize);
            canvas.drawText(labels[i - 1], centerX - textWidth / 2, layoutVariant == 50 ? labelY + 30 : labelY + 40,
                    labelPaint);

            canvas.rotate(35, centerX,
                    centerX);
        }
        canvas.restore();
    }

    private void drawInnerArc(Canvas canvas) {
        canvas.drawArc(innerRect, 165, 210, false,
                innerArcPaint);
    }

    private void drawOuterArc(Canvas canvas) {
        canvas.drawArc(outerRect, 165, 210, false,
                outerArcPaint);
    }

    /**
     * AT_MOST caps the size at defaultD and UNSPECIFIED takes defaultD. EXACTLY ignores the spec's
     * size and uses 600, or 500 or 800 when sizeTag equals "small" or "large" exactly, case
     * included, whereas readTagSizes ignores case.
     */
    public int measureDimension(int measureSpec, int defaultD) {
        int preferredSize = defaultD;
        int specSize = MeasureSpec.getSize(measureSpec);
        int specMode = MeasureSpec.getMode(measureSpec);
        int size;

        switch (specMode) {
            case MeasureSpec.AT_MOST:
                size = Math.min(specSize, preferredSize);
                break;
            case MeasureSpec.EXACTLY:
                size = 600;
                if ("small".equals(sizeTag)) {
                    size = 500;
                } else if ("large".equals(sizeTag)) {
                    size = 800;
                }
                break;
            default:
                size = preferredSize;
                break;
        }
        return size;
    }

    /**
     * Maps value onto the 210-degree track in bands of about 67 degrees each and picks the status
     * label. Example: 220 falls in the third band and gives 35*67/65 + 72 ≈ 108.1 degrees with the
     * normal label. The bands begin at 6, 72 and 143 degrees, so 250 gives 139 but 251 gives about
     * 143.4. Values at or below 100 give 0, which hides the indicator; 400 reaches 210; anything
     * above 400 sets 240 with an empty label. targetValue is not changed here.
     */
    public void setSesameValues(int value) {
        if (value <= 100) {
            targetAngle = 0;
            valueLabel = getContext().getString(R.string.label_to_height_under);
        } else if (value <= 185) {
            targetAngle = (value - 100) * 67 / 85f + 6;
            valueLabel = getContext().getString(R.string.label_to_height_under);
        } else if (value <= 250) {
            targetAngle = (value - 185) * 67 / 65f + 67 + 5;
            valueLabel = getContext().getString(R.string.label_to_height_normal);
        } else if (value <= 400) {
            targetAngle = (value - 250) * 67 / 150f + 134 + 9;
            // Values from 251 to 400 share one angle formula, but the label splits at 300.
            if (value <= 300)
                valueLabel = getContext().getString(R.string.label_to_height_over);
            else
                valueLabel = getContext().getString(R.string.label_to_height_obesity);
        } else {
            targetAngle = 240;
            valueLabel = "";
        }
        startAnimations();
    }

    public void setValueWithCaption(int value, String caption) {
        // The caption is stored before setSesameValues so it is already in place when the
        // animation redraws.
        this.caption = caption;
        setSesameValues(value);
    }

    /**
     * The arc animates from wherever currentAngle is now, so a later call continues from the
     * current position. The counter runs linearly from displayValue to targetValue over the same
     * 3000ms. Each update calls postInvalidate to schedule onDraw.
     */
    public void startAnimations() {
        final ValueAnimator arcAnimator = ValueAnimator.ofFloat(currentAngle, targetAngle);
        arcAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        arcAnimator.setDuration(3000);
        arcAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (Float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        arcAnimator.start();

        ValueAnimator countAnimator = ValueAnimator.ofInt(displayValue, targetValue);
        countAnimator.setDuration(3000);
        countAnimator.setInterpolator(new LinearInterpolator());
        countAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                displayValue = (Integer) valueAnimator.getAnimatedValue();
                postInvalidate();
            }
        });
        countAnimator.start();
    }

    public void setWeight(double weight) {
        // Example: 72.5 gives targetValue 7250 and displayValue 18 (72.5/4 = 18.125, truncated),
        // so the counter starts at 0.18 and climbs to 72.50. Call this before startAnimations so
        // the counter has both of its bounds.
        this.targetValue = Double.valueOf(WeightUtil.multiplyPrecise(weight, 100.0)).intValue();
        this.displayValue = Double.valueOf(WeightUtil.dividePrecise(weight, 4.0)).intValue();
    }

    public int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: 250dp at density 1.75 is 437.5,
        // plus 0.5 gives 438.
        int pixels = (int) (dp * metrics.density + 0.5f);
        return pixels;
    }

    /**
     * Resets every size to its default first, then overrides them for a "small" or "large" tag in
     * any case; any other tag keeps the defaults.
     */
    public void readTagSizes() {
        labelTextSize = 30;
        smallTextSize = 20;
        layoutVariant = 120;
        valueTextSize = 80;
        sizeTag = getTag();
        if (sizeTag == null)
            return;

        if ("small".equalsIgnoreCase(sizeTag.toString())) {
            labelTextSize = 12;
            smallTextSize = 16;
            layoutVariant = 50;
            valueTextSize = 20;
        } else if ("large".equalsIgnoreCase(sizeTag.toString())) {
            labelTextSize = 20;
            smallTextSize = 20;
            layoutVariant = 120;
            valueTextSize = 60;
        }
    }
}
