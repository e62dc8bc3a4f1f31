/*
 * Shows favorite recipes as a list pane and a detail pane in one layout, switching between them by
 * visibility rather than by fragment transactions. A ParamsEvent of type 21 that carries category
 * and recipe ids loads that recipe into the detail fragment and shows the detail pane. Back
 * returns from detail to list, and from the list it finishes the activity. Events arrive only
 * between onStart and onStop.
 */
package com.valberen.weight.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.discover.ui.FavoriteRecipeFragment;
import com.valberen.weight.discover.ui.RecipeDetailFragment;

import java.util.Map;

public class DiscoverFavoriteRecipeActivity extends BaseActivity {
    private Toolbar toolbar;
    private View listContainer, detailContainer;
    private RecipeDetailFragment detailFragment;

    @Override
    public void onBackPressed() {
        // Skips the default back handling: with the detail pane visible, back only swaps panes;
        // otherwise the activity finishes.
        if (detailContainer.getVisibility() == View.VISIBLE) {
            if (detailFragment != null) {
                listContainer.setVisibility(View.VISIBLE);
                detailContainer.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_recipes);

        listContainer = findViewById(R.id.list_container);
        detailContainer = findViewById(R.id.detail_container);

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
        // Both fragments are created up front, and the detail one stays in a field so the event
        // handler can load recipes into it.
        Fragment fragment = new FavoriteRecipeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.list_container, fragment).commit();

        detailFragment = new RecipeDetailFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.detail_container, detailFragment).commit();
    }

    public void onEventMainThread(ParamsEvent event) {
        // Only type 21 is handled, and both CID and RID must be non-empty; for example, CID "3"
        // with an empty RID leaves the screen unchanged.
        if (event.getType() == 21) {
            Map<String, String> map = event.getParams();
            String cateId = map.get("CID");
            String recipeId = map.get("RID");
            if (!TextUtils.isEmpty(cateId) && !TextUtils.isEmpty(recipeId)) {
                // Recreates and attaches the detail fragment if the field is empty.
                if (detailFragment == null) {
                    detailFragment = new RecipeDetailFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.detail_container, detailFragment).commit();
                }
                // The ids are set before loading so loadRecipe works on the new pair.
                detailFragment.setRecipeIds(cateId,recipeId);
                detailFragment.loadRecipe();

                // Hides the list and shows the detail pane; onBackPressed reverses this.
                listContainer.setVisibility(View.GONE);
                detailContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
