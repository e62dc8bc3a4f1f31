/*
 * Copies the local goal's weight, height, body fat, sex, age and target date into the fields that
 * a StackMobModel of class Goal carries.
 */
package com.valberen.weight.sync.model;

import com.stackmob.sdk.model.StackMobModel;

/**
 * Sync-side copy of the goal and body profile. The instance fields are the values StackMobModel
 * sends and receives.
 */
public class Goal extends StackMobModel {
	private double weight;
	private double height;
	private double fat;
	private long sex;
	private long age;
	private long datetarget;

	public Goal(com.valberen.weight.model.Goal goal) {
		super(Goal.class);
		weight = goal.getWeight();
		height = goal.getHeight();
		fat = goal.getFat();
		sex = goal.getSex();
		age = goal.getAge();
		datetarget = goal.getDateTarget();
	}
}
