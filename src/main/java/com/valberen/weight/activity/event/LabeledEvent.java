package com.valberen.weight.activity.event;

import java.util.Map;

/**
 * Code is fixed at construction. The label and the untyped extras map stay null until set.
 */
public class LabeledEvent {
    private String label;
    private int code;
    private Map extras;

    public LabeledEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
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
