/*
 * Swaps the paint's typeface for one font loaded from the assets and shared by every span. The
 * font is loaded once, by whichever span is created first, and reused after that.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text (action bar titles) in the app's regular font from the assets. When the
 * font can't be loaded the default typeface is used.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private static final String FONT_PATH = "fonts/Asap-Regular.otf";
    /**
     * Static, so every span in the process uses the same loaded font.
     */
    private static Typeface typeface;

    public TypefaceSpan(Context context) {
        if (typeface == null) {
            try {
                // The application context is used, so the cached typeface keeps no activity alive.
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_PATH);
            } catch (RuntimeException e) {
                // After a failed load the default typeface is cached, so the load is not tried
                // again.
                typeface = Typeface.DEFAULT;
            }
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        // Measuring and drawing apply the same typeface, so measured widths match the drawn
        // glyphs.
        apply(paint);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        apply(paint);
    }

    private void apply(TextPaint paint) {
        paint.setTypeface(typeface);
        // Needed for the subpixel positioning of a font loaded from a file.
        paint.setFlags(paint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
