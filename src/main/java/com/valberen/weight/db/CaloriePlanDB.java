/*
 * Accessors for the stored CaloriePlan: read one row, or delete every row.
 */
package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.CaloriePlan;

public class CaloriePlanDB {
	

	/**
	 * Returns one row with no ordering, or null when the table is empty.
	 */
	public static CaloriePlan getCaloriePlan() {
		return new Select().from(CaloriePlan.class).executeSingle();
	}
	

	
	public static void deleteCaloriePlan() {
		new Delete().from(CaloriePlan.class).execute();		
	}
}
