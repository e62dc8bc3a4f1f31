/*
 * Keeps each day's DrinkSummary in step with the drinks stored for that date, and works out a
 * day's target intake from the saved water profile and settings. Saving or deleting a drink writes
 * the drink first, then recomputes the summary's current intake from the stored drinks of its
 * date, so the total includes the change just made. getOrCreateSummary returns an unsaved summary
 * when none exists, and saveDrink later stores it.
 */
package com.valberen.weight.util;

import com.valberen.weight.model.Drink;
import com.valberen.weight.model.DrinkSummary;
import com.valberen.weight.model.WaterProfile;
import com.valberen.weight.repository.DrinkQuery;
import com.valberen.weight.repository.DrinkSummaryDao;
import com.valberen.weight.repository.WaterProfileDao;

public class WaterIntakeManager {

    public static void saveDrink(DrinkSummary drinkSummary, Drink newDrink) {
        // Must come before the sum, or the new drink would be missing from the total.
        newDrink.save();

        drinkSummary.setCurIntake(DrinkQuery.sumDrinkIntake(drinkSummary.getDate()));
        drinkSummary.save();
    }

    public static void deleteDrink(DrinkSummary header, Drink drink) {
        drink.delete();

        header.setCurIntake(DrinkQuery.sumDrinkIntake(header.getDate()));
        header.save();
    }

    /**
     * A new summary is not saved here, and its target is 0 when no water profile exists.
     */
    public static DrinkSummary getOrCreateSummary(long dateAdded) {
        DrinkSummary drinkSummary = DrinkSummaryDao.getDrinkSummaryByDate(dateAdded);

        if (drinkSummary == null) {
            drinkSummary = new DrinkSummary();
            drinkSummary.setDate(dateAdded);
            drinkSummary.setTargetIntake(WaterProfileDao.getWaterProfile() == null ? 0 : computeTargetIntake(WaterProfileDao.getWaterProfile()));
        }

        return drinkSummary;
    }

    /**
     * Does nothing for a date that has no stored summary; unlike getOrCreateSummary, it never
     * creates one.
     */
    public static void refreshSummary(long dateAdded) {
        DrinkSummary drinkSummary = DrinkSummaryDao.getDrinkSummaryByDate(dateAdded);

        if (drinkSummary != null) {
            drinkSummary.setCurIntake(DrinkQuery.sumDrinkIntake(dateAdded));
            drinkSummary.save();
        }

    }

    /**
     * The profile's target gets a hot share, a sports share and a flat adjustment from settings. A
     * disabled toggle forces its percentage to 0 whatever is stored, and an enabled toggle with no
     * stored percentage uses 20. The flat adjustment defaults to 0.
     */
    public static double computeTargetIntake(WaterProfile waterProfile) {
        double adjustment = SettingsPrefs.getFloatSetting("WATER_GOAL_ADJUSTMENT", 0F);

        boolean enableHot = SettingsPrefs.getBooleanSetting("WATER_GOAL_HOT_ENABLE", false);
        int hotPercentage = enableHot ? SettingsPrefs.getIntSetting("WATER_GOAL_HOT_PERCENTAGE", 20) : 0;

        double hotAdjustment = WeightUtil.multiplyPrecise(waterProfile.getTargetIntake(), WeightUtil.dividePrecise(hotPercentage, 100.0));


        boolean enableSports = SettingsPrefs.getBooleanSetting("WATER_GOAL_SPORTS_ENABLE", false);
        int sportsPercentage = enableSports ? SettingsPrefs.getIntSetting("WATER_GOAL_SPORTS_PERCENTAGE", 20) : 0;

        double sportsAdjustment = WeightUtil.multiplyPrecise(waterProfile.getTargetIntake(), WeightUtil.dividePrecise(sportsPercentage, 100.0));

        double totalAdjustment = DecimalUtils.add2(DecimalUtils.add2(hotAdjustment, sportsAdjustment), adjustment);


        return DecimalUtils.add2(waterProfile.getTargetIntake(), totalAdjustment);

    }

}
