/*
 * Wizard step that keeps a goal date string in the page data under the key "goal_date", edited
 * through GoalDateFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.GoalDateFragment;

import java.util.ArrayList;

public class GoalDatePage extends Page {
    public static final String GOAL_DATE_DATA_KEY = "goal_date";

    public GoalDatePage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return GoalDateFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review item uses a fixed label rather than the page title.
        dest.add(new ReviewItem("目标日期", mData.getString("goal_date"), getKey(), -1, "goal_date"));
    }

    @Override
    public boolean isCompleted() {
        // The step is complete only when the stored date is neither null nor empty.
        return !TextUtils.isEmpty(mData.getString("goal_date"));
    }

}
