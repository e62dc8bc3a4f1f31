/*
 * Shows a workout's timeline as a list without dividers, filled by a TimelineAdapter2 built from
 * workoutId.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.widget.adapter.TimelineAdapter2;

public class WorkoutTimelineFragment extends Fragment {
    private ListView listView;
    private TimelineAdapter2 adapter;
    private long workoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_timeline_workout, container, false);

        ButterKnife.bind(this, rootView);

        // initListView must run before bindAdapter, because bindAdapter sets the adapter on
        // listView.
        initListView(rootView);
        bindAdapter();

        return rootView;
    }

    private void initListView(View view) {
        listView = view.findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private void bindAdapter() {
        // A new adapter is built each time the view is created, using whatever workoutId holds at
        // that moment.
        adapter = new TimelineAdapter2(getActivity(), workoutId);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
