/*
 * Shows locally stored recipes in a list. A tap becomes a ParamsEvent of type 21 on the default
 * EventBus, carrying the recipe's number under "fno" and its photo under "photo". The adapter is
 * created and filled in onCreateView. The fragment is registered on the bus only between onStart
 * and onStop, and its EmptyEvent handler does nothing.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.EmptyEvent;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.model.MealRecipe;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.LocalRecipeAdapter;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class LocalRecipeFragment extends Fragment {

    private LocalRecipeAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_recipe_local, container, false);

        this.adapter = new LocalRecipeAdapter(LocalRecipeFragment.this.getActivity());
        AmazingListView listView = (AmazingListView) view.findViewById(R.id.listView);
        listView.setEmptyView(view.findViewById(R.id.empty));
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                MealRecipe recipe = LocalRecipeFragment.this.adapter.getRecipe(position);
                // Uses the same event type and "fno" key as the tap handlers in
                // RecentFoodFragment2 and RecipeListFragment; this one also adds "photo".
                Map<String, String> params = new HashMap<>();
                params.put("fno", recipe.getNum());
                params.put("photo", recipe.getPhoto());

                ParamsEvent paramsEvent = new ParamsEvent(21);
                paramsEvent.setParams(params);
                EventBus.getDefault().post(paramsEvent);
            }
        });

        refreshList();
        return view;
    }

    /**
     * Reloads the adapter's data and tells the list to redraw, then calls startLoading. In this
     * order the list redraws with the reloaded rows before startLoading runs.
     */
    private void refreshList() {
        this.adapter.reload();
        this.adapter.notifyDataSetChanged();
        this.adapter.startLoading();
    }

    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Even an empty handler gives the fragment an onEvent method, which greenrobot EventBus
     * requires before register accepts a subscriber.
     */
    public void onEventMainThread(EmptyEvent emptyEvent) {
    }
}
