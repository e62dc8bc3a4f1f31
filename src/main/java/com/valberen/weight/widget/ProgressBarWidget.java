/*
 * A ProgressBar subclass that adds no behavior; its three constructors pass the context,
 * attributes and default style straight to ProgressBar, so it inflates from XML like the base
 * widget.
 */
package com.valberen.weight.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarWidget extends ProgressBar {
	
	public ProgressBarWidget(Context context) {
		super(context);
	}

	public ProgressBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProgressBarWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
