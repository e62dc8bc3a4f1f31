/*
 * Keeps the chosen weight and height display units in static fields and converts stored
 * measurements to and from them. Each getter loads its code once, from the CUtil shared value
 * UNIT_WEIGHT or UNIT_HEIGHT. When that key is absent, the getter derives the code from the older
 * combined PARAM_UNIT setting and saves it under the new key. The conversion methods treat stored
 * weights as kilograms and heights as centimetres, and the label methods turn the same codes into
 * short or localized names. initWeightHeightUnit has to run first, since the getters read the
 * static ctx whenever their cache is empty.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valberen.weight.R;

public class Unit {
    // weight unit: 1 = lbs, 2 = kg, 3 = stone; height unit: 1 = cm, 2 = inch
    public static long weightUnit = -1, heightUnit = -1;
    /**
     * Shared by all the static methods; the getters and getOldWHUnit read preferences through it.
     */
    public static Context ctx;

    public static void initWeightHeightUnit(Context context){
        // Clearing both caches forces the getters below to read the stored values again instead of
        // keeping earlier ones.
        weightUnit = heightUnit = -1;
        ctx = context;
        getHeightUnit();
        getWeightUnit();
    }
    private static int getOldWHUnit(){
        SharedPreferences setting = ctx.getSharedPreferences("worktrack_setting", 0);
        //PARAM_UNIT || 0: kg & cm/1: lbs & inche
        return setting.getInt("PARAM_UNIT", 0);
    }
    public static long getWeightUnit(){
        if(weightUnit < 0){
            // A result of -1 means the key is absent, which sends control to the legacy fallback.
            weightUnit = CUtil.getSharingValue(ctx, "UNIT_WEIGHT", -1);
            if(weightUnit < 0){
                weightUnit = getOldWHUnit();
                // Legacy 0 becomes weight code 2 and any other legacy value becomes 1, e.g.
                // PARAM_UNIT 1 gives code 1.
                if(weightUnit == 0){
                    weightUnit = 2L;
                }else{
                    weightUnit = 1L;
                }
                CUtil.setSharingValue(ctx, "UNIT_WEIGHT", weightUnit);
            }
        }
        return weightUnit;
    }

    public static long getHeightUnit(){
        if(heightUnit < 0){
            heightUnit = CUtil.getSharingValue(ctx, "UNIT_HEIGHT", -1);
            if(heightUnit < 0){
                heightUnit = getOldWHUnit();
                // The same legacy value maps the other way for height: 0 becomes code 1, anything
                // else code 2.
                if(heightUnit == 0){
                    heightUnit = 1L;
                }else{
                    heightUnit = 2L;
                }
                CUtil.setSharingValue(ctx, "UNIT_HEIGHT", heightUnit);
            }
        }
        return heightUnit;
    }

    /**
     * Codes 1 and 3 convert from kilograms; code 2 or any unknown code returns the input
     * unchanged. convertWeightOrigin applies the reverse mapping.
     */
    public static double convertWeight(double value){
        long unit = getWeightUnit();
        double rlt = value;
        if(unit == 1L){
            rlt = CUtil.convertKg2Bls(value);
        }else if(unit == 3L){
            rlt = CUtil.convertKg2Stone(value);
        }
        return rlt;
    }

    public static double convertWeightOrigin(double value){
        long unit = getWeightUnit();
        double rlt = value;
        if(unit == 1L){
            rlt = CUtil.convertBls2Kg(value);
        }else if(unit == 3L){
            rlt = CUtil.convertStones2Kg(value);
        }
        return rlt;
    }
    public static double convertHeight(double value){
        double rlt = value;
        if(getHeightUnit() == 2L){
            rlt = CUtil.convertCm2Inch(value);
        }
        return rlt;
    }

    public static double convertHeightOrigin(double value){
        double rlt = value;
        if(getHeightUnit() == 2L){
            rlt = CUtil.convertInch2Cm(value);
        }
        return rlt;
    }

    /**
     * An unknown code leaves the result as an empty string; the other label methods behave the
     * same way.
     */
    public static String getWeightUnitFullStr(Context context){
        String rlt = "";
        if(getWeightUnit() == 1L){
            rlt = context.getString(R.string.label_unit_pounds);
        }else if(getWeightUnit() == 3L){
            rlt = context.getString(R.string.label_unit_stones);
        }else if(getWeightUnit() == 2L){
            rlt = context.getString(R.string.label_unit_kilos);
        }
        return rlt;
    }
    public static String getWeightUnitStr(){
        String rlt = "";
        if(getWeightUnit() == 1L){
            rlt = "lbs";
        }else if(getWeightUnit() == 3L){
            rlt = "st";
        }else if(getWeightUnit() == 2L){
            rlt = "kg";
        }
        return rlt;
    }
    public static String getHeightUnitStr(){
        String rlt = "";
        if(getHeightUnit() == 1L){
            rlt = "cm";
        }else if(getHeightUnit() == 2L){
            rlt = "in";
        }
        return rlt;
    }

    public static String getHeightUnitFullStr(Context context){
        String rlt = "";
        if(getHeightUnit() == 1L){
            rlt = context.getString(R.string.label_unit_meters);
        }else if(getHeightUnit() == 2L){
            rlt = context.getString(R.string.label_unit_inche);
        }
        return rlt;
    }
}
