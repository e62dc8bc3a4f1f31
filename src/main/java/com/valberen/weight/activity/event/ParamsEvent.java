/*
 * Event whose int type is fixed at construction, with an optional name and a string-to-string
 * params map that starts empty. setParams stores the caller's map object itself, so later edits to
 * that map show through getParams.
 */
package com.valberen.weight.activity.event;

import java.util.HashMap;
import java.util.Map;

public class ParamsEvent {
    private int type;
    private String name;
    private Map<String, String> params = new HashMap<>();

    public ParamsEvent(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
