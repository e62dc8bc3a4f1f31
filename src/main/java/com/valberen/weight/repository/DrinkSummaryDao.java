/*
 * Reads DrinkSummary rows through ActiveAndroid: one row for an exact date, or pages of rows with
 * positive intake, newest date first.
 */
package com.valberen.weight.repository;

import android.util.Pair;

import com.activeandroid.query.Select;
import com.valberen.weight.model.DrinkSummary;

import java.util.List;

public class DrinkSummaryDao {

	public static DrinkSummary getDrinkSummaryByDate(long date) {
        return new Select().from(DrinkSummary.class).where("date=?", date).executeSingle();
    }

    public static Pair<Boolean, List<DrinkSummary>> getDrinkSummaryPage(int page) {
        int limit = 15;
        // Pages start at 1 with fifteen rows each, so page 3 gives offset 30 and the limit string
        // "30,15".
        int offset = (page - 1) * limit;
        String sqlLimit = offset + "," + limit;

        List<DrinkSummary> q = new Select().from(DrinkSummary.class).where("curIntake>0").limit(sqlLimit).orderBy("date desc").execute();
        return new Pair<Boolean, List<DrinkSummary>>(q.size() > 0, q);
    }

}
