/*
 * Static ActiveAndroid queries over the two ad tables: Kad rows are looked up by offer id, and
 * AdTemplate rows are filtered by the same four profile columns. Each delete method empties one
 * table. The random pick lets SQLite order the matching rows with RANDOM() and keeps only the
 * first, so each call can return a different row.
 */
package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.ads.AdTemplate;
import com.valberen.weight.model.ads.Kad;

import java.util.List;

public class AdsDB {

    public static void deleteAll() {
        new Delete().from(Kad.class).execute();
    }

    /**
     * The stored ad with this offer id, or null.
     */
    public static Kad loadAd(String offerId) {
        // If several rows share the offer id, only the first one found is returned.
        return new Select().from(Kad.class).where("offerId=?", offerId).executeSingle();
    }

    public static void deleteAdTemplates() {
        new Delete().from(AdTemplate.class).execute();
    }

    /**
     * The house ads aimed at this profile: country code, sex, age decade and goal (0 lose, 1 gain).
     */
    public static List<AdTemplate> loadAds(String country, long gender, int age, int goal) {
        return new Select().from(AdTemplate.class).where("country=? AND gender=? AND age=? AND goal=?",
                country, gender, age, goal).execute();
    }

    /**
     * One of the house ads aimed at this profile whose image is on the device, chosen at random,
     * or null.
     */
    public static AdTemplate loadAdRandom(String country, long gender, int age, int goal) {
        return new Select().from(AdTemplate.class).where("country=? AND gender=? AND age=? AND goal=? AND ready=1",
                country, gender, age, goal).orderBy("RANDOM()").executeSingle();
    }
}
