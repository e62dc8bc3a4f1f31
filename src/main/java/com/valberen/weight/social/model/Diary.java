/*
 * Holds one diary entry for display; CommentsFragment fills it from a database snapshot and hands
 * it to bindDiary.
 */
package com.valberen.weight.social.model;

public class Diary {

    private String text;
    private String uid;
    /**
     * Epoch milliseconds, formatted by CommentsFragment through Joda-Time.
     */
    private long time;
    /**
     * Number of child entries under the diary's comments node, not the comments themselves.
     */
    private long comments;
    /**
     * Number of child entries under likes; each like is keyed by uid, so each user counts once.
     */
    private long likes;
    private String id;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public long getComments() {
        return comments;
    }

    public void setComments(long comments) {
        this.comments = comments;
    }

    public long getLikes() {
        return likes;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }
}
