/*
 * Computes a weight summary once at construction from the stored goal, the latest weight and the
 * plan's first weight. The summary covers the change needed per day, week and month to reach the
 * goal, the change achieved so far over the same spans, BMI, body fat and a healthy weight range.
 * Calling initData again recomputes every value from fresh database reads. The getters expose BMI,
 * fat, the ideal weight and the range bounds.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.content.Context;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.FatUtil;

import java.util.Date;

@SuppressLint("ValidFragment")
public class StatusReviewData {

    /**
     * Passed to WeightDB to look up the plan's first weight.
     */
    private Context context;

    private double planDaliyCurr;
    private double planWeeklyCurr;
    private double planMonthlyCurr;
    private double planDaliyPast;
    private double planWeeklyPast;
    private double planMonthlyPast;
    private boolean isLost;
    private double bmi;
    private double fat;
    private double ideaWeight;
    private double reStartWeight;
    private double reEndWeight;


    public StatusReviewData(Context context){
        this.context = context;
        initData();
    }

    public void initData(){
        Goal goal = GoalDB.getGoal();
        Weight weight = WeightDB.getLastWeight();
        Weight firstWeight = WeightDB.getPlanFirstWeight(context);
        // current status
        isLost = goal.getWeight() < firstWeight.getWeight();
        double diff = CUtil.numSubtract(goal.getWeight(),
                weight.getWeight());
        // The number of days from now to the target date, or -1 when the latest weight was added
        // on or after the target.
        long diffDayLong = goal.getDateTarget() > weight.getDateAdded() ?
                CUtil.getDays(goal.getDateTargetValue(), new Date()) : -1;
        // Week and month counts are whole divisions plus one. For example, 10 days gives 10/7+1 =
        // 2 weeks and 10/30+1 = 1 month, and -1 days gives 1 for both.
        long diffDaysLong = (diffDayLong / 7) + 1;
        long diffMonthsLong = (diffDayLong / 30) + 1;
        // The needed change is goal minus latest weight, so a goal below the current weight gives
        // negative rates over each span.
        planDaliyCurr = CUtil.numDivide(diff, diffDayLong);
        planWeeklyCurr =  CUtil.numDivide(diff, diffDaysLong);
        planMonthlyCurr =  CUtil.numDivide(diff, diffMonthsLong);

        // past status
        double diffPast = CUtil.numSubtract(
                weight.getWeight(), firstWeight.getWeight());
        long diffPastDayLong = CUtil.getDays(weight.getDateAddedValue(), firstWeight.getDateAddedValue());

        long diffPastDaysLong = (diffPastDayLong / 7) + 1;
        long diffPastMonthsLong = (diffPastDayLong / 30) + 1;
        planDaliyPast = CUtil.numDivide(diffPast, diffPastDayLong);
        planWeeklyPast =  CUtil.numDivide(diffPast, diffPastDaysLong);
        planMonthlyPast =  CUtil.numDivide(diffPast, diffPastMonthsLong);

        bmi = CUtil.getBMI(goal.getHeight(), weight.getWeight());
        // Fat depends on the BMI computed just above, so the BMI line must run first.
        fat = FatUtil.calculateFat(goal.getSex(), weight.getAgeValue(goal.getAge()),
                bmi);

        // The range bounds are the weights at BMI 18.8 and 24.99 for the goal height, and the
        // ideal weight is their midpoint.
        reStartWeight = CUtil.getWeightByBmi(goal.getHeight(), 18.8);
        reEndWeight = CUtil.getWeightByBmi(goal.getHeight(), 24.99);

        double total = reStartWeight + reEndWeight;
        ideaWeight = CUtil.numDivide(total, 2.0);
    }

    public double getBmi() {
        return bmi;
    }

    public double getFat() {
        return fat;
    }

    public double getIdeaWeight() {
        return ideaWeight;
    }

    public double getReStartWeight() {
        return reStartWeight;
    }

    public double getReEndWeight() {
        return reEndWeight;
    }

}
