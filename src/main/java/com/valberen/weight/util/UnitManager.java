/*
 * Keeps the user's weight, height and water units in static fields backed by preferences, and
 * converts values between stored and display form. init must run first: it records appContext,
 * resets the weight and height fields to -1 so they are reread, and then loads all three units.
 * Weight codes are 1 for lb, 2 for kg and 3 for st. Height codes are 1 for cm and 2 for in. Water
 * code 1 shows ml, and any other value shows oz. When no weight or height unit has been saved yet,
 * each is derived from an older single unit setting and then saved.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valberen.weight.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UnitManager {
    /**
     * A value of -1 means "not loaded". The getters read preferences only while the value is
     * negative.
     */
    public static int weightUnit = -1;
    public static int heightUnit = -1;
    public static int waterUnit = 1;
    public static Context appContext;

    public static void init(Context context) {
        weightUnit = -1;
        heightUnit = -1;

        UnitManager.appContext = context;
        getHeightUnit();
        getWeightUnit();
        getWaterUnit();
    }

    private static int readLegacyUnitSetting() {
        // The older setting lives in a separate "worktrack_setting" preferences file under
        // "PARAM_UNIT", with 0 as the default.
        SharedPreferences preferences = appContext.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        return preferences.getInt("PARAM_UNIT", 0);
    }
    
    public static void setWaterUnit(int unit) {
        waterUnit = unit;
        // Updates the static field before saving, so getWaterUnitLabel reflects the change at
        // once.
        SettingsPrefs.putIntSetting("UNIT_WATER", waterUnit);
    }

    public static long getWaterUnit() {
        // Unlike the weight and height getters, this rereads the setting on every call and
        // refreshes the static field; the default is 1, meaning ml.
        waterUnit = SettingsPrefs.getIntSetting("UNIT_WATER", 1);
        return waterUnit;
    }

    public static long getWeightUnit() {
        if(weightUnit < 0) {
            weightUnit = WeightUtil.getIntPref(appContext, "UNIT_WEIGHT", -1);

            // no stored weight unit yet: derive it from the legacy unit setting
            if (weightUnit < 0) {
                int currentUnit = readLegacyUnitSetting();
                // A legacy value of 0 maps to kg (2), and the height getter maps it to cm (1). Any
                // other legacy value maps to lb (1) and in (2).
                if (currentUnit == 0) {
                    weightUnit = 2;
                } else {
                    weightUnit = 1;
                }

                // Saving the derived unit means later reads find UNIT_WEIGHT directly and skip the
                // legacy lookup.
                WeightUtil.putIntPref(appContext, "UNIT_WEIGHT", weightUnit);
            }
        }
        return weightUnit;
    }

    public static long getHeightUnit() {
        if(heightUnit < 0) {
            heightUnit = WeightUtil.getIntPref(appContext, "UNIT_HEIGHT", -1);

            // no stored height unit yet: derive it from the legacy unit setting
            if (heightUnit < 0) {
                int currentUnit = readLegacyUnitSetting();
                if (currentUnit == 0) {
                    heightUnit = 1;
                } else {
                    heightUnit = 2;
                }

                WeightUtil.putIntPref(appContext, "UNIT_HEIGHT", heightUnit);
            }
        }
        return heightUnit;
    }

    /**
     * Kilograms pass through unchanged, pounds go through WeightUtil.roundTwoPlaces, and stone
     * goes through WeightUtil.toStone.
     */
    public static double toDisplayWeight(double weight) {
        double result = weight;

        long unit = getWeightUnit();
        if (unit == 1L) {
            result = WeightUtil.roundTwoPlaces(weight);
        } else if(unit == 3L) {
            result = WeightUtil.toStone(weight);
        }

        return result;
    }

    /**
     * Applies the input counterpart of toDisplayWeight: kg is unchanged, lb goes through
     * roundToWhole, and st goes through fromStone.
     */
    public static double toStoredWeight(double weight) {
        double result = weight;

        long unit = getWeightUnit();
        if (unit == 1L) {
            result = WeightUtil.roundToWhole(weight);
        } else if(unit == 3L) {
            result = WeightUtil.fromStone(weight);
        }

        return result;
    }

    /**
     * Uses the same branches as toStoredWeight, but with a unit supplied by the caller instead of
     * the saved one.
     */
    public static double convertWeightToUnit(long fromUnit, double weight) {
        double result = weight;

        if (fromUnit == 1L) {
            result = WeightUtil.roundToWhole(weight);
        } else if(fromUnit == 3L) {
            result = WeightUtil.fromStone(weight);
        }

        return result;
    }

    public static double toDisplayHeight(double height) {
        double result = height;

        // Only inch values are rounded, to four places for display and to six in toStoredHeight.
        // Centimetres pass through unchanged.
        if (getHeightUnit() == 2L) {
            result = WeightUtil.roundFourPlaces(height);
        }

        return result;
    }

    public static double toStoredHeight(double height) {
        double result = height;
        if (getHeightUnit() == 2L) {
            result = WeightUtil.roundSixPlaces(height);
        }

        return result;
    }

    public static String getWeightUnitLabel() {
        String label = "";
        // Any unrecognized code gives an empty label.
        if(getWeightUnit() == 1L) {
            label = "lb";
        } else if(getWeightUnit() == 3L) {
            label = "st";
        } else if(getWeightUnit() == 2L) {
            label = "kg";
        }

        return label;
    }

    public static String getHeightUnitLabel() {
        String label = "";
        if(getHeightUnit() == 2L) {
            label = "in";
        } else if(getHeightUnit() == 1L) {
            label = "cm";
        }

        return label;
    }

    public static double toRoundedFluidOunces(double liquidVolume) {
        // Passes the volume and 29.5735 to WeightUtil.multiplyPrecise, then rounds half up to one
        // decimal place, e.g. a product of 59.147 becomes 59.1.
        BigDecimal roundedValue = new BigDecimal(WeightUtil.multiplyPrecise(liquidVolume, 29.5735)).setScale(1, RoundingMode.HALF_UP);
        return roundedValue.doubleValue();
    }

    public static double toFluidOunces(double liquidVolume) {
        // Returns WeightUtil.dividePrecise of the volume by 29.5735, with no further rounding.
        double fluidOunces = WeightUtil.dividePrecise(liquidVolume, 29.5735);
        return fluidOunces;
    }

    public static String getWaterUnitLabel() {
        String label = "";
        // Reads the static field without refreshing it, so the label reflects the last call to
        // init, getWaterUnit or setWaterUnit.
        if(UnitManager.waterUnit == 1) {
            label = appContext.getString(R.string.label_ml);
        } else {
            label = appContext.getString(R.string.label_oz);
        }

        return label;
    }

    /**
     * Uses the same mapping as getWeightUnitLabel, but for an explicit code.
     */
    public static String getUnitLabel(int unit) {
        String label = "";
        if(unit == 1) {
            label = "lb";
        } else if(unit == 3) {
            label = "st";
        } else if(unit == 2) {
            label = "kg";
        }

        return label;
    }
}
