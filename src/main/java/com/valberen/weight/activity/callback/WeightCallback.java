/*
 * Listener told either of a general update or of a specific changed Weight.
 */
package com.valberen.weight.activity.callback;

import com.valberen.weight.model.Weight;

public interface WeightCallback {
    void onUpdate();

    void onWeightUpdated(Weight weight);
}
