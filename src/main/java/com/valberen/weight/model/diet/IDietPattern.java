/*
 * Declares the thirteen string getters that each DietPattern class implements with constants: two
 * for grains, six for vegetables, one each for fruits, dairy and protein, and two limit figures.
 */
package com.valberen.weight.model.diet;

public interface IDietPattern {
    public String getGrainsCount();
    public String getGrainsDetail();

    public String getVegetablesCount();
    public String getVegetablesDetail1();
    public String getVegetablesDetail2();
    public String getVegetablesDetail3();
    public String getVegetablesDetail4();
    public String getVegetablesDetail5();

    public String getFrutsCount();
    public String getDairyCount();
    public String getProteinCount();

    public String getLimitDetail1();
    public String getLimitDetail2();
}
