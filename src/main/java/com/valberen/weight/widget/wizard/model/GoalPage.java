/*
 * Supplies the goal step's fragment, two review lines and completeness check. Both answers are
 * read through CUtil's shared values rather than from the page's data Bundle.
 */
package com.valberen.weight.widget.wizard.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.wizard.ui.GoalFragment;

import java.util.ArrayList;

/**
 * The goal step: goal weight and goal date, which GoalFragment keeps in the shared values
 * WIZARD_GOAL_WEIGHT and WIZARD_GOAL_DATE (yyyyMMdd).
 */
public class GoalPage extends Page {
    private final Context mContext;

    public GoalPage(ModelCallbacks callbacks, String title, Context context) {
        super(callbacks, title);
        mContext = context;
    }

    @Override
    public Fragment createFragment() {
        return GoalFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // Orders 0 and 1, each with its shared-value name as data key, tell this page's two review
        // lines apart.
        dest.add(new ReviewItem(mContext.getString(R.string.label_goal),
                CUtil.getSharingValue(mContext, "WIZARD_GOAL_WEIGHT", ""), getKey(), 0, "WIZARD_GOAL_WEIGHT"));
        dest.add(new ReviewItem(mContext.getString(R.string.label_goal_date),
                CUtil.getDateFormatFull(
                CUtil.getSharingValue(mContext, "WIZARD_GOAL_DATE", -1L)), getKey(), 1, "WIZARD_GOAL_DATE"));
    }

    @Override
    public boolean isCompleted() {
        // Complete only when the parsed weight is above zero and a date is stored. The -1 date
        // default fails the test when no date has been saved.
        return CUtil.parseValue(CUtil.getSharingValue(mContext, "WIZARD_GOAL_WEIGHT", "0")) > 0
                && CUtil.getSharingValue(mContext, "WIZARD_GOAL_DATE", -1L) > 0;
    }
}
