/*
 * Lists the available challenges, showing a progress bar until data arrives, and opens
 * ChallengeDetailActivity for the tapped challenge. setupViews creates ChallengeListAdapter and
 * registers an observer that hides the progress bar on the first change. It then attaches the
 * adapter and starts its load. While started, the fragment also listens on the default EventBus
 * for StatusEvent.
 */
package com.valberen.weight.widget.fragment.challenge;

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
import com.valberen.weight.activity.ChallengeDetailActivity;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.widget.AmazingListView;

import de.greenrobot.event.EventBus;

public class ChallengeListFragment extends Fragment {

    private ChallengeListAdapter adapter;
    private AmazingListView listView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.discover_list_challenge_collection, container, false);

        //setup views
        setupViews(rootView);

        return rootView;
    }

    private void setupViews(View rootView) {
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

        // hide the progress bar once data arrives
        adapter = new ChallengeListAdapter(getContext());
        // Registered before loadChallenges so no change is missed. After the first item, further
        // changes only hide an already hidden bar.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
            }
        });

        listView = (AmazingListView) rootView.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChallengeDetailActivity.class);
                // Id and title are read at the same position, which the adapter keeps aligned
                // across its two lists.
                intent.putExtra("PARAM_ID", adapter.getId(position));
                intent.putExtra("PARAM_TITLE", adapter.getTitle(position));
                startActivity(intent);
            }
        });

        // The adapter is attached before loading starts, so each added item reaches the list as it
        // arrives.
        listView.setAdapter(adapter);
        adapter.loadChallenges();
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
     * EventBus calls this on the main thread between onStart and onStop. Only status 40 is
     * handled, and it is answered with a StatusEvent of status 100.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event.getStatus() == 40) {
            EventBus.getDefault().post(new StatusEvent(100));
        }
    }
}
