/*
 * Shows the exercise list by wiring an AmazingListView to an ExerciseVideoAdapter and starting the
 * first query with reload. A tapped row opens ExerciseVideoDetailActivity with that entry's
 * database key. The progress bar is hidden and the list shown on the first data change the adapter
 * reports after the observer is registered.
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
import com.valberen.weight.activity.ExerciseVideoDetailActivity;
import com.valberen.weight.widget.AmazingListView;

public class ExerciseVideoFragment extends Fragment {

    private ProgressBar progressBar;
    private AmazingListView listView;
    private ExerciseVideoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.discover_list_darebee_video, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        listView = (AmazingListView) v.findViewById(R.id.listView);
        adapter = new ExerciseVideoAdapter(getContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                Intent intent = new Intent(getActivity(), ExerciseVideoDetailActivity.class);
                // The key passed as PARAM_ID comes from the adapter's key list, at the same
                // position as the tapped row.
                intent.putExtra("PARAM_ID", adapter.getKey(position));
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.startLoading();
        adapter.reload();

        // reload's own notifyDataSetChanged runs before this observer is registered, so the
        // progress bar stays up until addEntry inserts the first entry.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }
}
