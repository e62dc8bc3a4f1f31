/*
 * Holds one comment read from social/comments: its text, author uid, timestamp, push key and diary
 * id.
 */
package com.valberen.weight.social.model;

public class Comment {

    private String text;
    private String uid;
    /**
     * Kept as the millisecond string that DiaryRepository writes, not parsed into a number.
     */
    private String time;
    private String key;
    private String did;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
