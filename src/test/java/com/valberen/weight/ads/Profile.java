/*
 * Seeds the profile the ad tests share and returns the goal as the app reads it. Before storing,
 * it clears every Goal-typed field in GoalDB and GoalDao by reflection, so no cached goal from an
 * earlier test's database is returned.
 */
package com.valberen.weight.ads;

import com.valberen.weight.db.GoalDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;

import java.lang.reflect.Field;

/**
 * The profile onboarding stores: a goal (female, 170 cm, born 1 Jan 1990, 65 kg by the end of 2030,
 * so in her forties then) and a first weight of 82 kg, so she wants to lose. The goal caches are
 * emptied, as each test has a fresh database.
 */
final class Profile {

    static Goal seed() throws Exception {
        // field.set(null, null) works only on static fields, so any instance field of type Goal in
        // these classes would make this throw.
        for (Class<?> holder : new Class<?>[]{GoalDB.class, GoalDao.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (field.getType() == Goal.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Goal goal = new Goal();
        goal.setSex(1);
        goal.setHeight(170);
        // The age field takes a birth date in yyyyMMdd form, here 1 January 1990.
        goal.setAge(19900101);
        goal.setWeight(65);
        goal.setDateTarget(20301231);
        goal.save();
        Weight first = new Weight();
        first.setDateAdded(20240201);
        first.setWeight(82);
        first.save();
        // Returns the goal reloaded through GoalDB, now that its cache is empty, rather than the
        // local object, so callers mutate what the app itself reads.
        return GoalDB.getGoal();
    }
}
