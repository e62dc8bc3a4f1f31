/*
 * Marker interface for the diet plan history screen's navigator; it declares no methods.
 */
package com.valberen.weight.activity.navigator;

public interface IDietPlanHistoryNavigator {

}
