/*
 * Message object holding an int code, with AFTER_SAVE and RESET defined here, plus an optional
 * food number and content string that stay null until their setters run.
 */
package com.valberen.weight.activity.event;

public class FoodEvent {
	public static final int AFTER_SAVE = 1;
	public static final int RESET= 2;
	private int value;
	private String foodNo;
	private String content;

	public FoodEvent(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getFoodNo() {
		return foodNo;
	}

	public void setFoodNo(String foodNo) {
		this.foodNo = foodNo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
