package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valberen.weight.R;
import com.valberen.weight.activity.navigator.ICalorieNavigator;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.widget.adapter.DetailAdapter;

/**
 * The date arrives through the constructor and is kept in the arguments, so a fragment the system
 * makes again through the no-argument constructor shows the same day.
 */
@SuppressLint("ValidFragment")
public class CalorieDetailFragment extends Fragment {
    private long dateSelected;
    private ListView detaillistView;
    private DetailAdapter detailadapter;

    public CalorieDetailFragment() {
    }

    public CalorieDetailFragment(long dateSelected) {
        super();
        this.dateSelected = dateSelected;
        Bundle args = new Bundle();
        args.putLong("PARAM_DATE", dateSelected);
        setArguments(args);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calorie_detail, container, false);
        if (getArguments() != null) {
            dateSelected = getArguments().getLong("PARAM_DATE");
        }

        // init view
        initView(view);

        return view;
    }

    @SuppressLint({"InflateParams"})
    private void initView(View view) {
        // list view
        detaillistView = (ListView) view.findViewById(R.id.detaillistView);
        detailadapter = new DetailAdapter(getActivity());
        detailadapter.initData(dateSelected);
        detaillistView.setAdapter(detailadapter);
        detailadapter.initData(dateSelected);
        detailadapter.notifyDataSetChanged();
        // The host activity must implement ICalorieNavigator, or this cast throws
        // ClassCastException. The tapped row's id and date are handed on for editing.
        detaillistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // open the item for editing
                CountItem item = detailadapter.getItem(position);
                ((ICalorieNavigator) getActivity()).goAdd(item.getId(), item.getDateAdded());
            }
        });

    }

    public long getDateSelected() {
        return dateSelected;
    }

    /**
     * This only updates the field and the kept date. A list that has already been loaded keeps the
     * entries for the earlier date.
     */
    public void setDateSelected(long dateSelected) {
        this.dateSelected = dateSelected;
        if (getArguments() != null) {
            getArguments().putLong("PARAM_DATE", dateSelected);
        }
    }
}
