/*
 * Loads calendar items whose date falls within an inclusive from–to range, using an ActiveAndroid
 * select with bound arguments.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.CalItem;

import java.util.List;

public class CalItemQuery {

    public static List<CalItem> getCalItemsBetween(long from, long to) {
        return new Select().from(CalItem.class).where("date>=? and date<=?", from, to).execute();
    }

}
