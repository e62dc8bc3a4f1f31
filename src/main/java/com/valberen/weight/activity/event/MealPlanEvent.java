/*
 * Message object holding an int code, with codes 1 to 12 and BACK defined here, plus a day number
 * and an untyped param. day reads 0 and param null until their setters run.
 */
package com.valberen.weight.activity.event;

public class MealPlanEvent {
	public static final int PLAN_LIST_REFRESH = 1;
	public static final int PLAN_MEAL_DELETE = 2;
	public static final int PLAN_DAY_DETAIL = 3;
	public static final int PLAN_DAY_DETAIL_BACK = 4;
	public static final int PLAN_MEAL_CHANGE = 5;
	public static final int PLAN_MEAL_PICK_DONE = 6;
	public static final int MENU_REFRESH = 7;
	public static final int PLAN_MEAL_COPY = 8;
	public static final int PLAN_MEAL_SAVE_AS = 9;
	public static final int PLAN_MEAL_SAVE_AS_INIT = 10;
	public static final int RECIPE_ALBUM_CHANGE = 11;
	public static final int PLAN_NEW = 12;
	
	/**
	 * BACK stands apart at 20, so the numbers 13 to 19 belong to none of the codes defined here.
	 */
	public static final int BACK = 20;
	
	private int value;
	private int day;
	/**
	 * Held as Object, so a receiver must cast it, and which type goes with which code is not fixed
	 * by this class.
	 */
	private Object param;

	public MealPlanEvent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setParam(Object param) {
		this.param = param;
	}

	public Object getParam() {
		return param;
	}
}
