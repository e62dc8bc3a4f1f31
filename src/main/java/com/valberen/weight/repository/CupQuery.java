/*
 * Lists cups ordered by icon and returns the default cup. When no row has isDefault set to 1, it
 * creates and saves one with icon 0 and size 231.0, so later calls find that row.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Select;
import com.valberen.weight.model.Cup;

import java.util.List;

public class CupQuery {

    public static List<Cup> getAllCups() {
        return new Select().from(Cup.class).orderBy("icon asc").execute();
    }

    public static Cup getOrCreateDefaultCup() {
        Cup cup = new Select().from(Cup.class).where("isDefault=1").executeSingle();
        if (cup == null) {
            cup = new Cup();
            cup.setIcon(0);
            cup.setIsDefault(1);
            cup.setSizeOrigin(231.0);
            cup.save();
        }
        return cup;
    }

}
