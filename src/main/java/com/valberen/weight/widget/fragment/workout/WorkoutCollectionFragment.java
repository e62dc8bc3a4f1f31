/*
 * Shows a list of workout plans filled by a WorkoutPlanAdapter, hides the progress bar once the
 * adapter first reports a data change, and opens WorkoutPlanDetailActivity for a tapped row. The
 * first page of plans is requested as soon as the views are built. While the fragment is started,
 * it also listens on the default EventBus and answers a status event of 40 by posting a new status
 * event of 100.
 */
package com.valberen.weight.widget.fragment.workout;

import de.greenrobot.event.EventBus;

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
import com.valberen.weight.activity.WorkoutPlanDetailActivity;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.widget.AmazingListView;

public class WorkoutCollectionFragment extends Fragment {
    private AmazingListView listView;
    private ProgressBar progressBar;

    private WorkoutPlanAdapter workoutAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_list_workout_collection, container, false);
        setupViews(v);
        return v;
    }

    private void setupViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        workoutAdapter = new WorkoutPlanAdapter(getContext());
        // Each notifyDataSetChanged from the adapter lands here, including the one after every
        // added plan. Hiding the bar again on later changes has no further effect.
        workoutAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
            }
        });
        listView = (AmazingListView) v.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WorkoutPlanDetailActivity.class);
                // The plan's uid goes under the "PARAM_ID" extra key, so the receiving activity
                // has to read that same key.
                intent.putExtra("PARAM_ID", workoutAdapter.getPlan(position).getUid());
                startActivity(intent);
            }

        });
        listView.setAdapter(workoutAdapter);

        // Loading starts only after the observer is registered and the adapter is attached, so the
        // first arriving plan both shows up and hides the progress bar.
        workoutAdapter.loadPlans();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so status events reach this fragment only between
        // onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for each posted StatusEvent. The 100 event posted
     * here comes back too, but it is ignored because only 40 triggers a post.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event.getStatus() == 40) {
            StatusEvent scrollEvent = new StatusEvent(100);
            EventBus.getDefault().post(scrollEvent);
        }
    }
}
