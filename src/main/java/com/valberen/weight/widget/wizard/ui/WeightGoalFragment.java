/*
 * Supplies only the goal-weight page's data key, so the answer is typed with PageFragment's
 * default decimal number input.
 */
package com.valberen.weight.widget.wizard.ui;

import com.valberen.weight.widget.wizard.model.WeightGoalPage;

/** The goal weight step: the weight typed. */
public class WeightGoalFragment extends PageFragment {

    public static WeightGoalFragment create(String key) {
        return withKey(new WeightGoalFragment(), key);
    }

    @Override
    protected String dataKey() {
        return WeightGoalPage.WEIGHT_GOAL_DATA_KEY;
    }
}
