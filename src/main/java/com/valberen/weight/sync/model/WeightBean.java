/*
 * The wire form of a weight entry, with property names in lowercase, such as dateadded and
 * weightmorning. The constructor that takes a Weight and getOrignWeight copy the same twelve
 * values in opposite directions. SyncDownService reads dateadded to choose which local rows to
 * delete, then saves the result of getOrignWeight. SyncInstantService builds these beans from
 * local Weight entries. The date is stored as an int, so the conversion narrows it on the way in
 * and widens it on the way out.
 */
package com.valberen.weight.sync.model;

import com.valberen.weight.model.Weight;

public class WeightBean {
	/**
	 * An int, while Weight's date getter returns a value that this class casts down, as the
	 * constructor shows.
	 */
	private int dateadded;
	private double weight;
	private double weightmorning;
	private double weightnoon;
	private double weightnight;
	private double progress;
	private String diary;
	private double fat;
	private double waist;
	private double wrist;
	private double hip;
	private double forearm;

	public WeightBean() {
	}

	/**
	 * The wire form of an app-side entry, the reverse of getOrignWeight.
	 */
	public WeightBean(Weight ow) {
		// The cast keeps only the low 32 bits. A date inside int range round-trips unchanged, but
		// a larger value such as 4294967296 (2^32) becomes 0.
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

	public double getWeight() {
		return this.weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public double getProgress() {
		return this.progress;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public String getDiary() {
		return this.diary;
	}

	public void setDiary(String diary) {
		this.diary = diary;
	}

	public double getFat() {
		return this.fat;
	}

	public void setFat(double fat) {
		this.fat = fat;
	}

	public double getWaist() {
		return this.waist;
	}

	public void setWaist(double waist) {
		this.waist = waist;
	}

	public double getWrist() {
		return this.wrist;
	}

	public void setWrist(double wrist) {
		this.wrist = wrist;
	}

	public double getHip() {
		return this.hip;
	}

	public void setHip(double hip) {
		this.hip = hip;
	}

	public double getForearm() {
		return this.forearm;
	}

	public void setForearm(double forearm) {
		this.forearm = forearm;
	}

	/**
	 * These accessor names follow the lowercase field names, unlike getWeightMorning and similar
	 * names on the model WeightBean.
	 */
	public double getWeightmorning() {
		return weightmorning;
	}

	public void setWeightmorning(double weightmorning) {
		this.weightmorning = weightmorning;
	}

	public double getWeightnoon() {
		return weightnoon;
	}

	public void setWeightnoon(double weightnoon) {
		this.weightnoon = weightnoon;
	}

	public double getWeightnight() {
		return weightnight;
	}

	public void setWeightnight(double weightnight) {
		this.weightnight = weightnight;
	}

	public int getDateadded() {
		return dateadded;
	}

	public void setDateadded(int dateadded) {
		this.dateadded = dateadded;
	}
	
	/**
	 * Returns a new, unsaved Weight, and the caller must call save(). The int date is widened back
	 * to long, and the sync field is not set here.
	 */
	public Weight getOrignWeight() {
		Weight ow = new Weight();
		ow.setDateAdded(getDateadded());
		ow.setWeight(getWeight());
		ow.setWeightMorning(getWeightmorning());
		ow.setWeightNoon(getWeightnoon());
		ow.setWeightNight(getWeightnight());
		ow.setProgress(getProgress());
		ow.setFat(getFat());
		ow.setWaist(getWaist());
		ow.setWrist(getWrist());
		ow.setHip(getHip());
		ow.setForearm(getForearm());
		ow.setDiary(getDiary());
		return ow;
	}
}
