/*
 * Sets up a toolbar with no title and puts the scale sync fragment into the container on first
 * creation.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.ScaleSyncMainFragment;

/**
 * Hosts ScaleSyncMainFragment (the choice of Google Fit, Withings or Fitbit to import weights from)
 * under a toolbar with a back arrow; opened by the weight form's scale button and by the Google Fit
 * screen after a sign-out.
 */
public class ScaleSyncActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Only a fresh start adds the fragment; after recreation the manager restores it, and
        // another add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new ScaleSyncMainFragment()).commit();
        }
    }
}
