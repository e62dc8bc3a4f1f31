/*
 * Plain TextView whose three constructors each apply FontManager.getBoldTypeface after the
 * superclass constructor has run, so any typeface set through XML attributes is replaced.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valberen.weight.util.FontManager;

public class ITextViewBold extends TextView {

	public ITextViewBold(Context context) {
		super(context);
		Typeface typeface = FontManager.getBoldTypeface();
		setTypeface(typeface);
	}

	public ITextViewBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface typeface = FontManager.getBoldTypeface();
		setTypeface(typeface);
	}

	public ITextViewBold(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface typeface = FontManager.getBoldTypeface();
		setTypeface(typeface);
	}

	/**
	 * Only delegates to TextView.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
