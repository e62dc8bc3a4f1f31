/*
 * Home screen. It loads the goal and the first and latest weight entries from the databases, then
 * applies the saved unit. It shows the start and recent weights with their dates and BMI, the
 * progress, the goal weight and the difference to the goal, and embeds a weight line chart. When
 * no goal is stored, it opens the profile activity and leaves the views unfilled with no chart. A
 * button opens the full chart activity.
 */
package com.valberen.weight.widget.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.FullChartActivity;
import com.valberen.weight.activity.ProfActivity;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.widget.chart.WeightLineChart;

import java.text.DecimalFormat;
import java.util.Date;

import org.achartengine.GraphicalView;

public class MainFragment extends Fragment {
	/**
	 * These are reloaded from the databases each time the view is created.
	 */
	private Goal goal;
	/**
	 * This is the latest entry from WeightDB.getLastWeight, and start is the first from
	 * getFirstWeight.
	 */
	private Weight recent;
	private Weight start;

	private TextView goalView;
	private TextView recentBmiView;
	private TextView startBmiView;
	private TextView progressView;
	private TextView recentView;
	private TextView startView;
	private TextView recentDateView;
	private TextView startDateView;
	private TextView toGoalView;
	private TextView recentLabelView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		View view = inflater.inflate(R.layout.home, container, false);

		// Init view and data
		initView(view);
		// initData must follow initView, because it writes into the text view fields that initView
		// assigns.
		initData(view);

		return view;
	}

	private void initView(View view){
		goalView = (TextView) view.findViewById(R.id.home_goal_value);
		recentView = (TextView) view.findViewById(R.id.home_today_value);
		startView = (TextView) view.findViewById(R.id.home_before_value);
		progressView = (TextView) view.findViewById(R.id.home_progress_value);
		
		recentDateView = (TextView) view.findViewById(R.id.home_today_view);
		startBmiView = (TextView) view.findViewById(R.id.home_bmi_start);
		recentBmiView = (TextView) view.findViewById(R.id.home_bmi_recent);
		recentLabelView = (TextView) view.findViewById(R.id.home_recent_label);
		
		startDateView = (TextView) view.findViewById(R.id.home_before_view);
		toGoalView = (TextView) view.findViewById(R.id.home_togoal_value);

		view.findViewById(R.id.btn_fullchart).setOnClickListener(
				new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(),
										FullChartActivity.class));
							}
						});
	}
	
	private void initData(View view){
		// With no stored goal, the early return also skips initChart, so the chart area stays
		// empty behind the profile screen.
		goal = GoalDB.getGoal();
		if (goal == null) {
			// Show Profile activity
			startActivity(new Intent(getActivity(), ProfActivity.class));
			return;
		}

		DecimalFormat df = new DecimalFormat("#.##");
		/* Get saved unit setting */
		int unit = getActivity().getSharedPreferences(
				"worktrack_setting", Context.MODE_PRIVATE).getInt(
				"PARAM_UNIT", 0);

		recent = WeightDB.getLastWeight();
		start = WeightDB.getFirstWeight();
		// The saved unit is applied to the goal and both entries before their values are read
		// below.
		start.setUnit(unit);
		goal.setUnit(unit);
		recent.setUnit(unit);

		String startBmi = String
				.valueOf(CUtil.getBMI(goal.getHeight(), start.getWeight()));
		double recentValue = recent.getWeight();
		String recentBmi = String.valueOf(CUtil.getBMI(goal.getHeight(),
				recent.getWeight()));
		double goalValue = goal.getWeight();
		
		// The progress figure comes from the recent entry itself, not from the start and recent
		// values shown here.
		double progressValue = recent.getProgress();
		
		String s = CUtil.getDateFormat(new Date()) == recent.getDateAdded() ?
				getString(R.string.label_today) : getString(R.string.label_recent);

		recentView.setText(df.format(recentValue));
		recentDateView.setText(CUtil.getDateFormat(recent.getDateAdded()));
		recentBmiView.setText("BMI " + recentBmi);
		recentLabelView.setText(s);
		
		startView.setText(df.format(start.getWeight()));
		startDateView.setText(CUtil.getDateFormat(start.getDateAdded()));
		startBmiView.setText("BMI " + startBmi);

		progressView.setText(df.format(progressValue));
		goalView.setText(df.format(goalValue));
		// The to-goal figure is what CUtil.numSubtract returns for the goal value and the recent
		// weight, formatted to at most two decimals.
		toGoalView.setText(df.format(CUtil.numSubtract(goalValue, recent
				.getWeight())));

		initChart(view);
	}

	/**
	 * removeAllViews makes a recreated view replace the old chart instead of stacking a second
	 * one. The container and the chart are both white, and MATCH_PARENT makes the chart fill
	 * chart_layout. invalidate then requests a redraw with the new child.
	 */
	private void initChart(View container) {
		// Build the chart view
		WeightLineChart chart = new WeightLineChart();
		GraphicalView view = chart.execute(getActivity());

		LinearLayout myLayout = (LinearLayout) container.findViewById(R.id.chart_layout);
		myLayout.removeAllViews();
		myLayout.setBackgroundColor(Color.WHITE);
		view.setBackgroundColor(Color.WHITE);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		myLayout.addView(view);
		myLayout.invalidate();
	}
}
