/*
 * Shows CalendarWeekPlanFragment under a toolbar with a back arrow, and passes activity results on
 * to it.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.CalendarWeekPlanFragment;

/**
 * The calendar of the day's entries (photos, meals, diary, workouts, challenges) from Explore.
 */
public class CalendarPlanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_calendar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Skipped on recreation, where the restored fragment is kept.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CalendarWeekPlanFragment()).commit();
        }
    }

    /**
     * Results of activities started on this activity arrive here, not at the fragment. They are
     * therefore passed to whatever fragment sits in the container; without this, the photo the
     * fragment asked for would never reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment starts the camera (1888) and the gallery (1890) on this activity.
        getSupportFragmentManager().findFragmentById(R.id.container).onActivityResult(requestCode, resultCode, data);
    }
}
