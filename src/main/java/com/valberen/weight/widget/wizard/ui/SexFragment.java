/*
 * Shows the sex page's options as a single-choice list and stores the chosen text under the sex
 * page's data key.
 */
package com.valberen.weight.widget.wizard.ui;

import com.valberen.weight.widget.wizard.model.SexPage;

/** The sex step: one of the page's choices. */
public class SexFragment extends PageFragment {

    public static SexFragment create(String key) {
        return withKey(new SexFragment(), key);
    }

    @Override
    protected String dataKey() {
        return SexPage.SEX_DATA_KEY;
    }

    @Override
    protected String[] choices() {
        // Assumes the host returned a SexPage for this key; any other page type throws
        // ClassCastException here.
        SexPage page = (SexPage) mPage;
        String[] choices = new String[page.getOptionCount()];
        for (int i = 0; i < choices.length; i++) {
            choices[i] = page.getOptionAt(i);
        }
        return choices;
    }
}
