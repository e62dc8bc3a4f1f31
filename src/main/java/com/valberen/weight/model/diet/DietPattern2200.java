/*
 * Gives this pattern's figures as fixed strings through IDietPattern, with nothing computed at run
 * time. The vegetable count and its five details match DietPattern2400 and DietPattern2600.
 */
package com.valberen.weight.model.diet;

public class DietPattern2200 implements IDietPattern{
    @Override
    public String getGrainsCount() {
        return "7";
    }

    /**
     * The grains detail of 3 1/2 is half the grains count of 7, which is why this class needs a
     * fraction here.
     */
    @Override
    public String getGrainsDetail() {
        return "3 1/2";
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
        return "6";
    }

    @Override
    public String getLimitDetail1() {
        return "6";
    }

    @Override
    public String getLimitDetail2() {
        return "270";
    }
}
