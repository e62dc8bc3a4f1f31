/*
 * Hosts the favorite fitness list in a single container under a toolbar whose navigation icon goes
 * back. The fragment is added on a fresh create, and the back arrow is reapplied on each resume.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.valberen.weight.R;
import com.valberen.weight.discover.ui.FavoriteFitnessFragment;

public class DiscoverFavoriteFitnessActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_fitness_favorite);

        // Errors during toolbar setup are swallowed; the fragment is still added.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.label_favorite);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable ignored) {
        }
        // Only on a fresh create, because after recreation the fragment manager restores the
        // existing fragment and adding here would stack a second one.
        if (savedInstanceState == null) {
            Fragment fragment = new FavoriteFitnessFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the back arrow stays in place.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }
}
