/*
 * Shows the weight history as a timeline list; tapping an entry opens WeightInputActivity for that
 * entry. The adapter is built in onCreateView and refreshed right away. While the fragment is
 * started it listens on the EventBus, and a LabelEvent of kind 100 triggers another refresh. The
 * list container gets its background from the saved theme.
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
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.LabelEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.TimelineAdapter3;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class ProfileTimelineFragment extends Fragment {
    /**
     * Shared by the click handler, which reads entry ids from it, and by the event handler, which
     * refreshes it.
     */
    private TimelineAdapter3 adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_timeline, container, false);

        AmazingListView listView = (AmazingListView) rootView.findViewById(R.id.timeline_list);
        // AmazingListView shows this inflated view while it loads items.
        listView.setLoadingView(getActivity().getLayoutInflater().inflate(R.layout.loading_view, null));
        listView.setDivider(null);
        listView.setOnItemClickListener((parent, v, position, id) -> onItemClick(parent, v, position, id));
        // The adapter is tied to the weight column and is kept in the field for later clicks and
        // refreshes.
        listView.setAdapter(adapter = new TimelineAdapter3(getActivity(), Weight.COL_WEIGHT));
        adapter.refresh();

        View timelineLayout = rootView.findViewById(R.id.theme_layout);
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        timelineLayout.setBackgroundResource(ThemeHelper.getDashboardRes(theme));
        return rootView;
    }

    private void onItemClick(AdapterView parent, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), WeightInputActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The clicked row's position is mapped to its week label, and that label's id is passed as
        // PARAM_ID.
        intent.putExtra("PARAM_ID", adapter.getWeekLabel(position).getId());
        // Request code 7 goes to WeightInputActivity as an extra, not as a startActivityForResult
        // code.
        intent.putExtra("PARAM_REQUEST", 7);
        getActivity().startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events are received only between onStart and onStop. A LabelEvent posted while the
        // fragment is stopped does not refresh the list.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(LabelEvent event) {
        // Only kind 100 reloads the adapter; every other LabelEvent kind is ignored.
        if(event.getKind() == 100) {
            adapter.refresh();
        }
    }
}
