/*
 * Persists one food line of a diet plan, placed by plan, day and meal session, with a calorie
 * total and the nutrition of the food it was built from. The food constructor computes the total
 * as serving number times per-serving calories. DietItemFinal.saveFrom later copies this item's
 * day, session, calories and content into its own table.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.WeightUtil;

@Table(name = "DietItem")
public class DietItem extends Model{

    @Column(name = "day")
	private long day;

    @Column(name = "plan")
    private long plan;

	/**
	 * The food name is stored under the column name "weight", so raw queries must filter on that
	 * name.
	 */
	@Column(name = "weight")
	private String content;

	/**
	 * Calorie total for the line, stored in the column spelled "colories"; it is kept as an int,
	 * while foodCalories is a long.
	 */
	@Column(name = "colories")
	private int colories;

    /**
     * The food constructor leaves sync at 0; only setSync changes it.
     */
    @Column(name = "sync")
    private long sync;

    @Column(name = "session")
    private long session;

	@Column(name = "foodServingNum")
	private double foodServingNum;

	@Column(name = "foodNo")
	private String foodNo;

	@Column(name = "foodCalories")
	private long foodCalories;

	@Column(name = "foodProtein")
	private double foodProtein;

	@Column(name = "foodCarb")
	private double foodCarb;

	@Column(name = "foodFat")
	private double foodFat;

	@Column(name = "foodServings")
	private String foodServings;

    public DietItem()
    {
        super();
    }


    /**
     * servingNum is a whole number here even though foodServingNum is a double, so fractional
     * servings cannot come through this constructor.
     */
    public DietItem(long plan, long servingNum, Food food, long day, long session)
    {
        super();


        this.content = food.getName();
        // The product from multiplyPrecise is truncated toward zero into an int, so 3 servings of
        // a 125-calorie food give 375.
        this.colories = Double.valueOf(WeightUtil.multiplyPrecise(servingNum, food.getCalories())).intValue();
        this.day = day;
        this.session = session;

        this.foodServingNum = servingNum;
        this.foodNo = food.getNo();
        this.foodCalories = food.getCalories();
        this.foodProtein = food.getProtein();
        this.foodCarb = food.getCarb();
        this.foodFat = food.getFat();
        this.foodServings = food.getServing();
        this.plan = plan;
    }


	public long getDay() {
		return day;
	}

	public void setDay(long day) {
		this.day = day;
	}


    public long getPlan() {
        return plan;
    }

    public void setPlan(long plan) {
        this.plan = plan;
    }

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}


	public int getColories() {
		return colories;
	}

	public void setColories(int colories) {
		this.colories = colories;
	}


	public long getSync() {
		return sync;
	}

	public void setSync(long sync) {
		this.sync = sync;
	}


	public long getSession() {
		return session;
	}

	public void setSession(long session) {
		this.session = session;
	}

	public double getFoodServingNum() {
		return foodServingNum;
	}

	public void setFoodServingNum(double foodServingNum) {
		this.foodServingNum = foodServingNum;
	}

	public String getFoodServings() {
		return foodServings;
	}

	public void setFoodServings(String foodServings) {
		this.foodServings = foodServings;
	}

	public String getFoodNo() {
		return foodNo;
	}

	public void setFoodNo(String foodNo) {
		this.foodNo = foodNo;
	}

	public long getFoodCalories() {
		return foodCalories;
	}

	public void setFoodCalories(long foodCalories) {
		this.foodCalories = foodCalories;
	}

	public double getFoodProtein() {
		return foodProtein;
	}

	public void setFoodProtein(double foodProtein) {
		this.foodProtein = foodProtein;
	}

	public double getFoodCarb() {
		return foodCarb;
	}

	public void setFoodCarb(double foodCarb) {
		this.foodCarb = foodCarb;
	}

	public double getFoodFat() {
		return foodFat;
	}

	public void setFoodFat(double foodFat) {
		this.foodFat = foodFat;
	}
}
