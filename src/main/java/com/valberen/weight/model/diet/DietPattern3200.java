/*
 * Supplies this pattern's figures as constant strings through IDietPattern. Apart from the two
 * limits, it returns the same values as DietPattern3000.
 */
package com.valberen.weight.model.diet;

public class DietPattern3200 implements IDietPattern{
    @Override
    public String getGrainsCount() {
        return "10";
    }

    @Override
    public String getGrainsDetail() {
        return "5";
    }

    @Override
    public String getVegetablesCount() {
        return "4";
    }

    @Override
    public String getVegetablesDetail1() {
        return "2 1/2";
    }

    @Override
    public String getVegetablesDetail2() {
        return "7 1/2";
    }

    @Override
    public String getVegetablesDetail3() {
        return "3";
    }

    @Override
    public String getVegetablesDetail4() {
        return "8";
    }

    @Override
    public String getVegetablesDetail5() {
        return "7";
    }

    @Override
    public String getFrutsCount() {
        return "2 1/2";
    }

    @Override
    public String getDairyCount() {
        return "3";
    }

    @Override
    public String getProteinCount() {
        return "7";
    }

    /**
     * The two limit values, 11 and 600, are the only ones that set this class apart from
     * DietPattern3000. Both are the largest among the DietPattern classes alongside it.
     */
    @Override
    public String getLimitDetail1() {
        return "11";
    }

    @Override
    public String getLimitDetail2() {
        return "600";
    }
}
