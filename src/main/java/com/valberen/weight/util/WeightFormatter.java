/*
 * Three independent display helpers: a lookup from numeric code strings to string resources, a
 * daily figure from a body-metric estimate scaled by a rate, and a text form of an amount in the
 * water unit that UnitManager currently reports.
 */
package com.valberen.weight.util;

import android.content.Context;

import com.valberen.weight.R;

/**
 * Formats weight-related values and labels.
 */
public class WeightFormatter {
    /**
     * Matches the exact string only: an unlisted code, or one with spaces or leading zeros, gives
     * null, and a null code throws NullPointerException.
     */
    public static String getLabelForCode(Context context, String code) {
        String label = null;
        if (code.equals("76")) {
            label = context.getString(R.string.label_fg_76);
        } else if (code.equals("88")) {
            label = context.getString(R.string.label_fg_88);
        } else if (code.equals("156")) {
            label = context.getString(R.string.label_fg_156);
        } else if (code.equals("78")) {
            label = context.getString(R.string.label_fg_78);
        } else if (code.equals("79")) {
            label = context.getString(R.string.label_fg_79);
        } else if (code.equals("17562")) {
            label = context.getString(R.string.label_fg_17562);
        } else if (code.equals("1642")) {
            label = context.getString(R.string.label_fg_1642);
        } else if (code.equals("1116")) {
            label = context.getString(R.string.label_fg_1116);
        } else if (code.equals("84")) {
            label = context.getString(R.string.label_fg_84);
        } else if (code.equals("17567")) {
            label = context.getString(R.string.label_fg_17567);
        } else if (code.equals("17561")) {
            label = context.getString(R.string.label_fg_17561);
        } else if (code.equals("80")) {
            label = context.getString(R.string.label_fg_80);
        } else if (code.equals("92")) {
            label = context.getString(R.string.label_fg_92);
        } else if (code.equals("95")) {
            label = context.getString(R.string.label_fg_95);
        } else if (code.equals("96")) {
            label = context.getString(R.string.label_fg_96);
        } else if (code.equals("93")) {
            label = context.getString(R.string.label_fg_93);
        } else if (code.equals("81")) {
            label = context.getString(R.string.label_fg_81);
        } else if (code.equals("94")) {
            label = context.getString(R.string.label_fg_94);
        } else if (code.equals("82")) {
            label = context.getString(R.string.label_fg_82);
        } else if (code.equals("236")) {
            label = context.getString(R.string.label_fg_236);
        } else if (code.equals("86")) {
            label = context.getString(R.string.label_fg_86);
        } else if (code.equals("77")) {
            label = context.getString(R.string.label_fg_77);
        }
        return label;
    }
    public static long calcMetricValue(double rate, long birthday, double height, long gender, double weight, long dateAdded) {
        // Age runs from birthday to dateAdded rather than to today, so an older entry uses the age
        // that held on its own date; the cast drops any fraction.
        long finalAge = (long) WeightUtil.ageAtDate(WeightUtil.longToDate(birthday), WeightUtil.longToDate(dateAdded));
        double metricRate = BodyMetrics.estimateBmr(height, weight, finalAge, gender);
        // longValue truncates toward zero, so a product of 1850.9 becomes 1850.
        return Double.valueOf(WeightUtil.multiplyPrecise(metricRate, rate)).longValue();
    }
    public static String formatWeightWithUnit(double weight){
        // Rounding and the division by 2.0 happen before the unit branch, so both branches format
        // the same scaled value.
        weight = WeightUtil.dividePrecise(WeightUtil.roundTwoPlaces(weight), 2.0);
        String weightString;
        // Only unit 1 goes through toRoundedFluidOunces, and only its whole part is shown; every
        // other unit uses formatOneDecimal. Both forms end with a space and getWaterUnitLabel.
        if (UnitManager.getWaterUnit() == 1L) {
            weight = UnitManager.toRoundedFluidOunces(weight);
            weightString = Double.valueOf(weight).longValue() + " " + UnitManager.getWaterUnitLabel();
        } else {
            weightString = WeightUtil.formatOneDecimal(weight) + " " + UnitManager.getWaterUnitLabel();
        }
        return weightString;
    }
}
