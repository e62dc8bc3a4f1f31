/*
 * Draws a circular progress ring: a full background circle, then a progress arc from 12 o'clock,
 * clockwise, covering progress/maxProgress of a turn, with that ratio shown as a whole percentage
 * in the middle. The color, stroke and visibility setters only store values and take effect on the
 * next redraw. setProgress redraws from the UI thread, and setProgressNotInUiThread redraws
 * through postInvalidate.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CircleProgressBar extends View {
    private int progressColor;
    private int progressBackgroundColor;
    private int textColor;
    private double maxProgress = 100;
    private double progress = 30;
    private int progressStrokeWidth = 7;
    private boolean textVisible = true;
    private RectF rect = new RectF();
    private Paint paint = new Paint();
    private DecimalFormat percentFormat;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        // The pattern "0%" formats a ratio as a whole percent, so 0.3 becomes "30%".
        percentFormat = (DecimalFormat) NumberFormat.getPercentInstance();
        percentFormat.applyPattern("0%");
        percentFormat.setMaximumFractionDigits(0);
        progressColor = Color.GREEN;
        progressBackgroundColor = Color.GREEN;
        textColor = Color.GREEN;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Drawing uses the smaller side, so in a non-square view the ring sits at the top-left in
        // a square of that size.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }

        paint.setAntiAlias(true);
        paint.setColor(progressBackgroundColor);
        canvas.drawColor(Color.TRANSPARENT);

        paint.setStrokeWidth(progressStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        // Insetting by half the stroke (7/2 = 3 in integer math) keeps the stroke inside the
        // square.
        rect.left = + progressStrokeWidth/2;
        rect.top = + progressStrokeWidth/2;
        rect.right = width - progressStrokeWidth/2;
        rect.bottom = height - progressStrokeWidth/2;
        canvas.drawArc(rect, -90, 360, false, paint);
        paint.setColor(progressColor);
        // The sweep is the progress fraction of 360 degrees starting from the top: 30 of 100 gives
        // 108 degrees.
        canvas.drawArc(rect, -90, (float) progress / Double.valueOf(maxProgress).floatValue() * 360, false, paint);
        paint.setStrokeWidth(1);
        paint.setColor(textColor);
        String percent = "0%";

        // Progress of zero or less shows 0%; otherwise the text formats the ratio returned by
        // WeightUtil.dividePrecise.
        if ( progress <= 0 ) {
            percent = "0%";
        }else {
            double result = WeightUtil.dividePrecise(progress, maxProgress);
            percent = percentFormat.format(result);
        }

        // Text height is a quarter of the side; x subtracts half the measured width to center the
        // text, and the baseline sits half a text size below the middle.
        int textSize = height/4;
        paint.setTextSize(textSize);
        int fontPercentSize = (int) paint.measureText(percent, 0, percent.length());
        paint.setStyle(Paint.Style.FILL);
        if (textVisible) {
            canvas.drawText(percent, width / 2 - fontPercentSize / 2, height / 2 + textSize/2, paint);
        }


    }

    public void setTextVisible(boolean textVisible) {
        this.textVisible = textVisible;
    }
    public double getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(double max) {
        maxProgress = max;
    }

    public void setProgress(double progress) {
            this.progress = progress;
            invalidate();

    }

    public void setProgressStrokeWidth(int progressStrokeWidth) {
        this.progressStrokeWidth = progressStrokeWidth;
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.progressBackgroundColor = progressBackgroundColor;
    }

    /**
     * Takes an int, and postInvalidate lets it be called off the UI thread.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

}
