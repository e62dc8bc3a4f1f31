/*
 * Timeline callbacks: open detail for a date given as a string, or add one for a date given as a
 * long.
 */
package com.valberen.weight.activity.navigator;

public interface ITimelineNavigator {
	public void onDetail(String date);
	public void onAdd(long date);
}
