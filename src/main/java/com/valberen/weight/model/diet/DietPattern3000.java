/*
 * Implements IDietPattern with constant strings and no state. Values such as "7 1/2" are display
 * text and cannot be parsed as plain numbers.
 */
package com.valberen.weight.model.diet;

public class DietPattern3000 implements IDietPattern{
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
     * Every getter matches DietPattern3200 except the two limits, which are 10 and 460 here
     * against 11 and 600 there.
     */
    @Override
    public String getLimitDetail1() {
        return "10";
    }

    @Override
    public String getLimitDetail2() {
        return "460";
    }
}
