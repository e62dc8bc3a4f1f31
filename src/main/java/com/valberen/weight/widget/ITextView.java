/*
 * Text view that replaces its typeface with FontManager.loadRegularTypeface for its context in
 * each constructor. This runs after the superclass has applied the XML attributes, so it overrides
 * any typeface given there.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.valberen.weight.util.FontManager;

public class ITextView extends AppCompatTextView {
    public ITextView(Context context) {
        super(context);
        Typeface typeface = FontManager.loadRegularTypeface(context);
        setTypeface(typeface);
    }

    public ITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface typeface = FontManager.loadRegularTypeface(context);
        setTypeface(typeface);
    }

    public ITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = FontManager.loadRegularTypeface(context);
        setTypeface(typeface);
    }

    /**
     * Drawing is left entirely to AppCompatTextView.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
