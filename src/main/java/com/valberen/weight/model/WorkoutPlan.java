/*
 * Parses one plan's JSON into a plain object with Gson and exposes the values through getters; it
 * is not a Model, so it isn't stored. Gson fills the private fields by matching JSON keys to field
 * names, so a field whose key is absent stays null or 0.
 */
package com.valberen.weight.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * A workout plan read from the online plan list, one JSON object per plan. planContent is the
 * JSON list of the plan's sessions; days are the weekdays (offsets in a week) the sessions fall
 * on, daysInWeek of them.
 */
public class WorkoutPlan {
    private String uid;
    private String name;
    private String desc;
    private String image;
    /**
     * Objectives separated by ";".
     */
    private String objectives;
    private String difficultyLevel;
    private int planLength;
    private int daysInWeek;
    /**
     * days should hold daysInWeek entries; nothing here checks that the two agree.
     */
    private List<Integer> days;
    /**
     * planContent stays a JSON string here; its sessions must be parsed separately.
     */
    private String planContent;

    /**
     * Builds a new Gson on each call; JSON that doesn't parse makes Gson throw rather than return
     * a partial plan.
     */
    public static WorkoutPlan newInstance(String json) {
        return new Gson().fromJson(json, WorkoutPlan.class);
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getObjectives() {
        return objectives;
    }

    public String getDifficultyLevel() {
        return difficultyLevel;
    }

    public int getPlanLength() {
        return planLength;
    }

    public int getDaysInWeek() {
        return daysInWeek;
    }

    public List<Integer> getDays() {
        return days;
    }

    public String getPlanContent() {
        return planContent;
    }
}
