/*
 * Navigation callbacks for listing, adding or editing a Weight entry, and for showing ads.
 */
package com.valberen.weight.activity.navigator;

import com.valberen.weight.model.Weight;

public interface IDiaryNavigator {
	public void onList();
	public void onAdd();
	public void onEdit(Weight weight);
	public void showAds();
}
