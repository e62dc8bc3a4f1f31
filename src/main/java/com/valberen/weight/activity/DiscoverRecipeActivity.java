/*
 * Shows the recipes of one category as a list, with a detail pane on the same screen, and switches
 * between the two by changing visibility rather than replacing fragments. The category id comes
 * from the PARAM_ID extra. A ParamsEvent of type 21 carrying CID and RID loads that recipe into
 * the detail fragment and reveals it. Back returns from the detail pane to the list before it
 * finishes the activity.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.discover.ui.RecipeDetailFragment;
import com.valberen.weight.discover.ui.RecipeListFragment;

import java.util.Map;

public class DiscoverRecipeActivity extends BaseActivity {

    private Toolbar toolbar;

    private RecipeDetailFragment detailFragment;

    private View container, listContainer, detailContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_recipes);

        container = (findViewById(R.id.container));
        listContainer = (findViewById(R.id.list_container));
        detailContainer = (findViewById(R.id.detail_container));

        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Throwable e) {
            //ignore
        }

        Bundle bundle = getIntent().getExtras();
        String cid = bundle.getString("PARAM_ID", null);
        toolbar.setTitle(R.string.label_recipe);
        if (TextUtils.isEmpty(cid)) {
            finish();
        }

        // Both fragments are added on first creation. After recreation the detail fragment is
        // looked up again, so later events reuse it instead of adding another.
        if (savedInstanceState == null) {
            RecipeListFragment listFragment = new RecipeListFragment();
            listFragment.setCategoryId(cid);
            getSupportFragmentManager().beginTransaction().add(R.id.list_container, listFragment).commit();

            detailFragment = new RecipeDetailFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, detailFragment).commit();
        } else {
            detailFragment = (RecipeDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detail_container);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The close icon and title are reapplied on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setTitle(R.string.label_recipe);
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
     * While the detail pane is visible, back swaps to the list with a two-second fade-in of the
     * whole container instead of leaving; from the list, back finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (detailContainer.getVisibility() == View.VISIBLE) {
            if (detailFragment != null) {
                container.setAlpha(0);
                listContainer.setVisibility(View.VISIBLE);
                detailContainer.setVisibility(View.GONE);
                container.animate().alpha(1).setDuration(2000);
            }
        } else {
            finish();
        }
    }

    /**
     * Ignores events of other types and events missing either id. If no detail fragment is held
     * yet it creates one, then loads the recipe and shows the detail pane in place of the list
     * with the same fade.
     */
    public void onEventMainThread(ParamsEvent dataEvent) {
        if (dataEvent.getType() == 21) {
            Map<String, String> params = dataEvent.getParams();
            String cid = params.get("CID");
            String id = params.get("RID");
            if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(id)) {
                return;
            }

            if (detailFragment == null) {
                detailFragment = new RecipeDetailFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.detail_container, detailFragment).commit();
            }
            detailFragment.setRecipeIds(cid, id);
            detailFragment.loadRecipe();

            container.setAlpha(0);
            listContainer.setVisibility(View.GONE);
            detailContainer.setVisibility(View.VISIBLE);
            container.animate().alpha(1).setDuration(2000);
        }
    }
}
