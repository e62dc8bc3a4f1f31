package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.diet.DietPlanFragment;

public class CommonFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);
        // The caller must pass extras; a null extras bundle fails here, and a missing PARAM_ID
        // gives 0.
        int planId = getIntent().getExtras().getInt("PARAM_ID");
        if (savedInstanceState == null) {
            DietPlanFragment fragment = new DietPlanFragment();
            fragment.init(this, planId);
            // Only adds and never replaces, so a fresh create attaches one new plan fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            // The restored fragment gets its plan again before its view is made.
            ((DietPlanFragment) getSupportFragmentManager().findFragmentById(R.id.container)).init(this, planId);
        }
    }
}
