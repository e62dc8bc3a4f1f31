/*
 * A plain mutable holder for one weight entry: overall, morning, noon and night weights, a
 * progress value, a long date, diary text, fat and four body measurements. The copying constructor
 * fills every field from a Weight through its getters. The no-argument constructor leaves every
 * double at 0.0, the date at 0 and the diary null until the setters fill them. Weights collects
 * these holders in a list.
 */
package com.valberen.weight.model;

public class WeightBean {
	private double weight;
	private double weightMorning;
	private double weightNoon;
	private double weightNight;
	private double progress;
	/**
	 * A long here, while the sync-side WeightBean keeps the date as an int.
	 */
	private long dateAdded;
	private String diary;
	private double fat;
	private double waist;
	private double wrist;
	private double hip;
	private double forearm;
	
	public WeightBean()
	{		
	}

	/**
	 * Copies all twelve values when the bean is built, so later changes to w do not reach this
	 * bean. A null w throws NullPointerException.
	 */
	public WeightBean(Weight w)
	{
		this.weight=w.getWeight();
		this.weightMorning=w.getWeightMorning();
		this.weightNoon=w.getWeightNoon();
		this.weightNight=w.getWeightNight();
		this.progress=w.getProgress();
		this.dateAdded=w.getDateAdded();
		this.diary=w.getDiary();
		this.fat=w.getFat();
		this.waist=w.getWaist();
		this.wrist=w.getWrist();
		this.hip=w.getHip();
		this.forearm=w.getForearm();
	}
	
	public double getWeight(){
		return this.weight;
	}
	
	public void setWeight(double weight){
		this.weight=weight;
	}
	
	public double getWeightMorning(){
		return this.weightMorning;
	}
	
	public void setWeightMorning(double weight){
		this.weightMorning=weight;
	}
	
	public double getWeightNoon(){
		return this.weightNoon;
	}
	
	public void setWeightNoon(double weight){
		this.weightNoon=weight;
	}
	
	public double getWeightNight(){
		return this.weightNight;
	}
	
	public void setWeightNight(double weight){
		this.weightNight=weight;
	}
	
	public double getProgress(){
		return this.progress;
	}
	
	public void setProgress(double progress){
		this.progress=progress;
	}
	
	public long getDateAdded(){
		return this.dateAdded;
	}
	
	public void setDateAdded(long dateAdded){
		this.dateAdded=dateAdded;
	}
	
	public String getDiary(){
		return this.diary;
	}
	
	public void setDiary(String diary){
		this.diary=diary;
	}
	
	public double getFat(){
		return this.fat;
	}
	
	public void setFat(double fat){
		this.fat=fat;
	}
	
	public double getWaist(){
		return this.waist;
	}
	
	public void setWaist(double waist){
		this.waist=waist;
	}
	
	public double getWrist(){
		return this.wrist;
	}
	
	public void setWrist(double wrist){
		this.wrist=wrist;
	}
	
	public double getHip(){
		return this.hip;
	}
	
	public void setHip(double hip){
		this.hip=hip;
	}
	
	public double getForearm(){
		return this.forearm;
	}
	
	public void setForearm(double forearm){
		this.forearm=forearm;
	}
}
