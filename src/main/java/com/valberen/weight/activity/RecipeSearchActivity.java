/*
 * Shows one recipe category's query page and sends the toolbar search to it as bus events rather
 * than calling the fragment directly. The category comes from the launching intent and is applied
 * both on first creation and to the restored fragment after recreation. Each submitted query
 * reaches every registered ParamsEvent subscriber.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.widget.fragment.recipe.RecipeQueryFragment;

/**
 * Hosts RecipeQueryFragment for the category in "PARAM_CATE". The toolbar's search field sends
 * each submitted keyword to the fragment as ParamsEvent 22 with "PARAM_VALUE".
 */
public class RecipeSearchActivity extends BaseActivity {
    /**
     * Kept so that onResume can set the navigation icon again.
     */
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_toolbar);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.label_recipe);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Either branch sets the category: a new fragment gets it before it is added, and a
        // restored one gets it after the manager rebuilt it. The cast assumes the container still
        // holds a RecipeQueryFragment.
        if (savedInstanceState == null) {
            RecipeQueryFragment fragment = new RecipeQueryFragment();
            fragment.setCateId(getStringParam("PARAM_CATE"));
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            ((RecipeQueryFragment) getSupportFragmentManager().findFragmentById(R.id.container)).setCateId(getStringParam("PARAM_CATE"));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SearchView searchView = new SearchView(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ParamsEvent event = new ParamsEvent(22);
                event.getParams().put("PARAM_VALUE", query);
                EventBus.getDefault().post(event);
                // Returning true marks the submit as handled by this listener.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView, so no event is posted until a
                // submit.
                return false;
            }
        });
        MenuItem item = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.label_recipe);
        item.setActionView(searchView);
        // The search field always sits in the toolbar and collapses to its icon when not in use.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        return true;
    }
}
