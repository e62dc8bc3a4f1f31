/*
 * Holds one discover entry read from a Firebase Realtime Database snapshot, with every attribute
 * kept as a String. fromSnapshot copies the snapshot's key and eleven named children through
 * FirebaseUtil.getValue into a new item. toDeepLink turns the key into a custom-scheme link that
 * carries it in a PARAM_ID query parameter.
 */
package com.valberen.weight.discover.model;

import com.google.firebase.database.DataSnapshot;
import com.valberen.weight.firebase.FirebaseUtil;

public class DiscoverItem {
    private String key;
    private String desc;
    private String title;
    private String href;
    private String burn;
    private String time;
    private String focus;
    private String image;
    private String difficulty;
    private String workoutType;
    private String eqNeed;
    private String order;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getBurn() {
        return burn;
    }

    public void setBurn(String burn) {
        this.burn = burn;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getImage() {
        return image;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getWorkoutType() {
        return workoutType;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getEqNeed() {
        return eqNeed;
    }

    public void setWorkoutType(String workoutType) {
        this.workoutType = workoutType;
    }

    public String getOrder() {
        return order;
    }

    public void setEqNeed(String eqNeed) {
        this.eqNeed = eqNeed;
    }

    public String toDeepLink() {
        // The key is appended exactly as stored, so a key of abc ends the link with PARAM_ID=abc.
        // A null key becomes the text null through string concatenation. PARAM_ID is the same
        // query parameter name that YouTubePlayerActivity reads from a data URI.
        return "wta://fitnessblender?PARAM_ID=" + getKey();
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Returns null only for a null snapshot, so callers that map many children must allow null
     * results. Otherwise each field receives whatever FirebaseUtil.getValue gives for its child
     * name.
     */
    public static DiscoverItem fromSnapshot(DataSnapshot snapshot) {
        if (snapshot == null)
            return null;

        DiscoverItem item = new DiscoverItem();
        // The key is the node's own name, the last segment of its database path, rather than the
        // value of a child.
        item.setKey(snapshot.getKey());
        item.setTitle(FirebaseUtil.getValue(snapshot, "title"));
        item.setHref(FirebaseUtil.getValue(snapshot, "href"));
        item.setBurn(FirebaseUtil.getValue(snapshot, "burn"));
        item.setTime(FirebaseUtil.getValue(snapshot, "time"));
        item.setFocus(FirebaseUtil.getValue(snapshot, "focus"));
        item.setImage(FirebaseUtil.getValue(snapshot, "image"));
        item.setDifficulty(FirebaseUtil.getValue(snapshot, "difficulty"));
        item.setWorkoutType(FirebaseUtil.getValue(snapshot, "workoutType"));
        item.setEqNeed(FirebaseUtil.getValue(snapshot, "eqNeed"));
        item.setDesc(FirebaseUtil.getValue(snapshot, "desc"));
        item.setOrder(FirebaseUtil.getValue(snapshot, "order"));

        return item;
    }
}
