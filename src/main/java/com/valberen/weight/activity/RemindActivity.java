/*
 * Sets up the reminder screen's toolbar and puts the reminder fragment into the container on first
 * creation.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.RemindFragment;

/**
 * Hosts RemindFragment (the weigh-in reminder settings) under a toolbar with a back arrow; opened
 * from Settings.
 */
public class RemindActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_remind);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // Skipped after recreation, when the fragment manager has already restored the fragment;
        // adding again would put two fragments in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new RemindFragment()).commit();
        }
    }
}
