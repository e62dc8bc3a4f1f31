/*
 * Wizard step that keeps a birthday string in the page data under the same key as
 * BIRTHDAY_DATA_KEY, edited through BirthdayFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.BirthdayFragment;

import java.util.ArrayList;

public class BirthdayPage extends Page {
    public static final String BIRTHDAY_DATA_KEY = "birthday_current";

    public BirthdayPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return BirthdayFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review item uses a fixed label rather than getTitle().
        dest.add(new ReviewItem("出生年月", mData.getString("birthday_current"), getKey(), -1, "birthday_current"));
    }

    @Override
    public boolean isCompleted() {
        // The step is complete once a non-empty string is stored. A missing key gives null, which
        // isEmpty also treats as empty.
        return !TextUtils.isEmpty(mData.getString("birthday_current"));
    }

}
