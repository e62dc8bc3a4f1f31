/*
 * Shows the currently running diet plan as a list and, when a row is tapped, posts a StartEvent
 * carrying that row's date on the default EventBus and opens a sliding layer. onCreateView
 * inflates the layout, binds the views and then builds the list. The host can call closeSlidePanel
 * to close the layer again.
 */
package com.valberen.weight.widget.fragment;

import com.valberen.weight.util.WeightUtil;

import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.StartEvent;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CommonUtils;
import com.valberen.weight.widget.adapter.FoodPlanItemStartAdapter;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

import de.greenrobot.event.EventBus;

import java.util.Date;

public class FoodPlanStartFragment extends Fragment {
	@BindView(R.id.plan_title) TextView planTitle;
	@BindView(R.id.slidingLayer) SlidingLayer mSlidingLayer;

	private ListView listView;
	private int selectedIndex = -1;

    private void setupList(View v) {
		// One plan object supplies both the list rows and the title text.
		DietPlan dietPlan = DietDB.getCurrentRunningPlan();
		listView = (ListView)v.findViewById(R.id.listview);
		listView.setDivider(null);
		final FoodPlanItemStartAdapter adapter = new FoodPlanItemStartAdapter(getActivity(), dietPlan);
		listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
		
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item at the tapped position is a Date, and it is handed on
                // unchanged.
                notifyDateSelected(adapter.getItem(position));
			}
		});

		Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
		planTitle.setText(dietPlan.getName());
		planTitle.setTypeface(typeface);
	}

    /**
     * Posts the event first, then opens the layer with sliding disabled, so dragging can't close
     * it and closeSlidePanel must close it in code.
     */
    private void notifyDateSelected(Date date) {
		StartEvent event = new StartEvent(5);
		event.setDate(date);
		EventBus.getDefault().post(event);

        mSlidingLayer.setStickTo(-2);
        mSlidingLayer.setSlidingEnabled(false);
        mSlidingLayer.openLayer(true);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.food_plan_start, container, false);
        // Binding must come before setupList, which uses planTitle.
        ButterKnife.bind(this, v);

        setupList(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    /**
     * Closes the day's slide panel if it is open; true when it was.
     */
    public boolean closeSlidePanel() {
        // The null check covers calls made before onCreateView has bound the layer.
        if (mSlidingLayer != null && mSlidingLayer.isOpened()) {
            mSlidingLayer.closeLayer(true);
            return true;
        }
        return false;
    }
}
