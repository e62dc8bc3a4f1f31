/*
 * Reads weight entries from WeightDB for charts and reports. It returns a seven-entry recent
 * series and finds the entries near one week, two weeks or a month before a given date. Dates are
 * long values in yyyyMMdd form.
 */
package com.valberen.weight.util;

import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Weight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class WeightManager {

    public List<Weight> getLast7Days() {
        List<Weight> rlt = new ArrayList<Weight>();
        List<Weight> ws = WeightDB.getWeights(7);
        Collections.sort(ws, new ComparatorWeightByDate());
        // With 4 stored weights, addSum is 3. Three copies of ws.get(0) are made, dated one, two
        // and three less, then re-sorted with the real entries. An empty result stays empty.
        if (!ws.isEmpty() && ws.size() < 7) {
            // fill up to 7 entries with copies of the first weight on earlier dates
            int addSum = 7 - ws.size();
            for (int i = 1; i < addSum + 1; i++) {
                Weight w = new Weight();
                w.setDateAdded(ws.get(0).getDateAdded() - i);
                w.setWeight(ws.get(0).getWeight());
                w.setProgress(ws.get(0).getProgress());
                rlt.add(w);
            }
        }
        rlt.addAll(ws);
        Collections.sort(rlt, new ComparatorWeightByDate());
        return rlt;
    }

    /**
     * The yyyyMMdd value is parsed, moved back with Calendar so month and year boundaries roll
     * over, and reformatted for WeightDB.getAfterWeight.
     */
    public Weight getByLastWeek(long datetime) {
        Calendar c = Calendar.getInstance();
        Date date = CUtil.getDate(String.valueOf(datetime), "yyyyMMdd");
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, -7);
        return WeightDB.getAfterWeight(CUtil.getDateFormat(c.getTime()));
    }

    public Weight getByLast2Week(long datetime) {
        Calendar c = Calendar.getInstance();
        Date date = CUtil.getDate(String.valueOf(datetime), "yyyyMMdd");
        c.setTime(date);
        c.add(Calendar.DAY_OF_YEAR, -14);
        return WeightDB.getAfterWeight(CUtil.getDateFormat(c.getTime()));
    }

    public Weight getByLastMonth(long datetime) {
        Calendar c = Calendar.getInstance();
        Date date = CUtil.getDate(String.valueOf(datetime), "yyyyMMdd");
        c.setTime(date);
        // This subtracts a calendar month, not 30 days, unlike the 30-day month count in
        // ReportUtil.
        c.add(Calendar.MONTH, -1);
        return WeightDB.getAfterWeight(CUtil.getDateFormat(c.getTime()));
    }
}
