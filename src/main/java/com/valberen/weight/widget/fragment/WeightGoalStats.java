/*
 * Derives goal and trend figures from the stored goal, the latest weight and the weight recorded
 * before the start. The constructor fills every field once through recalculate. recalculate is
 * public and rewrites all fields, so it can be called again to refresh what the getters return.
 */
package com.valberen.weight.widget.fragment;

import android.content.Context;

import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.WeightUtil;

import java.util.Date;

public class WeightGoalStats {

    private Context context;
    private double dailyRate;
    private double weeklyRate;
    private double monthlyRate;
    private double dailyTrend;
    private double weeklyTrend;
    private double monthlyTrend;
    private double basalRate;
    private double idealWeight;
    private double maxWeight;
    private double minWeight;
    private boolean losing;
    private double bmi;

    public WeightGoalStats(Context context) {
        this.context = context;
        this.recalculate();
    }

    public void recalculate() {
        Goal goal = GoalDao.getGoal();
        Weight weight = WeightQuery.getLatestWeight();
        Weight start = WeightQuery.getWeightBeforeStart(this.context);
        // Direction comes from comparing the goal weight with the starting weight, not with the
        // latest weight.
        this.losing = goal.getWeight() < start.getWeight();
        double gain = WeightUtil.subtractPrecise(goal.getWeight(), weight.getWeight());
        // days stays -1 unless the target date is after the latest weigh-in. With -1, integer
        // division gives weeks = 0 + 1 and months = 0 + 1. With 45 days, weeks = 45/7 + 1 = 7 and
        // months = 45/30 + 1 = 2.
        long days = -1;
        // Calculation of goal
        if (goal.getDateTarget() > weight.getDateAdded()) {
            days = WeightUtil.absDaysBetween(goal.getDateTargetValue(), new Date());
        }
        long weeks = days / 7 + 1;
        long months = days / 30 + 1;
        dailyRate = WeightUtil.dividePrecise(gain, days);
        weeklyRate = WeightUtil.dividePrecise(gain, weeks);
        monthlyRate = WeightUtil.dividePrecise(gain, months);
        // Calculation of trend
        gain = WeightUtil.subtractPrecise(weight.getWeight(), start.getWeight());
        long daysTrend = WeightUtil.absDaysBetween(weight.getDateAddedValue(), start.getDateAddedValue());
        // The +1 keeps short spans at one period: for example, daysTrend 0 gives 1 week and 1
        // month.
        long weeksTrend = daysTrend / 7 + 1;
        long monthsTrend = daysTrend / 30 + 1;
        dailyTrend = WeightUtil.dividePrecise(gain, daysTrend);
        weeklyTrend = WeightUtil.dividePrecise(gain, weeksTrend);
        monthlyTrend = WeightUtil.dividePrecise(gain, monthsTrend);
        // BMI calculation
        bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
        basalRate = BodyMetrics.estimateBodyFat(goal.getSex(), weight.getAgeValue(goal.getAge()), bmi);
        // The weights that give BMI 18.8 and 24.99 at the goal height. idealWeight is the midpoint
        // of the two.
        minWeight = WeightUtil.bmiToWeight(goal.getHeight(), 18.8);
        maxWeight = WeightUtil.bmiToWeight(goal.getHeight(), 24.99);
        idealWeight = WeightUtil.dividePrecise(minWeight + maxWeight, 2.0);
    }

    public double getMinWeight() {
        return minWeight;
    }

    public double getMaxWeight() {
        return maxWeight;
    }
}
