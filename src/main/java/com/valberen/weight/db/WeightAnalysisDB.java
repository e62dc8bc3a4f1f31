/*
 * Computes statistics for one column of the Weights table over an inclusive dateAdded range: the
 * first and last rows, the average, maximum and minimum, a count, and the full row list. Every
 * query also requires the chosen column to be above zero, so rows without that measurement are
 * skipped. BMI is not a stored column. The aggregate methods rebuild it from the weight and the
 * goal height, while the row queries select rows by weight instead. Averages and extremes pass
 * through convert and CUtil.formatDouble, and any exception is printed and gives 0.
 */
package com.valberen.weight.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.math.BigDecimal;
import java.util.List;

public class WeightAnalysisDB {


    /**
     * Get the first weight
     */
    public static Weight getFirstWeight(String col, long from, long to) {
        // BMI has no column of its own, so a row qualifies by having a positive weight.
        if(Weight.COL_BMI.equals(col)){
            col = Weight.COL_WEIGHT;
        }

        // Ascending order with executeSingle yields the earliest qualifying row in the range.
        return new Select()
                .from(Weight.class)
                .where("dateAdded>=? and dateAdded<=? and "+col+">0", from, to)
                .orderBy("dateAdded asc")
                .executeSingle();
    }


    /**
     * Get the last weight
     */
    public static Weight getLastWeight(String col, long from, long to) {
        if(Weight.COL_BMI.equals(col)){
            col = Weight.COL_WEIGHT;
        }
        // Descending order makes executeSingle return the latest qualifying row, mirroring
        // getFirstWeight.
        return new Select()
                .from(Weight.class)
                .where("dateAdded>=? and dateAdded<=? and "+col+">0", from, to)
                .orderBy("dateAdded desc")
                .executeSingle();
    }

    /**
     * Get Avg weight
     */
    public static double getAvgWeight(String col, long from, long to) {
        double rlt = 0;
        try {
            // The column text, or the BMI expression, is spliced into the SQL as written; only the
            // two dates are bound as arguments.
            String sql = "select avg("+getColumnSelected(col)+") from Weights where dateAdded>=? and dateAdded<=? and "+getColumnSelected(col)+">0";
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(from), String.valueOf(to)});
            if (cursor != null) {
                cursor.moveToFirst();
                // The original col is passed, not the expression, so BMI matches no branch in
                // convert and stays unconverted, while weight columns go through
                // Unit.convertWeight.
                rlt = CUtil.formatDouble(convert(col, cursor.getDouble(0)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }


    /**
     * Get the max weight
     */
    public static double getMaxWeight(String col, long from, long to) {
        double rlt = 0;
        try {
            String sql = "select max("+getColumnSelected(col)+") from Weights where dateAdded>=? and dateAdded<=? and "+getColumnSelected(col)+">0";
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(from), String.valueOf(to)});
            if (cursor != null) {
                cursor.moveToFirst();
                // Same path as getAvgWeight, with max in place of avg.
                rlt = CUtil.formatDouble(convert(col, cursor.getDouble(0)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    private static String getColumnSelected(String col){
        String rlt = col;
        if(Weight.COL_BMI.equalsIgnoreCase(col)){
            // The goal height is divided by 100 and rounded, e.g. 175 gives 1.75. This reads the
            // goal on every call, so a goal must exist.
            BigDecimal hv = new BigDecimal( GoalDB.getGoal().getHeight()/100d);
            double height = CUtil.formatDouble(hv.doubleValue());
            // With that height the expression is weight/(1.75*1.75), so a stored weight of 70
            // gives about 22.86 as BMI per row.
            rlt = "weight/(" +height+"*"+height+")";
        }
        return rlt;
    }
    /**
     * Get the min weight
     */
    public static double getMinWeight(String col, long from, long to) {
        double rlt = 0;
        try {
            String sql = "select min("+getColumnSelected(col)+") from Weights where dateAdded>=? and dateAdded<=? and "+getColumnSelected(col)+">0";
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(from), String.valueOf(to)});
            if (cursor != null) {
                cursor.moveToFirst();
                // Same path as getAvgWeight, with min in place of avg.
                rlt = CUtil.formatDouble(convert(col, cursor.getDouble(0)));
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }


    /**
     * Get counts
     */
    public static long getCounts(String col, long from, long to) {
        long count = 0;
        try {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            if(Weight.COL_BMI.equals(col)){
                // Counting positive weights counts the rows that have a BMI, since the height
                // factor does not change the sign.
                col = Weight.COL_WEIGHT;
            }
            String sql = "select count(" + col + ") from Weights where dateAdded>=? and dateAdded<=? and " + col + ">0";
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(from), String.valueOf(to)});
            if (cursor != null) {
                cursor.moveToFirst();
                // A count needs no unit conversion, so the raw value is returned.
                count = cursor.getLong(0);
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * Get all the weights
     */
    public static List<Weight> getWeights(String col, long from,  long to) {
        // Fat rows are also selected by a positive weight rather than by the fat column itself.
        if(Weight.COL_BMI.equals(col)||Weight.COL_FAT.equals(col)){
            col = Weight.COL_WEIGHT;
        }
        else if(Weight.COL_WHR.equals(col)){
            // The string becomes "waist>0 and hip", and the appended ">0" then makes it require
            // both waist>0 and hip>0, the two values a ratio needs.
            col = Weight.COL_WAIST + ">0 and "+Weight.COL_HIP;
        }
        // Returns whole entities in date order, with no unit conversion applied.
        return new Select()
                .from(Weight.class)
                .where("dateAdded>=? and dateAdded<=? and "+col+">0", from, to)
                .orderBy("dateAdded asc")
                .execute();
    }


    /**
     * Weight columns are converted with Unit.convertWeight and body measurements with
     * Unit.convertHeight; any other column, BMI included, is returned unchanged.
     */
    public static double convert(String col, double data) {
        double converted = data;
        if (Weight.COL_WEIGHT.equals(col)
                || Weight.COL_WEIGHT_MORNING.equals(col)
                || Weight.COL_WEIGHT_NOON.equals(col)
                || Weight.COL_WEIGHT_NIGHT.equals(col)) {
            converted = Unit.convertWeight(data);
        } else if (Weight.COL_BUST.equals(col)
                || Weight.COL_CHEST.equals(col)
                || Weight.COL_BELLY.equals(col)
                || Weight.COL_THIGHS.equals(col)
                || Weight.COL_WAIST.equals(col)
                || Weight.COL_WRIST.equals(col)
                || Weight.COL_HIP.equals(col)
                || Weight.COL_FOREAM.equals(col)
                || Weight.COL_BICEP.equals(col)
                ) {
            converted = Unit.convertHeight(data);
        }
        return converted;
    }

}
