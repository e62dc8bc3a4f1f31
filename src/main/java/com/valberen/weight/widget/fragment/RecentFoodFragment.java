/*
 * Lists recent workout logs through WorkoutLogAdapter2. A tap looks up the Exercise for that log
 * and posts it on the EventBus inside an ExerciseEvent created with code 13, leaving the response
 * to subscribers.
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
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.model.Exercise;
import com.valberen.weight.widget.adapter.WorkoutLogAdapter2;

import de.greenrobot.event.EventBus;

public class RecentFoodFragment extends Fragment {
    private WorkoutLogAdapter2 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_recent, container, false);
        final ListView listView = (ListView) view.findViewById(R.id.recent_list);
        adapter = new WorkoutLogAdapter2(this.getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                ExerciseEvent event = new ExerciseEvent(13);
                // The value getExcercise returns for the tapped log is used as the record id when
                // loading the Exercise.
                Exercise ex = Exercise.load(Exercise.class, adapter.getWorkoutLog(position).getExcercise());
                event.setExercise(ex);
                EventBus.getDefault().post(event);
            }
        });
        reloadList();
        return view;
    }

    private void reloadList() {
        // The adapter reloads its own data, then notifyDataSetChanged makes the ListView redraw
        // with it.
        adapter.reload();
        adapter.notifyDataSetChanged();
    }
}
