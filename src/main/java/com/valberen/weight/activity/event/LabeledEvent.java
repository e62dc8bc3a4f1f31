package com.valberen.weight.activity.event;

import java.util.Map;

/**
 * Position is fixed at construction. The label and the untyped extras map stay null until set.
 */
public class LabeledEvent {
    private String label;
    private int position;
    private Map extras;

    public LabeledEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Map getExtras() {
        return extras;
    }

    public void setExtras(Map extras) {
        this.extras = extras;
    }
}
