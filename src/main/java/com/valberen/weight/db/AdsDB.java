package com.valberen.weight.db;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.ads.Kad;

public class AdsDB {

    public static void deleteAll() {
        new Delete().from(Kad.class).execute();
    }

    /**
     * The stored ad with this offer id, or null.
     */
    public static Kad loadAd(String offerId) {
        return new Select().from(Kad.class).where("offerId=?", offerId).executeSingle();
    }
}
