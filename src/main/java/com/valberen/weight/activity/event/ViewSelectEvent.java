/*
 * Hands subscribers the tapped View itself along with its type code; both are set only by the
 * constructor.
 */
package com.valberen.weight.activity.event;

import android.view.View;

/**
 * A view was tapped: the type tells which (100 the filter icon, 102 a sub header), the view is the
 * one tapped.
 */
public class ViewSelectEvent {
    private int type;
    private View view;

    public ViewSelectEvent(int type, View view) {
        this.type = type;
        this.view = view;
    }

    public int getType() {
        return type;
    }

    public View getView() {
        return view;
    }
}
