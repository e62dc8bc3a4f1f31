/*
 * Two argument-free callbacks, one for each direction of movement; neither returns anything to the
 * caller.
 */
package com.valberen.weight.widget;

/**
 * Told by AmazingListView which way the list is moving: up means the list moves back towards its
 * first row, down means it moves on towards the last row.
 */
public interface OnScrollDetectListener {
    void onScrollUp();

    void onScrollDown();
}
