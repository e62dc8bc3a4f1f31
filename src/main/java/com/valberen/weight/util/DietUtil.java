/*
 * Picks a diet pattern by calorie level, works out daily calorie needs from BMR and activity
 * level, and copies stored plans into dated per-day records. buildActualPlans snapshots a DietPlan
 * into final copies and schedules ActualPlanItem rows. DeleteCurrentActualPlans removes those rows
 * through the plan id the actual plan holds after that snapshot, so the two methods belong
 * together. followPlan instead writes MealPlanItem rows from the day items of a meal plan.
 */
package com.valberen.weight.util;

import com.valberen.weight.db.DietDB;
import com.valberen.weight.db.MealDietPlanItemDB;
import com.valberen.weight.model.ActualPlan;
import com.valberen.weight.model.ActualPlanItem;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietItemFinal;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.model.DietMealPlanItem;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.model.DietPlanFinal;
import com.valberen.weight.model.MealPlanItem;
import com.valberen.weight.model.diet.DietPattern1600;
import com.valberen.weight.model.diet.DietPattern1800;
import com.valberen.weight.model.diet.DietPattern2000;
import com.valberen.weight.model.diet.DietPattern2200;
import com.valberen.weight.model.diet.DietPattern2400;
import com.valberen.weight.model.diet.DietPattern2600;
import com.valberen.weight.model.diet.DietPattern2800;
import com.valberen.weight.model.diet.DietPattern3000;
import com.valberen.weight.model.diet.DietPattern3200;
import com.valberen.weight.model.diet.IDietPattern;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DietUtil {

    public static IDietPattern getDietPattern(long calories) {
        IDietPattern pattern;
        // Each band includes its upper bound. So 1950 picks the 2000 pattern, zero or negative
        // values pick 1600, and anything over 3000 picks 3200.
        if (calories <= 1600) {
            pattern = new DietPattern1600();
        } else if (calories <= 1800) {
            pattern = new DietPattern1800();
        } else if (calories <= 2000) {
            pattern = new DietPattern2000();
        } else if (calories <= 2200) {
            pattern = new DietPattern2200();
        } else if (calories <= 2400) {
            pattern = new DietPattern2400();
        } else if (calories <= 2600) {
            pattern = new DietPattern2600();
        } else if (calories <= 2800) {
            pattern = new DietPattern2800();
        } else if (calories <= 3000) {
            pattern = new DietPattern3000();
        } else {
            pattern = new DietPattern3200();
        }
        return pattern;
    }

    /**
     * Calculates the daily calorie needs from the BMR at the target date.
     */
    public static long getCalorieNeeds(long activity, long birthday, double height, long sex, double weight, long targetDate) {
        // Age is taken at targetDate rather than today. Both stored long values are converted to
        // dates by CUtil.getDate.
        long age = CUtil.getAge(CUtil.getDate(birthday),
                CUtil.getDate(targetDate));
        double targetBmr = FatUtil.calculateBMR(height, weight, age, sex);
        return getCalorieNeeds(activity, targetBmr);
    }

    /**
     * Calculates the daily calorie needs from the BMR and the activity level (1-5).
     */
    public static long getCalorieNeeds(long activity, double bmr) {
        long calories = 0;
        // The multipliers rise from 1.2 at level 1 to 1.9 at level 5. longValue drops the
        // fraction, so a product of 2628.8 gives 2628, and any level outside 1 to 5 gives 0.
        if (activity == 1) {
            calories = Double.valueOf(CUtil.numMultiply(bmr, 1.2)).longValue();
        } else if (activity == 2) {
            calories = Double.valueOf(CUtil.numMultiply(bmr, 1.375)).longValue();
        } else if (activity == 3) {
            calories = Double.valueOf(CUtil.numMultiply(bmr, 1.55)).longValue();
        } else if (activity == 4) {
            calories = Double.valueOf(CUtil.numMultiply(bmr, 1.725)).longValue();
        } else if (activity == 5) {
            calories = Double.valueOf(CUtil.numMultiply(bmr, 1.9)).longValue();
        }
        return calories;
    }

    public static void followPlan(DietMealPlan plan, int startDate) {
        // startDate must be yyyyMMdd digits. The calendar advances one day per plan day, so plan
        // day 1 is dated startDate and day n falls n-1 days later.
        Date date = DateUtil.parseDate(String.valueOf(startDate), "yyyyMMdd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int days = plan.getDays();
        for (int i = 0; i < days; i++) {
            int day = i + 1;
            List<DietMealPlanItem> items = MealDietPlanItemDB
                    .getPlanItems(plan.getId(), day);
            for (DietMealPlanItem item : items) {
                MealPlanItem meal = new MealPlanItem();
                meal.setRecipeNum(item.getRecipeNum());
                meal.setAlbum(item.getAlbum());
                meal.setRecipe(item.getRecipe());
                meal.setDate(DateUtil.formatDate(cal.getTimeInMillis()));
                meal.setTime(item.getTime());
                meal.save();
            }
            cal.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Starts an actual plan from the diet plan it names: the plan and its items are copied into
     * a DietPlanFinal with DietItemFinal rows, which the actual plan then names instead, and one
     * ActualPlanItem is made for each day of each cycle, dated on from the actual plan's date.
     */
    public static void buildActualPlans(ActualPlan actualPlan) {
        DietPlan dietPlan = DietPlan.load(DietPlan.class, actualPlan.getPlan());
        if (dietPlan == null) {
            return;
        }
        DietPlanFinal finalPlan = new DietPlanFinal();
        // The copy's id, read after saveFrom, replaces the source plan id on the actual plan.
        // DeleteCurrentActualPlans depends on this id to remove only the copies.
        finalPlan.saveFrom(dietPlan);
        for (DietItem item : DietDB.getPlanItems(dietPlan.getId())) {
            new DietItemFinal().saveFrom(item, finalPlan.getId());
        }
        actualPlan.setPlan(finalPlan.getId());
        actualPlan.save();

        Calendar cal = Calendar.getInstance();
        cal.setTime(WeightUtil.longToDate(actualPlan.getDate()));
        // The calendar is not reset between cycles, so the dates keep running on. A 7-day plan
        // with 2 cycles gives 14 items on consecutive days, with day numbers 1 to 7 twice.
        for (long cycle = 0; cycle < actualPlan.getCycle(); cycle++) {
            for (long day = 1; day <= finalPlan.getDays(); day++) {
                ActualPlanItem item = new ActualPlanItem();
                item.setAcualPlan(actualPlan.getId());
                item.setPlan(finalPlan.getId());
                item.setDay(day);
                item.setDate(WeightUtil.dateToLong(cal.getTime()));
                // Every new item starts with the unknown status constant.
                item.setStatus(Constant.DIET_PLAN_STATUS_UNKONW);
                item.save();
                cal.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }

    /**
     * Removes an actual plan with all that buildActualPlans made for it.
     */
    public static void DeleteCurrentActualPlans(ActualPlan actualPlan) {
        if (actualPlan == null) {
            return;
        }
        // By this point getPlan names the DietPlanFinal copy set by buildActualPlans, so the
        // source DietPlan is left in place. The scheduled items are deleted first, then the final
        // items and final plan, and the actual plan last.
        DietDB.deleteActualPlanItems(actualPlan.getId());
        DietDB.deleteDietItemsFinal(actualPlan.getPlan());
        DietDB.deleteDietPlanFinal(actualPlan.getPlan());
        actualPlan.delete();
    }
}
