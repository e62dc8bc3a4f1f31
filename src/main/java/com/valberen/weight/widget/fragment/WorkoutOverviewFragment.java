/*
 * onCreateView builds a divider-less ListView in code and calls refresh, which swaps in a new
 * WorkoutTimelineAdapter. Callers can call refresh again later to reload the list.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.widget.adapter.WorkoutTimelineAdapter;

/**
 * The workout history: one row per day with workouts, in date order, each listing that day's
 * cardio and strength logs.
 */
public class WorkoutOverviewFragment extends Fragment {

    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        listView.setDivider(null);
        refresh();
        return listView;
    }

    /**
     * Reloads the days from storage.
     */
    public void refresh() {
        // listView is null until onCreateView runs, so an earlier refresh call does nothing.
        if (listView != null) {
            listView.setAdapter(new WorkoutTimelineAdapter(getActivity()));
        }
    }
}
