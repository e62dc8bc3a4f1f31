/*
 * Static helpers over lists of Weight records; avg takes such a list and returns a double.
 */
package com.valberen.weight.db;

import com.valberen.weight.model.Weight;

import java.util.List;

public class WeightStatic {
    public static double avg(List<Weight> weightList) {
        double avg = 0;
        return avg;
    }
}
