/*
 * Wizard step that keeps the current weight as a string under "weight_current", edited through
 * WeightCurrentFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.WeightCurrentFragment;

import java.util.ArrayList;

public class WeightCurrentPage extends Page {
    public static final String WEIGHT_CURRENT_DATA_KEY = "weight_current";

    public WeightCurrentPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return WeightCurrentFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review item uses a fixed label instead of the page title.
        dest.add(new ReviewItem("当前体重", mData.getString("weight_current"), getKey(), -1, "weight_current"));
    }

    @Override
    public boolean isCompleted() {
        // The step is complete once a non-empty weight string is stored. A missing key counts as
        // not done.
        return !TextUtils.isEmpty(mData.getString("weight_current"));
    }

}
