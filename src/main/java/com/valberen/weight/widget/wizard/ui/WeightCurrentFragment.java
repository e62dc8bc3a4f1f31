/*
 * Supplies only the current-weight page's data key, so the answer is typed with PageFragment's
 * default decimal number input.
 */
package com.valberen.weight.widget.wizard.ui;

import com.valberen.weight.widget.wizard.model.WeightCurrentPage;

/** The current weight step: the weight typed. */
public class WeightCurrentFragment extends PageFragment {

    public static WeightCurrentFragment create(String key) {
        return withKey(new WeightCurrentFragment(), key);
    }

    @Override
    protected String dataKey() {
        return WeightCurrentPage.WEIGHT_CURRENT_DATA_KEY;
    }
}
