/*
 * Shows a history list in a single container under a toolbar whose back arrow acts as the back
 * button.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.fragment.SummaryListFragment;

public class DrinkHistoryActivity extends BaseActivity {
    private Toolbar toolbar;
    private Fragment historyFragment;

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

        // The list fragment is added only on first creation. After recreation the fragment manager
        // restores it and historyFragment stays null.
        if (savedInstanceState == null) {
            historyFragment = new SummaryListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, historyFragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back arrow and title are reapplied on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.title_history);
    }
}
