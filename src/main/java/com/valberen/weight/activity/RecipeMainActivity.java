/*
 * Hosts the recipe screens in one container and, while started, turns ParamsEvent posts from its
 * fragments into navigation. A category replaces the container with a filtered RecipeListFragment,
 * and a recipe starts RecipeDetailActivity. Because it listens only between onStart and onStop,
 * events posted while the screen is hidden are not acted on.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.widget.fragment.RecipeListFragment;
import com.valberen.weight.widget.fragment.RecipeMainFragment;

import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The recipe book: categories, local recipes and recent ones (RecipeMainFragment). A category
 * (event 32) opens its online list, a recipe (event 21) its detail screen.
 */
public class RecipeMainActivity extends BaseActivity {

    /**
     * Token of the online recipe service; null while nobody is signed in to it.
     */
    public static String idToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_recipe_all);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // On recreation the fragment manager restores the fragment itself; adding another here
        // would stack a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new RecipeMainFragment()).commit();
        }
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

    /**
     * Runs on the main thread, so fragment transactions and startActivity are allowed here; other
     * event types are ignored.
     */
    public void onEventMainThread(ParamsEvent event) {
        if (event.getType() == 32) {
            RecipeListFragment list = new RecipeListFragment();
            list.setFilter(event.getName(), null);
            // Kept on the back stack so that back returns to the main fragment instead of closing
            // the screen.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, list)
                    .addToBackStack(null).commit();
        } else if (event.getType() == 21) {
            Map<String, String> params = event.getParams();
            Intent intent = new Intent(this, RecipeDetailActivity.class);
            // A key that is absent from the event's map is passed on as a null extra.
            intent.putExtra("PARAM_ID", params.get("fno"));
            intent.putExtra("url", params.get("photo"));
            startActivity(intent);
        }
    }
}
