/*
 * Shows recipe collections and opens DiscoverRecipeActivity for the tapped one. initViews hides
 * the progress bar on the adapter's first change, wires the click handler and starts the first
 * page with fetchPage. While started, the fragment is registered on the EventBus and answers a
 * StatusEvent with status 40 by posting one with status 100.
 */
package com.valberen.weight.discover.ui;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.DiscoverRecipeActivity;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.discover.model.LocalizedItem;
import com.valberen.weight.widget.AmazingListView;

import java.util.Locale;

public class RecipeCollectionFragment extends Fragment {

    private ProgressBar progressBar;
    private AmazingListView listView;
    private RecipeCollectionAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_list_recipe_collection, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        adapter = new RecipeCollectionAdapter(getContext());
        // The observer is registered before fetchPage, so the first inserted item hides the
        // progress bar.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
            }
        });
        listView = (AmazingListView) v.findViewById(R.id.listView);
        // Removes the dividers between rows.
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                Intent intent = new Intent(getActivity(), DiscoverRecipeActivity.class);
                LocalizedItem recipe = adapter.getRecipe(position);
                // Localized recipes carry the language code as id suffix
                intent.putExtra("PARAM_ID",
                        recipe.isLocalized() ? recipe.getAsin() + "_" + Locale.getDefault().getLanguage().toUpperCase()
                                : recipe.getAsin());
                // The title travels as PARAM_VALUE alongside the id.
                intent.putExtra("PARAM_VALUE", recipe.getTitle());
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        adapter.fetchPage();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Register with the event bus
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregister from the event bus
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The EventBus calls this on the main thread for each StatusEvent while the fragment is
     * registered between onStart and onStop. Only status 40 is answered, with a new StatusEvent of
     * status 100; other statuses are ignored.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event.getStatus() == 40) {
            de.greenrobot.event.EventBus.getDefault().post(new StatusEvent(100));
        }
    }
}
