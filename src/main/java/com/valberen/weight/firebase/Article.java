/*
 * A plain holder with a no-argument constructor and getters; newInstance fills it from a database
 * snapshot, turning each child's value into text.
 */
package com.valberen.weight.firebase;

import com.google.firebase.database.DataSnapshot;

/**
 * An article with a title and a short description, read from the database or from the bundled
 * article files (one JSON object per line).
 */
public class Article {
    private String title;
    private String desc;

    public Article() {
    }

    /**
     * Reads the "title", "desc" and "num" children; a missing child leaves the field null.
     */
    public static Article newInstance(DataSnapshot snapshot) {
        // Starts from an empty article, so each field is set only by the reads below.
        Article article = new Article();
        article.title = text(snapshot.child("title").getValue());
        article.desc = text(snapshot.child("desc").getValue());
        article.num = text(snapshot.child("num").getValue());
        return article;
    }

    private static String text(Object value) {
        // Any value type is accepted; a number, for example, arrives as its toString form.
        return value == null ? null : value.toString();
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /** The article number; its page is <num>.html on the articles host. */
    private String num;

    public String getNum() {
        return num;
    }
}
