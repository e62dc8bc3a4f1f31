/*
 * Builds the progress statistics shown as a titled list of StatItem rows. Each method reads the
 * goal and the first and latest stored weights, then asks WeightManager for the entries about one
 * week, two weeks and one month before the latest date. It turns these into changes, averages and
 * the distance to the goal. The result is a Pair: the progress label as its title and the rows as
 * its list.
 */
package com.valberen.weight.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.adapter.StatItem;

import java.util.ArrayList;
import java.util.List;

public class ReportUtil {

    /**
     * Returns nine rows in fixed order: last day, last week, last 2 weeks, last month, daily,
     * weekly and monthly averages, total progress, and to-goal. Every value is computed from
     * stored weight figures.
     */
    public Pair<String, List<StatItem>> getDateWeightChange(Context context) {
        SharedPreferences settings = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        int index = settings.getInt("PARAM_UNIT", 0);

        List<StatItem> list = new ArrayList<StatItem>();
        Goal goal = GoalDB.getGoal();
        WeightManager wm = new WeightManager();
        // No null checks follow, so a stored goal, at least one weight, and a non-null result from
        // each WeightManager lookup are required, or this method throws.
        Weight first = WeightDB.getFirstWeight(), last = WeightDB.getLastWeight();
        Weight lweek = wm.getByLastWeek(last.getDateAdded());
        Weight l2week = wm.getByLast2Week(last.getDateAdded());
        Weight lmonth = wm.getByLastMonth(last.getDateAdded());
        // The day span is made inclusive by the +1, and weeks and months are rounded up by integer
        // division plus one. For example, a getDays result of 20 gives days 21, weeks 21/7+1 = 4
        // and months 21/30+1 = 1.
        int days = CUtil.getDays(last.getDateAddedValue(), first.getDateAddedValue()) + 1;
        int weeks = days / 7 + 1;
        int months = days / 30 + 1;
        // The total change from first to latest weight; it is the dividend for all three average
        // rows and is also listed as its own row.
        double tp = CUtil.numSubtract(last.getWeight(), first.getWeight());
        // The last-day row uses the progress stored on the latest entry rather than a computed
        // difference; the next three rows subtract the looked-up earlier weight from the latest
        // one.
        list.add(new StatItem(context.getString(R.string.label_last_day), "", last.getProgress()));
        list.add(new StatItem(context.getString(R.string.label_last_week), "", CUtil.numSubtract(last.getWeight(), lweek.getWeight())));
        list.add(new StatItem(context.getString(R.string.label_last_2week), "", CUtil.numSubtract(last.getWeight(), l2week.getWeight())));
        list.add(new StatItem(context.getString(R.string.label_last_month), "", CUtil.numSubtract(last.getWeight(), lmonth.getWeight())));
        list.add(new StatItem(context.getString(R.string.label_avg_daily), "", CUtil.numDivide(tp, days)));
        list.add(new StatItem(context.getString(R.string.label_avg_weekly), "", CUtil.numDivide(tp, weeks)));
        list.add(new StatItem(context.getString(R.string.label_avg_monthly), "", CUtil.numDivide(tp, months)));
        list.add(new StatItem(context.getString(R.string.label_total_progress), "", tp));
        // The distance to the goal is measured from the latest weight.
        list.add(new StatItem(context.getString(R.string.label_to_goal), "", CUtil.numSubtract(goal.getWeight(), last.getWeight())));
        // The title is the same progress label in both methods, so callers cannot tell the two
        // results apart by it.
        Pair<String, List<StatItem>> data = new Pair<String, List<StatItem>>(context.getString(R.string.label_progress),
                list);
        return data;
    }

    /**
     * Builds the same nine rows with the same title and the same weight-based arithmetic as
     * getDateWeightChange; no BMI value is read or computed here.
     */
    public Pair<String, List<StatItem>> getDateBmiChange(Context context) {
        SharedPreferences settings = context.getSharedPreferences("worktrack_setting", Context.MODE_PRIVATE);
        int index = settings.getInt("PARAM_UNIT", 0);

        List<StatItem> list = new ArrayList<StatItem>();
        Goal goal = GoalDB.getGoal();
        WeightManager wm = new WeightManager();
        Weight first = WeightDB.getFirstWeight(), last = WeightDB.getLastWeight();
        Weight lweek = wm.getByLastWeek(last.getDateAdded());
        Weight l2week = wm.getByLast2Week(last.getDateAdded());
        Weight lmonth = wm.getByLastMonth(last.getDateAdded());
        int days = CUtil.getDays(last.getDateAddedValue(), first.getDateAddedValue()) + 1;
        int weeks = days / 7 + 1;
        int months = days / 30 + 1;
        double tp = CUtil.numSubtract(last.getWeight(), first.getWeight());
        list.add(new StatItem(context.getString(R.string.label_last_day), "", last.getProgress()));
        list.add(new StatItem(context.getString(R.string.label_last_week), "", CUtil.numSubtract(last.getWeight(), lweek.getWeight())));
        list.add(new StatItem(context.getString(R.string.label_last_2week), "", CUtil.numSubtract(last.getWeight(), l2week.getWeight())));
        list.add(new StatItem(context.getString(R.string.label_last_month), "", CUtil.numSubtract(last.getWeight(), lmonth.getWeight())));
        list.add(new StatItem(context.getString(R.string.label_avg_daily), "", CUtil.numDivide(tp, days)));
        list.add(new StatItem(context.getString(R.string.label_avg_weekly), "", CUtil.numDivide(tp, weeks)));
        list.add(new StatItem(context.getString(R.string.label_avg_monthly), "", CUtil.numDivide(tp, months)));
        list.add(new StatItem(context.getString(R.string.label_total_progress), "", tp));
        list.add(new StatItem(context.getString(R.string.label_to_goal), "", CUtil.numSubtract(goal.getWeight(), last.getWeight())));
        Pair<String, List<StatItem>> data = new Pair<String, List<StatItem>>(context.getString(R.string.label_progress),
                list);
        return data;
    }

}
