/*
 * Shows the saved diet plans in a list inside a scroll view and lets the user create new ones.
 * onCreateView binds the annotated fields, then setupViews loads every plan from DietQuery into a
 * DietPlanAdapter, sends item clicks to the detail screen and colours views from the saved theme.
 * showPlanCreationDialog validates the typed name and day count, saves a new plan, appends it to
 * the same adapter and opens its detail screen. The list and the addView prompt swap visibility
 * depending on whether the adapter holds any plan.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;
import com.valberen.weight.activity.FoodPlanDetailActivity;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.adapter.DietPlanAdapter;

public class FoodPlanListFragment extends Fragment {

	@BindView(R.id.scrollView)
	ScrollView scollView;
	@BindView(R.id.btn_float_add)
	FloatingActionButton actionButton;

	/**
	 * Empty-state button, shown only while no plan exists. It opens the same creation dialog as
	 * the floating button.
	 */
	private View addView;

	private ExpandableHeightListView listView;
	private DietPlanAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.list_diet_plan, container, false);

		// Binding must come before setupViews, which reads actionButton.
		ButterKnife.bind(this, view);
		setupViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Both calls move the scroll view back to its top, so the plans are shown from the first
		// one whenever the fragment resumes.
		scollView.fullScroll(ScrollView.FOCUS_UP);
		scollView.pageScroll(ScrollView.FOCUS_UP);
	}

	private void setupViews(View view) {

		addView = view.findViewById(R.id.btn_add);
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPlanCreationDialog();
			}
		});

		listView = (ExpandableHeightListView) view.findViewById(R.id.listview);
		listView.setExpanded(true);

		adapter = new DietPlanAdapter(getActivity());
		adapter.addPlans(DietQuery.getAllDietPlans());
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		// On Click
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DietPlan plan = adapter.getPlan(position);
				openPlanDetail(plan);
			}
		});

		// With zero plans the list is hidden and the add prompt shown; with one or more plans it
		// is the reverse.
		listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
		listView.setFocusable(false);
		addView.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);

		// Tint the add button with the theme color
		if (Build.VERSION.SDK_INT >= 23) {
			actionButton.setBackgroundTintList(
					getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)),
							getContext().getTheme()));
		} else {
			ViewCompat.setBackgroundTintList(actionButton,
					getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0))));
		}

		View mLayout = view.findViewById(R.id.theme_layout);
		mLayout.setBackgroundColor(ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
	}

	@OnClick(R.id.btn_float_add)
	public void showPlanCreationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.label_plan_new);

		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_food_plan_create, null);

		final EditText nameEdit = (EditText) layout.findViewById(R.id.fd_name_value);
		final EditText dayEdit = (EditText) layout.findViewById(R.id.fd_day_value);

		builder.setView(layout);
		builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				String newName = nameEdit.getText().toString();
				String value = dayEdit.getText().toString();
				// Validation example: name "Keto" with days "14" passes and creates a 14-day plan.
				// An empty name, an empty days field, or a value that parses to 0 or below shows
				// the empty-data toast and creates nothing.
				int days = (int) CUtil.parseValue(value);

				if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(value) || days <= 0) {
					Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
				} else {
					// Save the new plan and add it to the list
					DietPlan plan = new DietPlan();
					plan.setName(newName);
					// Days are stored from the raw text through Double, and longValue truncates
					// the fraction, so "7.9" becomes 7.
					plan.setDays(Double.valueOf(value).longValue());
					plan.setBreakfast(1L);
					plan.setLunch(1L);
					plan.setDinner(1L);
					plan.setSnack(1L);
					// The plan is saved before openPlanDetail, which passes getId() to the detail
					// screen.
					plan.save();
					adapter.addPlan(plan);
					adapter.notifyDataSetChanged();
					// After a successful add at least one plan exists, so the list is shown and
					// the empty prompt hidden.
					listView.setVisibility(View.VISIBLE);
					addView.setVisibility(View.GONE);

					// Move to detail
					openPlanDetail(plan);
				}

				// The dialog closes in both branches, so a rejected entry has to be typed again in
				// a new dialog.
				dialog.dismiss();
			}
		});

		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	private void openPlanDetail(DietPlan plan) {
		Intent intent = new Intent(getActivity(), FoodPlanDetailActivity.class);
		// The detail activity receives only the plan's id, under the PARAM_ID extra.
		intent.putExtra("PARAM_ID", plan.getId());
		startActivity(intent);
	}

}
