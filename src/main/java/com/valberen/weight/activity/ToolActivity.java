/*
 * Sets up a toolbar without a title and fills the container with the body progress fragment.
 */
package com.valberen.weight.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.BodyProgressFragment;

/**
 * The older slide-out menu's photo item: the body progress photos under a toolbar with a back
 * arrow.
 */
public class ToolActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Runs only on a fresh start; after recreation the manager restores the fragment, and a
        // replace here would swap in a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new BodyProgressFragment()).commit();
        }
    }
}
