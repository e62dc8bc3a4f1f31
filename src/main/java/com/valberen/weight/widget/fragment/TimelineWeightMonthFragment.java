/*
 * Shows month or year summaries of a weight category through WeightMonthAmazingAdapter, chosen by
 * timeType: 2 for months, 1 for years. The list is attached lazily. The first WeightTimeLineEvent
 * whose value equals timeType supplies the category and builds the list. After that, only value-0
 * events reload the data, for their own category.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.WeightTimeLineEvent;
import com.valberen.weight.widget.adapter.WeightMonthAmazingAdapter;

import de.greenrobot.event.EventBus;

public class TimelineWeightMonthFragment extends Fragment {
    private ListView listview;
    private WeightMonthAmazingAdapter adapter;
    private View rootView;
    /**
     * The default kept by the no-argument constructor, so a fragment made that way shows months
     * unless arguments say otherwise.
     */
    private int timeType = 2;
    private String cate;

    public TimelineWeightMonthFragment() {
    }

    /**
     * Any timeType other than 1 or 2 leaves the list unfilled. It is kept in the arguments, so a
     * fragment made again after a rotation shows the same time type.
     */
    public TimelineWeightMonthFragment(int timeType) {
        super();
        this.timeType = timeType;
        Bundle args = new Bundle();
        args.putInt("timeType", timeType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_timeline_weight_month, container, false);
        // A stored argument replaces the field; without arguments the field's current value stays.
        if (getArguments() != null) timeType = getArguments().getInt("timeType", timeType);

        rootView = view;
        // Made here but attached only in initView, so a value-0 event before the first matching
        // one fills an adapter that is not yet shown.
        adapter = new WeightMonthAmazingAdapter(getActivity());
        return view;
    }


    private void initView() {
        try {

            listview = (ListView) rootView
                    .findViewById(R.id.listview);
            listview.setAdapter(adapter);
            listview.setDivider(null);

            if (timeType == 2)
                adapter.initMonthData(cate);
            else if (timeType == 1)
                adapter.initYearData(cate);

            listview
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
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

    public void onEventMainThread(WeightTimeLineEvent weightTimeLineEvent){
        // The null check lets the build happen once; a later matching event is ignored. For
        // example, returning to page 1 posts code 2 again, but the month list is not rebuilt.
        if (timeType == weightTimeLineEvent.getValue() && listview == null) {
            cate = weightTimeLineEvent.getCategory();
            initView();
        } else if (weightTimeLineEvent.getValue() == 0) {
            // A reload keeps the list attached and only refreshes its rows.
            cate = weightTimeLineEvent.getCategory();
            if (timeType == 2)
                adapter.initMonthData(cate);
            else if (timeType == 1)
                adapter.initYearData(cate);
            adapter.notifyDataSetChanged();
        }
    }
}
