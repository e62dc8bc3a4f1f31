/*
 * Lists the weight entries of one category through WeightAmazingAdapter. It reloads the list on a
 * WeightTimeLineEvent with value 6 or 0, using the category in the event. Tapping a row opens
 * WeightInputActivity for that entry, but only while the category is the weight column.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.activity.event.WeightTimeLineEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.WeightAmazingAdapter;

import de.greenrobot.event.EventBus;

public class TimelineWeightFragment extends Fragment {

    private AmazingListView listView;
    private WeightAmazingAdapter adapter;
    /**
     * Null until setCate is called. onEventMainThread updates it on reload, so tap handling uses
     * the category currently shown.
     */
    private String cate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_timeline_weight, container, false);

        listView = (AmazingListView) view.findViewById(R.id.listview);
        // Created per view, so a recreated view is empty until reset fills it.
        adapter = new WeightAmazingAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setDivider(null);

        listView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Rows of any other category do nothing when tapped.
                        if (Weight.COL_WEIGHT.equals(cate)) {
                            Intent intent = new Intent(
                                    getActivity(),
                                    WeightInputActivity.class);
                            // Request code 7 together with the row's id tells the input activity
                            // which entry to open.
                            intent.putExtra(
                                    "PARAM_REQUEST",
                                    7);
                            // If a WeightInputActivity is already running in the task, the
                            // activities above it are closed instead of a second one being
                            // stacked.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra(
                                    "PARAM_ID",
                                    adapter.getItem(position).getId());
                            startActivity(intent);
                        }
                    }
                });
        // Fills the list at creation with whatever category has been set so far.
        adapter.reset(cate);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so reload events posted while stopped are missed and the
        // list keeps its old rows.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(WeightTimeLineEvent weightTimeLineEvent){
        if (weightTimeLineEvent.getValue() == 6 || weightTimeLineEvent.getValue() == 0) {
            // Reloads with the event's category and keeps the field in step with it.
            cate = weightTimeLineEvent.getCategory();
            adapter.reset(cate);
        }
    }

    /**
     * Must run before onCreateView if the first load is to use this category.
     */
    public void setCate(String cate) {
        this.cate = cate;
    }
}
