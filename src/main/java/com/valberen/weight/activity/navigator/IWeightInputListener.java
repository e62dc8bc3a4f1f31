/*
 * Callbacks from a weight input form: done, save, content change, and changing the date of a
 * Weight.
 */
package com.valberen.weight.activity.navigator;

import com.valberen.weight.model.Weight;

public interface IWeightInputListener {
	public void onDone();
	public void onChangeDate(Weight weight);
	public void onSave();
	public void onChangeContent();
}
