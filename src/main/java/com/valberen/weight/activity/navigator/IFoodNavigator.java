/*
 * Navigation callbacks to show the food list or one food's detail by numeric id.
 */
package com.valberen.weight.activity.navigator;

public interface IFoodNavigator {
	public void goList();
	public void goDetail(long foodId);
}
