/*
 * Returns fixed diet-pattern figures as display strings through IDietPattern, with no state and no
 * computation. Grains and all the vegetable figures match DietPattern2000.
 */
package com.valberen.weight.model.diet;

public class DietPattern1800 implements IDietPattern{
    @Override
    public String getGrainsCount() {
        return "6";
    }

    @Override
    public String getGrainsDetail() {
        return "3";
    }

    @Override
    public String getVegetablesCount() {
        return "2 1/2";
    }

    @Override
    public String getVegetablesDetail1() {
        return "1 1/2";
    }

    @Override
    public String getVegetablesDetail2() {
        return "5 1/2";
    }

    @Override
    public String getVegetablesDetail3() {
        return "1 1/2";
    }

    @Override
    public String getVegetablesDetail4() {
        return "5";
    }

    @Override
    public String getVegetablesDetail5() {
        return "4";
    }

    /**
     * Fruits (1 1/2), protein (5) and both limits (5 and 160) are what separate this class from
     * DietPattern2000, which returns 2, 5 1/2, 6 and 230.
     */
    @Override
    public String getFrutsCount() {
        return "1 1/2";
    }

    @Override
    public String getDairyCount() {
        return "3";
    }

    @Override
    public String getProteinCount() {
        return "5";
    }

    @Override
    public String getLimitDetail1() {
        return "5";
    }

    @Override
    public String getLimitDetail2() {
        return "160";
    }
}
