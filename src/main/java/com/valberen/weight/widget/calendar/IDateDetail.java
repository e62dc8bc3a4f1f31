package com.valberen.weight.widget.calendar;

import com.valberen.weight.model.Weight;

/**
 * A callback signature for DateDetail of Weight.
 */
public interface IDateDetail {

    /**
     * Init Detail.
     *
     * @param item
     */
    public void initDetail(Weight item);
}
