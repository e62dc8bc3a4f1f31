/*
 * Workout callbacks: list by type, add an Exercise, show ads, and report fragment or data changes.
 */
package com.valberen.weight.activity.navigator;

import com.valberen.weight.model.Exercise;

public interface IWorkoutNavigator {
	public void goList(int type);
	public void onFragmentChage();
	public void onDataChage();
	public void onAdd(Exercise ex);
	public void showAds();

}
