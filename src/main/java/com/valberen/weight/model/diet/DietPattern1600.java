/*
 * Supplies one diet pattern's figures through IDietPattern, with every getter returning a constant
 * string. Some values are mixed fractions such as "1 1/2", so Integer.parseInt would throw
 * NumberFormatException on them.
 */
package com.valberen.weight.model.diet;

public class DietPattern1600 implements IDietPattern{
    @Override
    public String getGrainsCount() {
        return "5";
    }

    @Override
    public String getGrainsDetail() {
        return "3";
    }

    @Override
    public String getVegetablesCount() {
        return "2";
    }

    @Override
    public String getVegetablesDetail1() {
        return "1 1/2";
    }

    @Override
    public String getVegetablesDetail2() {
        return "4";
    }

    @Override
    public String getVegetablesDetail3() {
        return "1";
    }

    @Override
    public String getVegetablesDetail4() {
        return "4";
    }

    @Override
    public String getVegetablesDetail5() {
        return "3 1/2";
    }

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

    /**
     * At 120, this is the smallest limit detail 2 among the DietPattern classes. The figure never
     * falls as the pattern number grows and reaches 600 in DietPattern3200.
     */
    @Override
    public String getLimitDetail2() {
        return "120";
    }
}
