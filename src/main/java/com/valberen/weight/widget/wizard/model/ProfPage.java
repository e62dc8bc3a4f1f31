/*
 * Supplies the profile step's fragment, four review lines and completeness check. All of them read
 * the answers through CUtil's shared values instead of the page's data Bundle.
 */
package com.valberen.weight.widget.wizard.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.wizard.ui.ProfFragment;

import java.util.ArrayList;

/**
 * The profile step: sex, birthday, height and weight, which ProfFragment keeps in the shared
 * values WIZARD_SEX, WIZARD_BIRTHDAY (yyyyMMdd), WIZARD_HEIGHT and WIZARD_WEIGHT.
 */
public class ProfPage extends Page {
    private final Context mContext;

    public ProfPage(ModelCallbacks callbacks, String title, Context context) {
        super(callbacks, title);
        mContext = context;
    }

    @Override
    public Fragment createFragment() {
        return ProfFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // -1 stands for no sex stored. The next line shows 0 as male, 1 as female, and anything
        // else, unset included, as an empty answer.
        int sex = CUtil.getSharingValue(mContext, "WIZARD_SEX", -1);
        String sexValue = sex == 0 ? mContext.getString(R.string.label_male)
                : sex == 1 ? mContext.getString(R.string.label_female) : "";
        // Orders 0 to 3 keep the four lines in this sequence, and each line carries its
        // shared-value name as data key.
        dest.add(new ReviewItem(mContext.getString(R.string.label_gender), sexValue, getKey(), 0, "WIZARD_SEX"));
        dest.add(new ReviewItem(mContext.getString(R.string.label_birthday),
                CUtil.getDateFormatFull(
                CUtil.getSharingValue(mContext, "WIZARD_BIRTHDAY", -1L)), getKey(), 1, "WIZARD_BIRTHDAY"));
        dest.add(new ReviewItem(mContext.getString(R.string.label_height),
                CUtil.getSharingValue(mContext, "WIZARD_HEIGHT", ""), getKey(), 2, "WIZARD_HEIGHT"));
        dest.add(new ReviewItem(mContext.getString(R.string.label_weight),
                CUtil.getSharingValue(mContext, "WIZARD_WEIGHT", ""), getKey(), 3, "WIZARD_WEIGHT"));
    }

    @Override
    public boolean isCompleted() {
        // All four answers are required: a sex of 0 or more, a stored birthday, and a height and
        // weight that parse above zero. One missing value makes the page incomplete.
        return CUtil.getSharingValue(mContext, "WIZARD_SEX", -1) >= 0
                && CUtil.getSharingValue(mContext, "WIZARD_BIRTHDAY", -1L) > 0
                && CUtil.parseValue(CUtil.getSharingValue(mContext, "WIZARD_HEIGHT", "0")) > 0
                && CUtil.parseValue(CUtil.getSharingValue(mContext, "WIZARD_WEIGHT", "0")) > 0;
    }
}
