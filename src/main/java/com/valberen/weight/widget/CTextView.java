/*
 * A TextView that sets its typeface from FontManager.getLocalizedTypeface() in both inflation
 * constructors and otherwise draws as a plain TextView.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberen.weight.util.FontManager;

public class CTextView extends TextView{
    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontManager.getLocalizedTypeface());
    }
    public CTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontManager.getLocalizedTypeface());
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
