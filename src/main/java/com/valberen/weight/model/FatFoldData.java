/*
 * Carries seven skinfold readings between a calculator's input fields and its formula as a plain
 * bean; it is not a Model, so nothing here is saved. Every field starts at 0, so a reading that
 * was never set looks the same as one left blank, and a formula must treat 0 as missing rather
 * than as a measurement.
 */
package com.valberen.weight.model;

/**
 * Skinfold readings (mm) typed into the fold calculators; 0 means not entered.
 */
public class FatFoldData {
    /**
     * Each field is a thickness in millimetres; the class sets no range and keeps negative or very
     * large values as given.
     */
    private double chest;
    private double abdominal;
    private double thigh;
    private double tricep;
    private double subscapular;
    private double suprailiac;
    private double midaxillary;

    public double getChest() {
        return chest;
    }

    public void setChest(double chest) {
        this.chest = chest;
    }

    public double getAbdominal() {
        return abdominal;
    }

    public void setAbdominal(double abdominal) {
        this.abdominal = abdominal;
    }

    public double getThigh() {
        return thigh;
    }

    public void setThigh(double thigh) {
        this.thigh = thigh;
    }

    public double getTricep() {
        return tricep;
    }

    public void setTricep(double tricep) {
        this.tricep = tricep;
    }

    public double getSubscapular() {
        return subscapular;
    }

    public void setSubscapular(double subscapular) {
        this.subscapular = subscapular;
    }

    public double getSuprailiac() {
        return suprailiac;
    }

    public void setSuprailiac(double suprailiac) {
        this.suprailiac = suprailiac;
    }

    public double getMidaxillary() {
        return midaxillary;
    }

    public void setMidaxillary(double midaxillary) {
        this.midaxillary = midaxillary;
    }
}
