/*
 * Shows the diary list. onCreateView inflates the list layout, puts a fresh DiaryAdapter on the
 * AmazingListView and forwards taps to the host activity. initData asks that adapter to reset, and
 * does nothing before onCreateView has run because the adapter is still null.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.IDiaryNavigator;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.DiaryAdapter;

/**
 * The weight entries that carry a diary text, newest first and paged by DiaryAdapter. A tap hands
 * the entry to the host's IDiaryNavigator.onEdit.
 */
public class DiaryFragment extends Fragment {
    /**
     * A new adapter is made on every onCreateView, so a recreated view gets a new one, and
     * initData acts on whichever was made last.
     */
    private DiaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_diary, container, false);
        AmazingListView listView = (AmazingListView) view.findViewById(R.id.listview);
        adapter = new DiaryAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Weight weight = adapter.getItem(position);
                // A null item, or an activity that is not an IDiaryNavigator, makes the tap do
                // nothing rather than fail a cast.
                if (weight != null && getActivity() instanceof IDiaryNavigator) {
                    ((IDiaryNavigator) getActivity()).onEdit(weight);
                }
            }
        });
        // The list shows this view instead of its rows while the adapter reports no items.
        listView.setEmptyView(view.findViewById(R.id.empty));
        return view;
    }

    /**
     * Reloads the list from its first page, e.g. after entries were saved elsewhere.
     */
    public void initData() {
        if (adapter != null) {
            adapter.reset();
        }
    }
}
