/*
 * Maps one exercise row through ActiveAndroid and turns a group tag into a display title.
 * getTagTitle needs no row: it checks the tag against CaloriePlan's known tag and falls back to
 * the raw tag.
 */
package com.valberen.weight.model;

import android.content.Context;
import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.valberen.weight.R;

/**
 * An exercise that workout logs point at, persisted as table "Exercise". type 1 is strength and
 * 2 cardio. Presets imported from assets carry dateAdded 20160701; a seeded group carries its tag
 * in field1 (column col_a1), e.g. "wl_5m", with the video id in activityNo.
 */
@Table(name = "Exercise")
public class Exercise extends Model {

    @Column(name = "name")
    private String name;

    @Column(name = "type")
    private long type;

    @Column(name = "dateAdded")
    private long dateAdded;

    @Column(name = "activityNo")
    private String activityNo;

    /**
     * Calories burnt per minute and per unit of body weight.
     */
    @Column(name = "calorieUnit")
    private double calorieUnit;

    /**
     * The Java name field1 differs from the column name col_a1, so queries must use col_a1.
     */
    @Column(name = "col_a1")
    private String field1;

    /**
     * The title shown for a group tag; an unknown tag is shown as it is.
     */
    public static String getTagTitle(Context context, String tag) {
        // Null and empty tags both give an empty title, so an untagged exercise shows nothing
        // rather than null.
        if (TextUtils.isEmpty(tag)) {
            return "";
        }
        // Calling equals on the constant keeps the check null-safe; only this tag has a localized
        // label, and a new tag needs both a branch here and a string resource.
        if (CaloriePlan.TAG_WL_5M.equals(tag)) {
            return context.getString(R.string.label_exercise_wl_5m);
        }
        return tag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getActivityNo() {
        return activityNo;
    }

    public void setActivityNo(String activityNo) {
        this.activityNo = activityNo;
    }

    /**
     * A burn is calorieUnit times body weight times minutes, e.g. 0.1 × 70 × 30 = 210 calories.
     */
    public double getCalorieUnit() {
        return calorieUnit;
    }

    public String getField1() {
        return field1;
    }

    public void setField1(String field1) {
        this.field1 = field1;
    }
}
