/*
 * Persists a finalized copy of a diet-plan food line in its own table, keeping only day, plan,
 * content, calories, sync and session. saveFrom fills those fields from a DietItem and saves them
 * in one step.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "DietItemFinal")
public class DietItemFinal extends Model {

    @Column(name = "day")
    private long day;

    @Column(name = "plan")
    private long plan;

    /**
     * As in DietItem, the text is stored under the column name "weight".
     */
    @Column(name = "weight")
    private String content;

    @Column(name = "colories")
    private int colories;

    @Column(name = "sync")
    private long sync;

    @Column(name = "session")
    private long session;


    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getPlan() {
        return plan;
    }

    public void setPlan(long plan) {
        this.plan = plan;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getColories() {
        return colories;
    }

    public void setColories(int colories) {
        this.colories = colories;
    }


    public long getSync() {
        return sync;
    }

    public void setSync(long sync) {
        this.sync = sync;
    }


    public long getSession() {
        return session;
    }

    public void setSession(long session) {
        this.session = session;
    }

    /**
     * Copies day, session, calories and content from the DietItem but takes plan from the
     * argument, so the copy can point at a different plan row. sync keeps its current value, and
     * save() runs last so the row holds the copied values. On a fresh instance save() inserts a
     * new row; on a loaded one it updates that row.
     */
    public void saveFrom(DietItem dietItem, long plan)
    {
        this.day = dietItem.getDay();
        this.session = dietItem.getSession();
        this.colories = dietItem.getColories();
        this.content = dietItem.getContent();
        this.plan = plan;

        this.save();

    }

}
