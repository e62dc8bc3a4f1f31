/*
 * Lists recently counted foods. On a tap it posts a ParamsEvent of type 21 on the default
 * EventBus, with the food number under "fno". The adapter is filled once when the view is created,
 * and bus registration spans onStart to onStop.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.widget.adapter.FoodCountAdapter;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class RecentFoodFragment2 extends Fragment {

    private FoodCountAdapter adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_recent, container, false);

        ListView listView = (ListView) view.findViewById(R.id.recent_list);
        adapter = new FoodCountAdapter(this.getActivity());
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CountItem countItem = adapter.getCountItem(position);
                Map<String, String> params = new HashMap<>();
                params.put("fno", countItem.getFoodNo());
                ParamsEvent paramsEvent = new ParamsEvent(21);
                paramsEvent.setParams(params);
                EventBus.getDefault().post(paramsEvent);
            }
        });

        refreshList();
        return view;
    }

    /**
     * There is no startLoading step here, unlike the local recipe list; the list shows whatever
     * reload produced.
     */
    private void refreshList() {
        this.adapter.reload();
        this.adapter.notifyDataSetChanged();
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
     * The empty handler keeps the fragment a valid EventBus subscriber. Because it subscribes to
     * ParamsEvent, it also receives its own tap events while started, and they have no effect.
     */
    public void onEventMainThread(ParamsEvent paramsEvent) {
    }
}
