/*
 * Wizard step that keeps the goal weight as a string under "weight_goal", edited through
 * WeightGoalFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.WeightGoalFragment;

import java.util.ArrayList;

public class WeightGoalPage extends Page {
    public static final String WEIGHT_GOAL_DATA_KEY = "weight_goal";

    public WeightGoalPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return WeightGoalFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review item uses a fixed label, not getTitle().
        dest.add(new ReviewItem("目标体重", mData.getString("weight_goal"), getKey(), -1, "weight_goal"));
    }

    @Override
    public boolean isCompleted() {
        // The step is complete only when the stored goal string is non-empty.
        return !TextUtils.isEmpty(mData.getString("weight_goal"));
    }

}
