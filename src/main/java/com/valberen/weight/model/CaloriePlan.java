/*
 * Stores a calorie plan: start and target dates and weights, a daily calorie figure, work and
 * leisure activity levels, a tag and a review date. Weights are kept in storage units and
 * converted through UnitManager at the accessors, so callers deal in display units. isAvailable
 * decides whether the plan applies on a given day, getAvgActivity merges the two levels into one
 * averaged factor, and getActivityName maps a level to its label.
 */
package com.valberen.weight.model;

import android.content.Context;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.R;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.util.Date;

@Table(name = "CaloriePlan")
public class CaloriePlan extends Model {
    public static final String TAG_WL_5M = "wl_5m";
    public static final int TYPE_WORK = 1;
    public static final int TYPE_LEISURE = 2;

    @Column(name = "dateStart")
    private long dateStart;

    @Column(name = "dateTarget")
    private long dateTarget;

    /**
     * Holds the stored-unit weight; read and write it through the accessors so the unit conversion
     * is applied.
     */
    @Column(name = "weightStart")
    private double weightStart;

    @Column(name = "weightTarget")
    private double weightTarget;

    @Column(name = "calories")
    private long calories;

    @Column(name = "activity")
    private int activity;

    @Column(name = "tag")
    private String tag;

    @Column(name = "leisureActivity")
    private int leisureActivity;

    @Column(name = "dateReview")
    private long dateReview;

    public CaloriePlan() {
        // Both levels default to TYPE_WORK, which is 1, so a fresh plan averages 1.6 and 1.6 to
        // 1.6.
        activity = CaloriePlan.TYPE_WORK;
        leisureActivity = CaloriePlan.TYPE_WORK;
    }

    public int getActivity() {
        return activity;
    }

    public void setActivity(int activity) {
        this.activity = activity;
    }

    public long getCalories() {
        return calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public double getWeightStart() {
        return UnitManager.toDisplayWeight(weightStart);
    }

    public void setWeightStart(double weightStart) {
        this.weightStart = UnitManager.toStoredWeight(weightStart);
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getLeisureActivity() {
        return leisureActivity;
    }

    public void setLeisureActivity(int leisureActivity) {
        this.leisureActivity = leisureActivity;
    }

    public long getDateReview() {
        return dateReview;
    }

    public void setDateReview(long dateReview) {
        this.dateReview = dateReview;
    }

    public boolean isAvailable(Date time) {
        // True only for a non-null time with positive calories whose date lies from dateStart
        // through the target date of the goal GoalDao returns, not this plan's own dateTarget.
        if(time != null && calories > 0) {
            long date = WeightUtil.dateToLong(time);
            if(date >= dateStart) {
                if (date <= GoalDao.getGoal().getDateTarget()) {
                    return true;
                }
            }
        }
        return false;
    }

    public double getAvgActivity() {
        double avg = 0d;

        // Levels outside the listed steps map to 0. Example: work 1 and leisure 2 give (1.6 + 1.8)
        // / 2 = 1.7.
        double workActivity = activity == 0 ? 1.4 : activity == 1 ? 1.6 : activity == 2 ? 1.8 : activity == 3 ? 2 : 0d;
        double leisureAct = leisureActivity == 0 ? 1.4 : leisureActivity == 1 ? 1.6 : leisureActivity == 2 ? 1.8 : leisureActivity == 3 ? 2 : leisureActivity == 4 ? 2.2 : 0d;

        avg = WeightUtil.dividePrecise(WeightUtil.addPrecise(workActivity, leisureAct), 2);
        // The extra 1 applies only for work level 3 with leisure 3 or higher; for example, work 3
        // and leisure 4 give (2 + 2.2) / 2 + 1 = 3.1.
        if(activity == 3 && leisureActivity >= 3) {
            avg = avg + 1;
        }
        return avg;
    }

    public String getActivityName(Context context, int type, int act) {
        // type 1 selects the four-step work scale and type 2 the five-step leisure scale; a null
        // context, another type or an out-of-range level yields an empty string.
        if(context == null) return "";

        String val = "";
        if(type == 1) {
            if(act == 0) val = context.getString(R.string.label_activity_very_light);
            if(act == 1) val = context.getString(R.string.label_activity_light);
            if(act == 2) val = context.getString(R.string.label_activity_moderate);
            if(act == 3) val = context.getString(R.string.label_activity_heavy);
        } else if(type == 2) {
            if(act == 0) val = context.getString(R.string.label_activity_very_light);
            if(act == 1) val = context.getString(R.string.label_activity_light);
            if(act == 2) val = context.getString(R.string.label_activity_moderate);
            if(act == 3) val = context.getString(R.string.label_activity_active);
            if(act == 4) val = context.getString(R.string.label_activity_very_activity);
        }
        return val;
    }
}
