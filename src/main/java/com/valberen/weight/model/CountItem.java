/*
 * Persists one ActiveAndroid row per logged calorie entry, with a title, a calorie count and a
 * date. When the entry is built from a food or a recipe map, it also keeps that source's
 * per-serving nutrition. The food and map constructors derive count as serving number times
 * per-serving calories, while the other constructors leave the nutrition fields at zero or null.
 * isValid reports the first rule an entry breaks before it is saved, and compareTo lets lists of
 * entries sort by date.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.util.RecipeInfo;
import com.valberen.weight.util.WeightUtil;

import java.util.Map;

@Table(name = "CountItem")
public class CountItem extends Model implements Comparable<CountItem>{

	@Column(name = "title")
	private String title;

	@Column(name = "count")
	private long count;

	@Column(name = "dateAdded")
	private long dateAdded;

	@Column(name = "target")
	private long target;

	@Column(name = "timePeriod")
	private long timePeriod;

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


	@Column(name = "planItemId")
	private long planItemId;

	@Column(name = "type")
	private long type;

	/**
	 * Starts dateAdded at WeightUtil's value for today; every other field keeps its Java default
	 * until it is set.
	 */
	public CountItem()
	{
		super();

		this.dateAdded = WeightUtil.getTodayDate();
	}

	/**
	 * Sets only title, count and dateAdded; target, timePeriod, planItemId, type and all food
	 * fields stay zero or null.
	 */
	public CountItem(String title, long count, long dateAdded)
	{
		super();
		this.title = title;
		this.count = count;
		this.dateAdded = dateAdded;
	}

    public CountItem(double servingNum, Food food, long dateAdded, long timePeriod, long target)
	{
		super();

		this.title = food.getName();
        // The value from multiplyPrecise is truncated toward zero by longValue, so a product of
        // 315.6 gives a count of 315, and any product under 1 gives 0, which isValid then refuses.
        this.count = Double.valueOf(WeightUtil.multiplyPrecise(servingNum, food.getCalories())).longValue();

        this.dateAdded = dateAdded;
		this.target = target;
		this.timePeriod = timePeriod;

		this.foodServingNum = servingNum;
		this.foodNo = food.getNo();
		this.foodCalories = food.getCalories();
        this.foodProtein = food.getProtein();
        this.foodCarb = food.getCarb();
        this.foodFat = food.getFat();
		this.foodServings = food.getServing();
	}

    public CountItem(double servingNum, Map map, long dateAdded, long timePeriod, long target)
    {
        super();

        // All recipe values are read through RecipeInfo, so the map's layout is whatever
        // RecipeInfo expects.
        RecipeInfo recipeInfo = new RecipeInfo(map);

        this.title = recipeInfo.getTitle();
        this.foodNo = recipeInfo.getRecipeId();
        // foodCalories must be set before the next line, which multiplies it by servingNum; if the
        // two lines were swapped, count would be computed from zero.
        this.foodCalories = recipeInfo.getCalories();
        this.count = Double.valueOf(WeightUtil.multiplyPrecise(servingNum, this.foodCalories)).longValue();

        this.foodProtein = recipeInfo.getProtein();
        this.foodCarb = recipeInfo.getCarbohydrates();
        this.foodFat = recipeInfo.getFat();
        // The recipe's serving count is turned into text so it fits the same column that the food
        // constructor fills with the food's serving description.
        this.foodServings = String.valueOf(recipeInfo.getServings());

        this.dateAdded = dateAdded;
        this.target = target;
        this.timePeriod = timePeriod;

        this.foodServingNum = servingNum;

    }

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public long getDateAdded() {
		return dateAdded;
	}

	public void setDateAdded(long dateAdded) {
		this.dateAdded = dateAdded;
	}


	public double getFoodFat() {
		return foodFat;
	}

	public void setFoodFat(double foodFat) {
		this.foodFat = foodFat;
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

	public long getTarget() {
		return target;
	}

	public void setTarget(long target) {
		this.target = target;
	}

	public double getFoodServingNum()
	{
		return foodServingNum;
	}

	public void setFoodServingNum(double foodServingNum)
	{
		this.foodServingNum = foodServingNum;
	}

	public long getTimePeriod() {
		return timePeriod;
	}

	public void setTimePeriod(long timePeriod) {
		this.timePeriod = timePeriod;
	}

	public void setPlanItemId(long planItemId) {this.planItemId = planItemId;}

	public long getPlanItemId() {
		return planItemId;
	}

	/**
	 * Looks up the saved row with this id through ActiveAndroid's static Model.load for this
	 * table.
	 */
	public static CountItem load(long id){
		return load(CountItem.class, id);
	}

	public static void delete(long id)
	{
		delete(CountItem.class, id);
	}

	/**
	 * Returns the message for the first failed check, tested in the order title, count, date, or
	 * null when all pass. A title of only spaces counts as empty, and only a count of exactly zero
	 * is refused.
	 */
	public String isValid(){
		if (this.title == null || this.title.trim().length() == 0){
			return "Title cannot be empty!";
		}

		if(this.count == 0)
		{
			return "Calorie cannot be zero!";
		}

		if(this.dateAdded <= 0){
			return "Date cannot be empty!";
		}

		return null;
	}

	public long getType() {
		return type;
	}

	public void setType(long type) {
		this.type = type;
	}

	/**
	 * Orders by dateAdded ascending. The long values are compared directly rather than subtracted.
	 */
	@Override
	public int compareTo(CountItem o) {
		return dateAdded < o.getDateAdded() ? -1 : (dateAdded == o.getDateAdded() ? 0 : 1);
	}
}
