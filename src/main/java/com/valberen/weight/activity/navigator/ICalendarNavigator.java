/*
 * Single callback to open a detail slide for a number string, flagged as recipe or not.
 */
package com.valberen.weight.activity.navigator;

public interface ICalendarNavigator {
	public void onDetailSlideOpen(String no, boolean isRecipe);
}
