/*
 * ActiveAndroid row for a dated calendar entry whose cate column holds one of the CATE_ constants,
 * plus a title, a meal period, a status and a free-form reference string.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CalItem")
public class CalItem extends Model {
    /**
     * The category constants are ints while cate is stored as a long, so comparisons widen the
     * constant; the values are written to the database and must stay stable.
     */
    public static final int CATE_MEAL = 1; //1: Bữa ăn
    public static final int CATE_CHALLENGE = 2; //2: thử thách
    public static final int CATE_FITNESS = 3; //3: luyện tập

    @Column(name = "date")
    private long date;

    @Column(name = "cate")
    private long cate;

    @Column(name = "title")
    private String title;

    @Column(name = "mealPeriod")
    private long mealPeriod;

    @Column(name = "status")
    private long status;

    @Column(name = "reference")
    private String reference;

    /**
     * ActiveAndroid uses this no-argument constructor to build the rows it loads.
     */
    public CalItem() {
        super();
    }

    public long getMealPeriod() {
        return mealPeriod;
    }

    public void setMealPeriod(long mealPeriod) {
        this.mealPeriod = mealPeriod;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getCate() {
        return cate;
    }

    public void setCate(long cate) {
        this.cate = cate;
    }

    public long getStatus() {
        return status;
    }

    public void setStatus(long status) {
        this.status = status;
    }
}
