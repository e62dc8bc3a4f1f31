/*
 * Returns the TrackPlan of the given type with the highest Id, or null when none exists.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.TrackPlan;

public class TrackPlanDao {

    public static TrackPlan getLatestTrackPlanByType(int type) {
        return new Select().from(TrackPlan.class).where("type=?", type).orderBy("Id desc").executeSingle();
    }
}
