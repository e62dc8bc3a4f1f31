/*
 * Returns one diet pattern's figures as constant strings through IDietPattern. Mixed fractions
 * like "3 1/2" are text, so callers must not parse them as integers.
 */
package com.valberen.weight.model.diet;

public class DietPattern2800 implements IDietPattern{
    /**
     * Grains (10 and 5), fruits (2 1/2), dairy (3) and protein (7) match DietPattern3000. The
     * vegetables and both limits differ.
     */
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
        return "3 1/2";
    }

    @Override
    public String getVegetablesDetail1() {
        return "2 1/2";
    }

    @Override
    public String getVegetablesDetail2() {
        return "7";
    }

    @Override
    public String getVegetablesDetail3() {
        return "2 1/2";
    }

    @Override
    public String getVegetablesDetail4() {
        return "7";
    }

    @Override
    public String getVegetablesDetail5() {
        return "5 1/2";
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

    @Override
    public String getLimitDetail1() {
        return "8";
    }

    @Override
    public String getLimitDetail2() {
        return "400";
    }
}
