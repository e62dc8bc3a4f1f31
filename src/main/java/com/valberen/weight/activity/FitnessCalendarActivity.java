/*
 * Hosts the weekly calendar plan fragment under a toolbar titled for the calendar, with a
 * navigation icon that goes back. The fragment is added only on a fresh create, and the back arrow
 * is reapplied on each resume.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.CalendarWeekPlanFragment;

public class FitnessCalendarActivity extends BaseActivity {
    private Fragment calendarFragment;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);
        // Errors during toolbar setup are swallowed so the activity still starts.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable e) { }

        // A new fragment is built on every create, but it is attached only on the first one; after
        // recreation the restored fragment stays in the container.
        calendarFragment = new CalendarWeekPlanFragment();
        // Set outside the try block, after the toolbar field has been looked up.
        toolbar.setTitle(R.string.title_calendar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,calendarFragment)
                    .commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }
}
