/*
 * Navigation callbacks around DietPlan: list or show actions by an int type, set up, view detail
 * or plan, and goGuild.
 */
package com.valberen.weight.activity.navigator;

import com.valberen.weight.model.DietPlan;

public interface IDietNavigator {
	public void goList(int type);
	public void goSetup(DietPlan plan);
	public void goDetail(DietPlan plan);
	public void goGuild();
	public void showActions(int type);
	public void goPlan(DietPlan plan);
}
