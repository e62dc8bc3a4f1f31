/*
 * Opens the plan detail screen for the integer PARAM_ID by placing a WorkoutPlanDetailFragment in
 * a layout without a toolbar.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.workout.WorkoutPlanDetailFragment;

public class WorkoutPlanDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        Integer id = getIntegerParam("PARAM_ID");
        // With no id the activity closes before any fragment is added; the return is needed
        // because finish() does not stop onCreate.
        if (id == null) {
            System.out.println("uid is null");
            finish();
            return;
        }
        WorkoutPlanDetailFragment fragment = new WorkoutPlanDetailFragment();
        fragment.setPlanId(id);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }
}
