/*
 * Shows a water dashboard for one point in time, passed in the PARAM_TIME extra, under a toolbar
 * whose back arrow acts as the back button.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.WaterDashboardFragment;

public class DrinkSummaryDetailActivity extends BaseActivity {
    private Toolbar toolbar;
    private Fragment summaryFragment;

    private long summaryTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable e) {
            //ignore
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Bundle bundle = getIntent().getExtras();
        // The time is read from the intent on every creation; getLong returns 0 when the key is
        // absent.
        summaryTime = bundle.getLong("PARAM_TIME");
        if (savedInstanceState == null) {
            WaterDashboardFragment fragment = new WaterDashboardFragment();
            fragment.setSelectedTime(summaryTime);
            summaryFragment = fragment;
            getSupportFragmentManager().beginTransaction().add(R.id.container, summaryFragment).commit();
        } else {
            // After recreation the restored fragment is found through its container and given the
            // same time again, so it shows the same point as on first creation.
            summaryFragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (summaryFragment instanceof WaterDashboardFragment) {
                ((WaterDashboardFragment) summaryFragment).setSelectedTime(summaryTime);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back arrow is reapplied on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }
}
