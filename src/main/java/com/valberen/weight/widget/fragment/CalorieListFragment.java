/*
 * Shows diet log entries in an AmazingListView fed by DietLogAdapter. initView builds the list,
 * does a first reload and then starts or finishes loading depending on whether anything came back;
 * onResume resets the adapter's paging and reloads, so the list is read again each time the
 * fragment resumes. Tapping an entry passes its date to the host's ICalorieNavigator, and the list
 * is hidden whenever the adapter is empty.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICalorieNavigator;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.DietLogAdapter;

public class CalorieListFragment extends Fragment {

    private DietLogAdapter adapter;

    private AmazingListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.calorie_timeline, container, false);

        initView(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Entries may have changed on another screen, so page 1 is read again.
        adapter.resetPage();
        adapter.reload();
        // Loading restarts only when the reload returned entries; an empty result leaves the list
        // hidden.
        if (adapter.getCount() > 0) {
            adapter.startLoading();
        }
        listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    private void initView(View view) {

        listView = (AmazingListView) view.findViewById(R.id.timeline_list);

        // Loading view
        listView.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view,
                null));
        listView.setDivider(null);
        adapter = new DietLogAdapter(getActivity(), 0);
        listView.setAdapter(adapter);

        adapter.reload();

        // With nothing loaded, the adapter's loading state is finished at once instead of started.
        if (adapter.getCount() == 0) {
            adapter.finishLoading();
        } else {
            adapter.startLoading();
        }

        // The host activity must implement ICalorieNavigator; the tapped entry is found by its
        // list position and only its date is passed on.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View arg1, int position, long id) {
                ((ICalorieNavigator) getActivity()).goDetail(adapter.getItemAt(position).getDateAdded());
            }
        });

        // List visibility is decided here from the first load and again in onResume.
        listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.theme_layout).setBackgroundColor(
                ThemeUtil.getBackground(CUtil.getSharingValue(getActivity(),
                        "PARAM_THEME", 0)));
    }

}
