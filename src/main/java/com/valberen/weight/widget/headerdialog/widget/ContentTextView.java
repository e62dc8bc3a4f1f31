/*
 * TextView that sets FontManager's localized typeface in both layout-inflation constructors. The
 * font is set after the superclass has applied the attributes, so it replaces any typeface given
 * there.
 */
package com.valberen.weight.widget.headerdialog.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberen.weight.util.FontManager;

public class ContentTextView extends TextView {
    public ContentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont();
    }

    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    private void applyFont() {
        setTypeface(FontManager.getLocalizedTypeface());
    }

}
