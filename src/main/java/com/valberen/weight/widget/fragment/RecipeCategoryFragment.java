/*
 * Shows recipe categories in a grid. A tap posts a ParamsEvent of type 32 on the default EventBus,
 * named after the tapped category. The final adapter is shared with the click listener, which
 * reads the tapped row back from it.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.widget.adapter.RecipeCategoryAdapter;

import de.greenrobot.event.EventBus;

public class RecipeCategoryFragment extends Fragment {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_recipe_cate, container, false);
        setupGrid(view);
        return view;
    }

    private void setupGrid(View view) {
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        final RecipeCategoryAdapter adapter = new RecipeCategoryAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Each adapter row is an array whose second element holds the category value.
                // toString turns it into the event name, so a null in that slot would throw here.
                String cate = adapter.getRow(position)[1].toString();
                ParamsEvent paramsEvent = new ParamsEvent(32);
                paramsEvent.setName(cate);
                EventBus.getDefault().post(paramsEvent);
            }
        });
    }
}
