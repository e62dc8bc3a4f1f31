/*
 * Maps one story row through ActiveAndroid. Its fields have getters only, which fits rows filled
 * by SQL scripts rather than by the app.
 */
package com.valberen.weight.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * A success story, persisted as table "story". The rows come from the SQL scripts in assets
 * (data/story.sql, data/story_cn.sql); cate is the category the list filters on.
 */
@Table(name = "story")
public class Story extends Model {

    @Column(name = "title")
    private String title;

    @Column(name = "desc")
    private String desc;

    @Column(name = "cate")
    private int cate;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /** The article number; the story's page is <num>.html on the stories host. */
    @Column(name = "num")
    private String num;

    /**
     * The num field sits below the getters, but ActiveAndroid maps it by its annotation, so its
     * place in the class doesn't matter.
     */
    public String getNum() {
        return num;
    }
}
