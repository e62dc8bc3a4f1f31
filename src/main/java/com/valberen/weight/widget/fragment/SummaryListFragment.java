/*
 * Lists drink summaries in a timeline and opens DrinkSummaryDetailActivity for the tapped day.
 * setupList wires the list, loads DrinkSummaryAdapter before the method returns and hides the list
 * when the adapter has no rows. Any exception thrown during setup is printed, and the inflated
 * view is returned anyway.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.DrinkSummaryDetailActivity;
import com.valberen.weight.util.DateFormatter;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.DrinkSummaryAdapter;

public class SummaryListFragment extends Fragment {

    private AmazingListView timelineList;
    private DrinkSummaryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle args) {
        View view = inflater.inflate(R.layout.list_summary, parent, false);
        try {
            setupList(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void setupList(View view) {
        timelineList = (AmazingListView) view.findViewById(R.id.timeline_list);
        timelineList.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        adapter = new DrinkSummaryAdapter(getActivity());
        timelineList.setAdapter(adapter);
        adapter.reload();
        // An empty adapter is marked as finished, so no loading view is started; otherwise loading
        // begins.
        if (adapter.getCount() == 0) {
            adapter.finishLoading();
        } else {
            adapter.startLoading();
        }
        timelineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The summary's date value is turned into its decimal digits and parsed as
                // yyyyMMdd, so it must hold year, month and day in that order. The resulting
                // milliseconds go to the detail screen as PARAM_TIME.
                String date = String.valueOf(adapter.getSummary(position).getDate());
                String pattern = "yyyyMMdd";
                long dateTime = DateFormatter.parseDate(date, pattern).getTime();
                Intent intent = new Intent(getActivity(), DrinkSummaryDetailActivity.class);
                intent.putExtra("PARAM_TIME", dateTime);
                getActivity().startActivity(intent);
            }
        });

        // Uses the row count after reload, so an empty summary list is removed from the layout
        // instead of showing blank.
        timelineList.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);

    }

}
