/*
 * Queries and deletes Image rows through ActiveAndroid, filtering by category, date, date range,
 * oid or a missing field. Category lists sort on dateAdded, lists of rows lacking an oid or
 * imageUrl come newest timeAdded first, and range queries include both ends.
 */
package com.valberen.weight.repository;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valberen.weight.model.Image;

import java.util.List;

public class ImageDao {

    public static List<Image> getImagesByCate(int category) {
        return getImagesByCateOrdered(category, "asc");
    }

    /**
     * The order argument is appended after dateAdded as written, so callers pass "asc" or "desc";
     * getImagesByCate uses "asc".
     */
    public static List<Image> getImagesByCateOrdered(int category, String order) {
        return new Select().from(Image.class).where("cate = ?", category).orderBy("dateAdded " + order).execute();
    }

    public static List<Image> getImagesWithoutOid() {
        return new Select().from(Image.class).where("oid is null").orderBy("timeAdded desc").execute();
    }

    public static List<Image> getImagesWithoutUrl() {
        return new Select().from(Image.class).where("imageUrl is null").orderBy("timeAdded desc").execute();
    }

    public static Image getImageByOid(String oid) {
        return new Select().from(Image.class).where("oid=?", oid).executeSingle();
    }

    /**
     * Only rows whose dateAdded equals the given date are removed; the value is bound in its
     * string form.
     */
    public static void deleteImagesByDate(long date) {
        new Delete().from(Image.class).where("dateAdded=?", String.valueOf(date)).execute();
    }

    /**
     * Both bounds are inclusive: from 10 and to 20 keep rows with dateAdded 10 through 20.
     */
    public static List<Image> getImagesByDateRange(long from, long to) {
        return new Select().from(Image.class).where("dateAdded>=? and dateAdded<=?", from, to).execute();
    }

    public static List<Image> getImagesByDateRangeAndCate(long from, long to, int category) {
        return new Select().from(Image.class).where("dateAdded>=? and dateAdded<=? and cate=?", from, to, category).execute();
    }

    /**
     * The newest body progress photo taken on this date, or null.
     */
    public static Image getProgressPhotoByDate(long date) {
        return new Select().from(Image.class).where("dateAdded=? and cate=?", date, Image.CATE_PHOTO_PROGRESS)
                .orderBy("timeAdded desc").executeSingle();
    }

    public static void deleteAllImages() {
        new Delete().from(Image.class).execute();
    }
}
