/*
 * Single-choice wizard step for the measurement unit. The options are supplied through setChoices,
 * and the picked text is kept under Unit_DATA_KEY and edited through UnitFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.UnitFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class UnitPage extends Page {

    public static final String Unit_DATA_KEY = "unit_key";

    protected ArrayList<String> mChoices = new ArrayList<>();

    public UnitPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return UnitFragment.create(getKey());
    }

    /**
     * Valid positions run from 0 to getOptionCount() - 1. Any other position throws
     * IndexOutOfBoundsException.
     */
    public String getOptionAt(int position) {
        return mChoices.get(position);
    }

    public int getOptionCount() {
        return mChoices.size();
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        dest.add(new ReviewItem(getTitle(), mData.getString(Unit_DATA_KEY), getKey()));
    }

    @Override
    public boolean isCompleted() {
        // The step is complete once a non-empty choice is stored, which is why the wizard models
        // can mark it required.
        return !TextUtils.isEmpty(mData.getString(Unit_DATA_KEY));
    }

    /**
     * The choices are added to the existing list, not swapped in, so repeated calls keep both
     * earlier entries and duplicates.
     */
    public UnitPage setChoices(String... choices) {
        mChoices.addAll(Arrays.asList(choices));
        return this;
    }

    /**
     * Stores the value in the page data without calling any callback here.
     */
    public UnitPage setValue(String value) {
        mData.putString(Unit_DATA_KEY, value);
        return this;
    }
}
