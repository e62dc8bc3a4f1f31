/*
 * Shows a toolbar screen that hosts a WeightListFragment for one measurement category read from
 * the PARAM_CATE parameter. onCreate resolves the toolbar title from that category and defaults an
 * empty category to the weight column. It then either adds a new fragment or passes the category
 * to the one the fragment manager restored. The back arrow finishes the activity, and onResume
 * sets its icon again.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.fragment.WeightListFragment;

public class MeasurementMainActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);
        String category = getParam("PARAM_CATE");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is resolved from the raw parameter, before the empty-category default below,
        // so an empty or missing category shows title_measure rather than a column label.
        toolbar.setTitle(resolveTitle(category));
        // Any failure from setSupportActionBar is caught and ignored, so the navigation icon and
        // back listener below are still set.
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable t) {
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        if (TextUtils.isEmpty(category)) {
            category = Weight.COL_WEIGHT;
        }
        // A null bundle means a fresh start, so the fragment is added once; on recreation the
        // restored fragment in R.id.container is reused and only receives the category again, so
        // no second list is stacked on top.
        if (savedInstanceState == null) {
            WeightListFragment weightListFragment = new WeightListFragment();
            weightListFragment.setCategory(category);
            getSupportFragmentManager().beginTransaction().add(R.id.container, weightListFragment).commit();
        } else {
            ((WeightListFragment) getSupportFragmentManager().findFragmentById(R.id.container)).setCategory(category);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    /**
     * Maps a category column to its label string by equality checks in order; an empty category,
     * or one matching none of the listed columns, keeps the default title_measure.
     */
    private String resolveTitle(String category) {
        String title = getString(R.string.title_measure);
        if (TextUtils.isEmpty(category)) {
            title = getString(R.string.title_measure);
        } else if (category.equals(Weight.COL_NECK)) {
            title = getString(R.string.label_neck);
        } else if (category.equals(Weight.COL_CHEST)) {
            title = getString(R.string.label_chest);
        } else if (category.equals(Weight.COL_FOREAM_LEFT)) {
            title = getString(R.string.label_forearm_left);
        } else if (category.equals(Weight.COL_FOREAM_RIGHT)) {
            title = getString(R.string.label_forearm_right);
        } else if (category.equals(Weight.COL_WRIST_LEFT)) {
            title = getString(R.string.label_wrist_left);
        } else if (category.equals(Weight.COL_WRIST_RIGHT)) {
            title = getString(R.string.label_wrist_right);
        } else if (category.equals(Weight.COL_THIGHS_LEFT)) {
            title = getString(R.string.label_thighs_left);
        } else if (category.equals(Weight.COL_THIGHS_RIGHT)) {
            title = getString(R.string.label_thighs_right);
        } else if (category.equals(Weight.COL_CALF_LEFT)) {
            title = getString(R.string.label_calf_left);
        } else if (category.equals(Weight.COL_CALF_RIGHT)) {
            title = getString(R.string.label_calf_right);
        } else if (category.equals(Weight.COL_WAIST)) {
            title = getString(R.string.label_waist);
        } else if (category.equals(Weight.COL_HIP)) {
            title = getString(R.string.label_hips);
        }
        return title;
    }
}
