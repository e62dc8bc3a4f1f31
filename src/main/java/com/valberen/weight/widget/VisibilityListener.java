package com.valberen.weight.widget;

/**
 * Callback pair, with one method for show and one for hide.
 */
public interface VisibilityListener {
	public void onShow();
	public void onHide();
}
