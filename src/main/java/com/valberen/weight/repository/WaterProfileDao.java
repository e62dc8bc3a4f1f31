/*
 * Returns the first WaterProfile row in the table, or null when the table is empty.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.WaterProfile;

public class WaterProfileDao {

    public static WaterProfile getWaterProfile() {
        return new Select().from(WaterProfile.class).executeSingle();
    }
}
