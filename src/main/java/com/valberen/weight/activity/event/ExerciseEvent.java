/*
 * Event whose int kind is fixed at construction. It carries an optional Exercise, a note and a
 * long time, each settable. Until set they are null, null and 0, so receivers must handle each of
 * them being absent.
 */
package com.valberen.weight.activity.event;

import com.valberen.weight.model.Exercise;

public class ExerciseEvent {
    private int kind;
    private long time;
    private Exercise exercise;
    private String note;

    public ExerciseEvent(int kind) {
        this.kind = kind;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Exercise getExercise() {
        return exercise;
    }

    public void setExercise(Exercise exercise) {
        this.exercise = exercise;
    }

    public int getKind() {
        return kind;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
