/*
 * Gives PageFragment the goal date page's data key and a date input type, so the answer is typed
 * as a date and stored under that key.
 */
package com.valberen.weight.widget.wizard.ui;

import android.text.InputType;

import com.valberen.weight.widget.wizard.model.GoalDatePage;

/** The goal date step: the date typed. */
public class GoalDateFragment extends PageFragment {

    public static GoalDateFragment create(String key) {
        return withKey(new GoalDateFragment(), key);
    }

    @Override
    protected String dataKey() {
        return GoalDatePage.GOAL_DATE_DATA_KEY;
    }

    @Override
    protected int inputType() {
        // A date-only keyboard in place of the base class's decimal number input.
        return InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
    }
}
