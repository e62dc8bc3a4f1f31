/*
 * TextView that sets FontManager's bold typeface in both layout-inflation constructors. Because
 * this happens after the superclass has applied the attributes, it replaces any typeface given in
 * the layout.
 */
package com.valberen.weight.widget.headerdialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberen.weight.util.FontManager;

public class TitleTextView extends TextView {
    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        setTypeface(FontManager.getBoldTypeface());
    }
}
