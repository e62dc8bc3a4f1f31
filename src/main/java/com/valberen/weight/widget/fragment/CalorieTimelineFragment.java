/*
 * Shows a paged diet log in an AmazingListView backed by DietLogAdapter. The list is created and
 * loaded in onCreateView, and each onResume reloads it from the first page. The list is hidden
 * whenever the adapter has no rows. setSelectedTime only takes effect if called before the view is
 * created, because its value reaches the adapter only when the adapter is constructed.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.DietLogAdapter;

public class CalorieTimelineFragment extends Fragment {

    private AmazingListView timelineList;
    /**
     * Passed to DietLogAdapter once, at construction. It stays 0 if setSelectedTime is never
     * called.
     */
    private long selectedTime;

    private DietLogAdapter timelineAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calorie_timeline, container, false);
        setupList(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entries may have changed on another screen, so page 1 is read again.
        timelineAdapter.resetPage();
        timelineAdapter.reload();
        // Paging restarts only when rows came back. Unlike setupList, an empty result here does
        // not call finishLoading.
        if (timelineAdapter.getCount() > 0) {
            timelineAdapter.startLoading();
        }
        timelineList.setVisibility(timelineAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void setupList(View rootView) {
        timelineList = (AmazingListView) rootView.findViewById(R.id.timeline_list);
        // The list shows this inflated loading view while further pages load.
        timelineList.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        timelineList.setDivider(null);

        timelineAdapter = new DietLogAdapter(getActivity(), selectedTime);
        timelineList.setAdapter(timelineAdapter);
        timelineAdapter.reload();
        // With no rows, loading is ended at once so no loading row appears.
        if (timelineAdapter.getCount() == 0) {
            timelineAdapter.finishLoading();
        } else {
            timelineAdapter.startLoading();
        }

        timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        // Visibility is decided here and revisited in onResume after the data is refreshed.
        if (timelineAdapter.getCount() == 0) {
            timelineList.setVisibility(View.GONE);
        } else {
            timelineList.setVisibility(View.VISIBLE);
        }
    }

    public void setSelectedTime(long selectedTime) {
        this.selectedTime = selectedTime;
    }
}
