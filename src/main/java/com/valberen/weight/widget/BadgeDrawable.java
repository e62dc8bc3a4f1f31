/*
 * Draws a small rounded badge, either as a standalone Drawable or inline in text through an
 * ImageSpan. Every setter that can change the size calls measure, which works out width, height
 * and corner radius from the text size and the current mode. setBounds may then shrink the label
 * or count to fit narrower bounds, and draw centres the badge inside the bounds and writes the
 * text. Instances come only from the nested Builder, which applies each value at once. toSpannable
 * switches the badge into span mode, after which measure keeps the bounds equal to the measured
 * size.
 */
package com.valberen.weight.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

public class BadgeDrawable extends Drawable {

    /**
     * Converted once, when the class loads, from the system display density; at density 2, 2 dp
     * gives 2*2+0.5 = 4.5 px.
     */
    private static final float DEFAULT_RADIUS = dpToPx(2f);
    private static final float DEFAULT_TEXT_SIZE = spToPx(12);

    private int width;
    private int height;
    private float radius;
    private float textSize;
    /**
     * Eight values as x/y pairs for the top-left, top-right, bottom-right and bottom-left corners,
     * the layout RoundRectShape expects.
     */
    private float[] backgroundRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Corner radii for the count pill in mode 4, where only the right-hand corners are rounded.
     */
    private float[] countRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    private int labelWidth;
    private int countWidth;
    // 2 = label, 4 = label with count, anything else = number
    private int mode;
    private int backgroundColor;
    private int textColor;
    private int number = 0;
    private String label = "";
    private String count = "";
    /**
     * Set by toSpannable; while true, measure pushes each new size into the bounds and setBounds
     * skips its shrinking logic.
     */
    private boolean inSpan = false;

    private Paint.FontMetrics fontMetrics;
    private Paint paint = new Paint();
    private ShapeDrawable background;
    private ShapeDrawable countBackground;

    private BadgeDrawable() {
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        mode = 1;
        // Fills the radius arrays before the two shapes are built, so they start from the default
        // radius; measure, run by setTextSize below, then replaces it for the starting mode 1.
        setCornerRadius(DEFAULT_RADIUS);
        RoundRectShape rect = new RoundRectShape(backgroundRadii, null, null);
        background = new ShapeDrawable(rect);

        RoundRectShape countRect = new RoundRectShape(countRadii, null, null);
        countBackground = new ShapeDrawable(countRect);

        setTextSize(DEFAULT_TEXT_SIZE);
        setBackgroundColor(0xffCC3333);
        setTextColor(Color.WHITE);
    }

    public void setMode(int mode){
        this.mode = mode;
        measure();
    }

    public void setCornerRadius(float radius) {
        // Leaves the arrays alone when the radius is unchanged. Indices 0,1 and 6,7 of the count
        // radii are the left corners and stay square, so the count sits flush against the label.
        if (this.radius != radius) {
            this.radius = radius;
            backgroundRadii[7] = radius;
            backgroundRadii[6] = radius;
            backgroundRadii[5] = radius;
            backgroundRadii[4] = radius;
            backgroundRadii[3] = radius;
            backgroundRadii[2] = radius;
            backgroundRadii[1] = radius;
            backgroundRadii[0] = radius;

            countRadii[7] = 0;
            countRadii[6] = 0;
            countRadii[1] = 0;
            countRadii[0] = 0;
            countRadii[5] = radius;
            countRadii[4] = radius;
            countRadii[3] = radius;
            countRadii[2] = radius;
        }
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float size) {
        this.textSize = size;
        paint.setTextSize(size);
        fontMetrics = paint.getFontMetrics();

        measure();
    }

    public void setLabel(String label){
        this.label = label;
        measure();
    }

    public void setCount(String count){
        this.count = count;
        measure();
    }

    public void setNumber(int number){
        this.number = number;
        measure();
    }

