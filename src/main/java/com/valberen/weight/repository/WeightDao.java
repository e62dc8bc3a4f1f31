/*
 * Fetches Weight rows in an inclusive date range that have a positive value for a chosen column,
 * and converts stored column values to display units through UnitManager.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;

import java.util.List;

public class WeightDao {

    public static List<Weight> getWeightsInRange(String col, long from, long to) {
        // For BMI and fat the filter falls back to the weight column, so rows need a positive
        // weight.
        if (Weight.COL_BMI.equals(col) || Weight.COL_FAT.equals(col)) {
            col = Weight.COL_WEIGHT;
        } else if (Weight.COL_WHR.equals(col)) {
            // For WHR the column text becomes a compound test; with the appended ">0" the clause
            // reads waist>0 and hip>0, requiring both measurements.
            col = Weight.COL_WAIST + ">0 and " + Weight.COL_HIP;
        }

        return new Select().from(Weight.class)
                .where("dateAdded>=? and dateAdded<=? and " + col + ">0", from, to)
                .orderBy("dateAdded asc").execute();
    }

    /**
     * Weight columns go through toDisplayWeight and body measurements through toDisplayHeight; any
     * other column returns the value unchanged.
     */
    public static double convertWeightValue(String col, double value) {
        if (Weight.COL_WEIGHT.equals(col) ||
                Weight.COL_WEIGHT_MORNING.equals(col) ||
                Weight.COL_WEIGHT_NOON.equals(col) ||
                Weight.COL_WEIGHT_NIGHT.equals(col)) {
            value = UnitManager.toDisplayWeight(value);
        } else if (Weight.COL_BUST.equals(col) || Weight.COL_CHEST.equals(col)
                || Weight.COL_BELLY.equals(col) || Weight.COL_THIGHS.equals(col)
                || Weight.COL_WAIST.equals(col) || Weight.COL_WRIST.equals(col)
                || Weight.COL_HIP.equals(col) || Weight.COL_FOREAM.equals(col)
                || Weight.COL_BICEP.equals(col) || Weight.COL_NECK.equals(col)) {
            value = UnitManager.toDisplayHeight(value);
        }
        return value;
    }
}
