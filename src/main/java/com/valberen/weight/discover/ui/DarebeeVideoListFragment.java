/*
 * Hosts the video list: it inflates the layout, builds a DarebeeVideoAdapter and starts the first
 * load. When the adapter's data changes, the spinner is hidden and the list shown. A tap opens the
 * detail screen, passing the tapped row's key as "PARAM_ID".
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
import com.valberen.weight.activity.DarebeeExerciseDetailActivity;
import com.valberen.weight.widget.AmazingListView;

public class DarebeeVideoListFragment extends Fragment {
    private AmazingListView listView;
    private DarebeeVideoAdapter exerciseAdapter;

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.discover_list_darebee_video, container, false);

        initViews(view);

        return view;
    }

    private void initViews(View rootView){
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        listView = (AmazingListView) rootView.findViewById(R.id.listView);

        exerciseAdapter = new DarebeeVideoAdapter(getContext());

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DarebeeExerciseDetailActivity.class);
                // The key is read by the same position the list reports, which relies on the
                // adapter keeping items and itemKeys index-aligned.
                intent.putExtra("PARAM_ID", exerciseAdapter.getKey(position));
                startActivity(intent);
            }
        });
        listView.setAdapter(exerciseAdapter);
        exerciseAdapter.notifyDataSetChanged();
        exerciseAdapter.startLoading();
        // reload() clears the lists, notifies synchronously, and then starts the first page fetch.
        exerciseAdapter.reload();

        // The observer is registered after reload(), so reload's synchronous clear does not hide
        // the spinner. The spinner goes away with the first notify from addItem. If the query
        // returns no children, the spinner stays visible.
        exerciseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
        });
    }

}
