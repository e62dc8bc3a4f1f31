/*
 * Wizard step that keeps a height string in the page data under "page_height", edited through
 * HeightFragment.
 */
package com.valberen.weight.widget.wizard.model;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.valberen.weight.widget.wizard.ui.HeightFragment;

import java.util.ArrayList;

public class HeightPage extends Page {
    public static final String HEIGHT_DATA_KEY = "page_height";

    public HeightPage(ModelCallbacks callbacks, String title) {
        super(callbacks, title);
    }

    @Override
    public Fragment createFragment() {
        return HeightFragment.create(getKey());
    }

    @Override
    public void getReviewItems(ArrayList<ReviewItem> dest) {
        // The review item uses a fixed label, not getTitle().
        dest.add(new ReviewItem("身高", mData.getString("page_height"), getKey(), -1, "page_height"));
    }

    @Override
    public boolean isCompleted() {
        // The step is complete once the stored height string is non-empty. A missing key counts as
        // incomplete.
        return !TextUtils.isEmpty(mData.getString("page_height"));
    }

}
