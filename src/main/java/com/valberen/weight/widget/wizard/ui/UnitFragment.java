/*
 * Shows the unit page's options as a single-choice list and stores the chosen text under the unit
 * page's data key.
 */
package com.valberen.weight.widget.wizard.ui;

import com.valberen.weight.widget.wizard.model.UnitPage;

/** The unit step: one of the page's choices. */
public class UnitFragment extends PageFragment {

    public static UnitFragment create(String key) {
        return withKey(new UnitFragment(), key);
    }

    @Override
    protected String dataKey() {
        return UnitPage.Unit_DATA_KEY;
    }

    @Override
    protected String[] choices() {
        // Assumes the host returned a UnitPage for this key; any other page type throws
        // ClassCastException here.
        UnitPage page = (UnitPage) mPage;
        String[] choices = new String[page.getOptionCount()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = page.getOptionAt(i);
        }
        return choices;
    }
}
