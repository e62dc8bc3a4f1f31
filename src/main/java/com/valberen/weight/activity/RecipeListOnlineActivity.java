/*
 * Shows the online recipe collection by placing RecipeCollectionFragment in the detail pane of the
 * shared discover layout, with the list pane hidden. Errors during toolbar setup are ignored, and
 * onResume reapplies the back icon and title.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.discover.ui.RecipeCollectionFragment;

public class RecipeListOnlineActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_recipes);

        findViewById(R.id.list_container).setVisibility(View.GONE);
        findViewById(R.id.detail_container).setVisibility(View.VISIBLE);

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.label_recipe);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable t) {
            // Ignore toolbar setup failures
        }

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container,
                    new RecipeCollectionFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Icon and title are reapplied on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.label_recipe);
    }
}
