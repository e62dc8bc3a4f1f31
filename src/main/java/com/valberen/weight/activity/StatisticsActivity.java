/*
 * Shows the statistics screen by placing a single StatFragment in the common container below a
 * titled toolbar whose navigation button acts as back.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.StatFragment;

/**
 * Hosts StatFragment under a toolbar with a back arrow.
 */
public class StatisticsActivity extends BaseActivity {

    private Fragment fragment;

    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_stat);
        try {
            setSupportActionBar(toolbar);
        } catch (Throwable t) {
        }
        // On a fresh start the fragment is added once; after recreation the fragment manager
        // restores the earlier one, so it is looked up instead of stacking a second copy.
        if (savedInstanceState == null) {
            fragment = new StatFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume, after setSupportActionBar in onCreate has installed the toolbar.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }
}
