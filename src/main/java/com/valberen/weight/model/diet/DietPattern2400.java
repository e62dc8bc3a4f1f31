/*
 * Returns this pattern's figures as constant strings through IDietPattern. The class holds no
 * state, so any instance gives the same answers.
 */
package com.valberen.weight.model.diet;

public class DietPattern2400 implements IDietPattern{
    /**
     * This class is identical to DietPattern2600 apart from grains: 8 and 4 here, against 9 and 4
     * 1/2 there. Both classes return 330 for limit detail 2.
     */
    @Override
    public String getGrainsCount() {
        return "8";
    }

    @Override
    public String getGrainsDetail() {
        return "4";
    }

    @Override
    public String getVegetablesCount() {
        return "3";
    }

    @Override
    public String getVegetablesDetail1() {
        return "2";
    }

    @Override
    public String getVegetablesDetail2() {
        return "6";
    }

    @Override
    public String getVegetablesDetail3() {
        return "2";
    }

    @Override
    public String getVegetablesDetail4() {
        return "6";
    }

    @Override
    public String getVegetablesDetail5() {
        return "5";
    }

    @Override
    public String getFrutsCount() {
        return "2";
    }

    @Override
    public String getDairyCount() {
        return "3";
    }

    @Override
    public String getProteinCount() {
        return "6 1/2";
    }

    @Override
    public String getLimitDetail1() {
        return "7";
    }

    @Override
    public String getLimitDetail2() {
        return "330";
    }
}
