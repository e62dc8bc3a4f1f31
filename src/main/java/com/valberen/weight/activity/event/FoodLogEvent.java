/*
 * Message object whose int value picks an action, with codes 1 to 5 defined as constants, carrying
 * the context the receiver needs: a Food, a food number, a log id, a date, a time period and a
 * source. Only value is set by the constructor, so the long fields read 0 and the references null
 * until set. SRC_PLAN_TEMP and SRC_PLAN_ACT reuse the numbers 1 and 2, so a code only has meaning
 * next to the field it is compared with.
 */
package com.valberen.weight.activity.event;

import com.valberen.weight.model.Food;

public class FoodLogEvent {
	public static final int GO_DETAIL=1;
	public static final int INIT_DATA=2;
	public static final int CLOSE_SLIDE=3;
	public static final int SHOW_DETAIL=4;
	public static final int CLOSE_RECENT_LIST=5;
	
	public static final int SRC_PLAN_TEMP=1;
	public static final int SRC_PLAN_ACT=2;
	
	private int value;
	
	private long timePeriod;
	private long date;
	private long logId;
	private Food food;
	private String foodNo;
	private long source;

	public FoodLogEvent(int value) {
		this.value = value;

	}

	public Food getFood() {
		return food;
	}

	public void setFood(Food food) {
		this.food = food;
	}
	
	
	public void setFoodNo(String foodNo) {
		this.foodNo = foodNo;
	}

	public String getFoodNo() {
		return foodNo;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public long getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(long timePeriod) {
		this.timePeriod = timePeriod;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getLogId() {
		return logId;
	}

	public void setLogId(long logId) {
		this.logId = logId;
	}

	public long getSource() {
		return source;
	}

	public void setSource(long source) {
		this.source = source;
	}
	
	
}
