package com.valberen.weight.sync.model;

import com.stackmob.sdk.model.StackMobModel;

/**
 * Sync-side copy of a weight entry. The instance fields are the values StackMobModel sends and
 * receives, so renaming one changes what is synced.
 */
public class Weight extends StackMobModel{
	private double weight;
	private double progress;
	private String diary;
	private double fat;
	private double waist;
	private double wrist;
	private double hip;
	private double forearm;
	private double weightmorning;
	private double weightnoon;
	private double weightnight;
	/**
	 * Kept as an int and passed unchanged to the app model's setDateAdded, so both sides must use
	 * the same encoding for this value.
	 */
	private int dateadded;
	
	/**
	 * Passing the class tells StackMobModel which type this object is.
	 */
	public Weight() {
		super(Weight.class);
	}

	/**
	 * The sync copy of an app-side entry, the reverse of getOrignWeight.
	 */
	public Weight(com.valberen.weight.model.Weight ow) {
		this();
		dateadded = (int) ow.getDateAdded();
		weight = ow.getWeight();
		weightmorning = ow.getWeightMorning();
		weightnoon = ow.getWeightNoon();
		weightnight = ow.getWeightNight();
		progress = ow.getProgress();
		fat = ow.getFat();
		waist = ow.getWaist();
		wrist = ow.getWrist();
		hip = ow.getHip();
		forearm = ow.getForearm();
		diary = ow.getDiary();
	}

	/**
	 * @return the weight
	 */
	public double getWeight() {
		return weight;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(double weight) {
		this.weight = weight;
	}
	/**
	 * @return the progress
	 */
	public double getProgress() {
		return progress;
	}
	/**
	 * @param progress the progress to set
	 */
	public void setProgress(double progress) {
		this.progress = progress;
	}
	/**
	 * @return the diary
	 */
	public String getDiary() {
		return diary;
	}
	/**
	 * @param diary the diary to set
	 */
	public void setDiary(String diary) {
		this.diary = diary;
	}
	/**
	 * @return the fat
	 */
	public double getFat() {
		return fat;
	}
	/**
	 * @param fat the fat to set
	 */
	public void setFat(double fat) {
		this.fat = fat;
	}
	/**
	 * @return the waist
	 */
	public double getWaist() {
		return waist;
	}
	/**
	 * @param waist the waist to set
	 */
	public void setWaist(double waist) {
		this.waist = waist;
	}
	/**
	 * @return the wrist
	 */
	public double getWrist() {
		return wrist;
	}
	/**
	 * @param wrist the wrist to set
	 */
	public void setWrist(double wrist) {
		this.wrist = wrist;
	}
	/**
	 * @return the hip
	 */
	public double getHip() {
		return hip;
	}
	/**
	 * @param hip the hip to set
	 */
	public void setHip(double hip) {
		this.hip = hip;
	}
	/**
	 * @return the forearm
	 */
	public double getForearm() {
		return forearm;
	}
	/**
	 * @param forearm the forearm to set
	 */
	public void setForearm(double forearm) {
		this.forearm = forearm;
	}
	/**
	 * @return the weightmorning
	 */
	public double getWeightmorning() {
		return weightmorning;
	}
	/**
	 * @param weightmorning the weightmorning to set
	 */
	public void setWeightmorning(double weightmorning) {
		this.weightmorning = weightmorning;
	}
	/**
	 * @return the weightnoon
	 */
	public double getWeightnoon() {
		return weightnoon;
	}
	/**
	 * @param weightnoon the weightnoon to set
	 */
	public void setWeightnoon(double weightnoon) {
		this.weightnoon = weightnoon;
	}
	/**
	 * @return the weightnight
	 */
	public double getWeightnight() {
		return weightnight;
	}
	/**
	 * @param weightnight the weightnight to set
	 */
	public void setWeightnight(double weightnight) {
		this.weightnight = weightnight;
	}
	/**
	 * @return the dateadded
	 */
	public int getDateadded() {
		return dateadded;
	}
	/**
	 * @param dateadded the dateadded to set
	 */
	public void setDateadded(int dateadded) {
		this.dateadded = dateadded;
	}
	
	/**
	 * Returns a new app-side object on every call and copies each synced field across by hand. A
	 * field added to this class is dropped here unless a matching setter call is added. No
	 * StackMob object id is copied.
	 */
	public com.valberen.weight.model.Weight getOrignWeight(){
		//Converts to the app's own Weight model
		com.valberen.weight.model.Weight ow = new com.valberen.weight.model.Weight();
		ow.setDateAdded(this.getDateadded());
		ow.setWeight(this.getWeight());
		ow.setWeightMorning(this.getWeightmorning());
		ow.setWeightNoon(this.getWeightnoon());
		ow.setWeightNight(this.getWeightnight());
		ow.setProgress(this.getProgress());
		ow.setFat(this.getFat());
		ow.setWaist(this.getWaist());
		ow.setWrist(this.getWrist());
		ow.setHip(this.getHip());
		ow.setForearm(this.getForearm());
		// The diary is the only reference-type value; a null diary is passed through unchanged.
		ow.setDiary(this.getDiary());
		return ow;
	}
}