    /**
     * Every height is 1.4 times the text size. The default mode is a circle: at a 24.5 px text
     * size, height and width are 34 and the radius is set to 34, more than half the side, so the
     * corners round fully. Mode 2 adds 0.2 text size of padding on each side of the label, and
     * mode 4 adds 0.6 in total around label and count.
     */
    private void measure() {
        switch (mode){
            default:
                height = (int) (this.textSize * 1.4f);
                width = height;
                setCornerRadius(width);
                break;
            case 2:
                labelWidth = (int) paint.measureText(label);
                height = (int) (this.textSize * 1.4f);
                width = (int) (labelWidth + this.textSize * 0.4f);
                setCornerRadius(DEFAULT_RADIUS);
                break;
            case 4:
                labelWidth = (int) paint.measureText(label);
                countWidth = (int) paint.measureText(count);
                height = (int) (this.textSize * 1.4f);
                width = (int) (labelWidth + countWidth + this.textSize * 0.6f);
                setCornerRadius(DEFAULT_RADIUS);
                break;
        }
        // In a span the ImageSpan takes its size from the bounds, so the bounds are kept equal to
        // the measured size.
        if(inSpan) {
            setBounds(0, 0, width, height);
        }
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if(inSpan)
            return;

        // Only shrinks, never grows. In mode 2, at text size 24.5 with a measured width of 100 and
        // bounds 80 wide, labelWidth becomes (int)(80 - 9.8) = 70 and width becomes (int)(70 +
        // 9.8) = 79. Mode 4 keeps the label and takes the whole cut from the count, clamping it at
        // zero.
        int inWidth = right - left;
        switch (mode){
            default:
                break;
            case 2:
                if(!inSpan && inWidth < width) {
                    labelWidth = (int) (inWidth - textSize * 0.4f);
                    if (labelWidth < 0) labelWidth = 0;
                    width = (int) (labelWidth + textSize * 0.4f);
                }
                break;
            case 4:
                if(!inSpan && inWidth < width) {
                    countWidth = (int) (inWidth - labelWidth - textSize * 0.6f);
                    if (countWidth < 0) countWidth = 0;
                    width = (int) (labelWidth + countWidth + textSize * 0.6f);
                }
                break;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();

        int boundsHeight = bounds.height();
        // p and l are the insets that centre a width by height badge inside the bounds; bounds of
        // 120 by 50 around a 100 by 34 badge give l = 10 and p = 8.
        int p = (int) ((boundsHeight - height) / 2f);

        int boundsWidth = bounds.width();
        int l = (int) ((boundsWidth - width) / 2f);

        background.setBounds(bounds.left + l, bounds.top + p, bounds.right - l, bounds.bottom - p);
        background.getPaint().setColor(backgroundColor);

        background.draw(canvas);

        float x = bounds.centerX();
        float y = bounds.centerY();
        // The ascent is negative, so half its size is added below the vertical centre, less 1 dp,
        // which places centred text roughly in the middle of the badge.
        float baseline = -fontMetrics.ascent / 2 - dpToPx(1);

        switch (mode){
            case 2:
                paint.setColor(textColor);
                canvas.drawText(ellipsize(label, labelWidth), x, y + baseline, paint);
                break;
            case 4:
                paint.setColor(textColor);
                canvas.drawText(label, labelWidth / 2f + l + textSize * 0.2f, y + baseline, paint);

                // The count sits in a white inner pill, inset by one space vertically and at the
                // right edge, and is drawn in the badge colour so it reads inverted.
                int space = (int) (textSize * 0.1f);
                countBackground.setBounds(bounds.width() - l - countWidth - space * 3,
                        bounds.top + p + space,
                        bounds.width() - l - space,
                        bounds.bottom - p - space);

                countBackground.getPaint().setColor(Color.WHITE);
                countBackground.draw(canvas);

                paint.setColor(backgroundColor);
                canvas.drawText(ellipsize(count, countWidth), bounds.width() - l - countWidth / 2f - textSize * 0.2f, y + baseline, paint);
                break;
            default:
                paint.setColor(textColor);
                canvas.drawText(fitNumber(number, width), x, y + baseline, paint);
                break;
        }
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    /**
     * Shows the whole number only when its measured width is strictly below the badge width, and
     * otherwise three dots; there is no partial truncation.
     */
    private String fitNumber(int number, int width) {
        String s = String.valueOf(number);
        float textWidth = paint.measureText(s);
        if (textWidth < width) {
            return s;
        } else {
            return "...";
        }
    }

    /**
     * Drops one trailing character per pass and re-measures the text plus dots until it fits. Once
     * the text is empty it drops dots instead, so a width of zero, such as a count clamped by
     * setBounds, yields an empty string.
     */
    private String ellipsize(String text, int width){
        String elp = "...";

        float textWidth = paint.measureText(text);
        if (textWidth <= width) {
            return text;
        } else {
            float textWidth1 = paint.measureText(text + elp);

            while (textWidth1 > width) {
                if (text.length() > 0) {
                    text = text.substring(0, text.length() - 1);
                }
                if (text.length() == 0) {
                    elp = elp.substring(0, elp.length() - 1);
                    if (elp.length() == 0) {
                        break;
                    }
                }
                textWidth1 = paint.measureText(text + elp);
            }
        }
        return text + elp;
    }

    /**
     * Both helpers add 0.5 to the scaled value, which rounds once the caller casts to int.
     */
    private static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density + 0.5f;
    }

    private static float spToPx(float sp) {
        return sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f;
    }

    /**
     * Wraps one instance created up front, and build returns that same instance, so setter calls
     * made after build still change the returned badge. Each size-related setter re-measures with
     * the current values, so the order of calls does not change the final size.
     */
    public static class Builder {

        private BadgeDrawable badge;

        public Builder() {
            this.badge = new BadgeDrawable();
        }

        public Builder setMode(int n){
            this.badge.setMode(n);
            return this;
        }

        public Builder setLabel(String label) {
            this.badge.setLabel(label);
            return this;
        }

        public Builder setCount(String count) {
            this.badge.setCount(count);
            return this;
        }

        public Builder setNumber(int number) {
            this.badge.setNumber(number);
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.badge.setBackgroundColor(backgroundColor);
            return this;
        }

        public Builder setTextSize(float textSize) {
            this.badge.setTextSize(textSize);
            return this;
        }

        public BadgeDrawable build() {
            return this.badge;
        }
    }

    /**
     * Wraps the badge in an ImageSpan over a single space, bottom-aligned with the line. inSpan
     * must be set before setBounds so that setBounds skips its shrinking and later measure calls
     * keep the span size current.
     */
    public SpannableString toSpannable() {
        SpannableString sp = new SpannableString(" ");
        sp.setSpan(new ImageSpan(this, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        inSpan = true;
        setBounds(0, 0, width, height);
        return sp;
    }
}
