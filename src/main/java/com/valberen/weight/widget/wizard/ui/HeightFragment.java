/*
 * Supplies only the height page's data key, so the answer is typed with PageFragment's default
 * decimal number input and stored under that key.
 */
package com.valberen.weight.widget.wizard.ui;

import com.valberen.weight.widget.wizard.model.HeightPage;

/** The height step: the height typed. */
public class HeightFragment extends PageFragment {

    public static HeightFragment create(String key) {
        return withKey(new HeightFragment(), key);
    }

    @Override
    protected String dataKey() {
        return HeightPage.HEIGHT_DATA_KEY;
    }
}
