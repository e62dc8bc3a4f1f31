/*
 * Implements IDietPattern with constant strings. Values with a fraction, such as "5 1/2", are text
 * only and cannot be parsed as plain integers.
 */
package com.valberen.weight.model.diet;

public class DietPattern2000 implements IDietPattern{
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
     * Fruits, protein and both limit figures are higher than in DietPattern1800. Every grains and
     * vegetable getter returns the same string as there.
     */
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
        return "5 1/2";
    }

    @Override
    public String getLimitDetail1() {
        return "6";
    }

    @Override
    public String getLimitDetail2() {
        return "230";
    }
}
