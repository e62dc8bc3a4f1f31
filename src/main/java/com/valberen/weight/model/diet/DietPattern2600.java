/*
 * Implements IDietPattern with fixed strings. Fractions such as "4 1/2" are kept as display text
 * rather than as numbers.
 */
package com.valberen.weight.model.diet;

public class DietPattern2600 implements IDietPattern{
    @Override
    public String getGrainsCount() {
        return "9";
    }

    /**
     * The grains detail of 4 1/2 is half the grains count of 9. Grains are the only figures that
     * differ from DietPattern2400; every other getter returns the same string.
     */
    @Override
    public String getGrainsDetail() {
        return "4 1/2";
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
