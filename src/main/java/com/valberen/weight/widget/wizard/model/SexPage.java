/*
 * Single-choice wizard step for sex. The options are supplied through setChoices, and the chosen
 * text is kept under SEX_DATA_KEY and edited through SexFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.SexFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class SexPage extends Page {
    public static final String SEX_DATA_KEY = "sex_key";

    protected ArrayList<String> mChoices = new ArrayList<>();

    public SexPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return SexFragment.create(getKey());
    }

    /**
     * Throws IndexOutOfBoundsException when the position is outside 0 to getOptionCount() - 1.
     */
    public String getOptionAt(int position) {
        return mChoices.get(position);
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review item is labelled with the page title and shows the stored choice as text.
        dest.add(new ReviewItem(getTitle(), mData.getString(SEX_DATA_KEY), getKey()));
    }

    @Override
    public boolean isCompleted() {
        return !TextUtils.isEmpty(mData.getString(SEX_DATA_KEY));
    }

    /**
     * Appends to any earlier choices, so calling this twice accumulates options and keeps
     * duplicates.
     */
    public SexPage setChoices(String... choices) {
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    /**
     * Writes the page data directly. This method does not itself notify the callbacks.
     */
    public SexPage setValue(String value) {
        mData.putString(SEX_DATA_KEY, value);
        return this;
    }

}
