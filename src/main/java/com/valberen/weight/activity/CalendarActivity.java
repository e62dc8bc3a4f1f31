/*
 * Sets up the toolbar with a back arrow and, on a fresh start, adds CalendarFragment. Later views
 * are swapped into the same container through changeCalendarByPeriod.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.CalendarFragment;

/**
 * The weight calendar: the month grid first; its period spinner swaps in the week or month list.
 */
public class CalendarActivity extends BaseActivity {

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
                    .add(R.id.container, new CalendarFragment()).commit();
        }
    }

    /**
     * The replace is not added to the back stack, so back leaves the screen instead of bringing
     * back the earlier view.
     */
    public void changeCalendarByPeriod(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
