/*
 * Sets up the titled toolbar and, on first creation, adds the workout overview fragment to the
 * container.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.WorkoutOverviewFragment;

/**
 * The exercise history from the log's menu: the workout days in date order.
 */
public class WorkoutListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_workout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Skipped when state is restored, since the fragment manager has already put the fragment
        // back.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new WorkoutOverviewFragment()).commit();
        }
    }
}
