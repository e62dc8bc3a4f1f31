/*
 * Reads the drink entries of one date, newest time first, and sums their intake for that date. The
 * sum is 0.0 when no drinks exist, since the SQL sum is then null, and also when the query throws.
 */
package com.valberen.weight.repository;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Drink;

import java.util.List;

public class DrinkQuery {

    public static List<Drink> getDrinksOfDay(long date) {
        // The date is matched exactly, so entries must be stored under the same long value that
        // callers pass in.
        return new Select().from(Drink.class).where("date=" + date).orderBy("time desc").execute();
    }

    public static double sumDrinkIntake(long date) {
        double sum = 0.0;
        try {
            String sql = "select sum(intake) from Drink where date=" + date;
            Cursor cur = ActiveAndroid.getDatabase().rawQuery(sql, null);
            if (cur != null) {
                cur.moveToFirst();
                sum = cur.getDouble(0);
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sum;
    }

}
