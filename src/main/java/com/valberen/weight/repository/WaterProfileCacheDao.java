/*
 * Returns the first WaterProfile row the query yields, or null if none.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.WaterProfile;

public class WaterProfileCacheDao {

    public static WaterProfile getWaterProfile() {
        return new Select().from(WaterProfile.class).executeSingle();
    }
}
