/*
 * Shows a progress summary: today's weight, the starting and goal weights, percent progress toward
 * the goal on a bar, the change since the previous entry and since the start, and the weight and
 * days left to the goal. onCreateView inflates and binds the views and themes the add button.
 * onStart calls refreshValues, which reads the latest entry, the entry from
 * WeightQuery.getWeightBeforeStart, the goal and the unit label, resets each dependent field to a
 * default, and overwrites that default only when its inputs are present.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

public class WeightFront002Fragment extends Fragment {
    /**
     * These views are bound by ButterKnife.bind in onCreateView, and refreshValues relies on them
     * being set; this holds because onStart follows onCreateView.
     */
    @BindView(R.id.today_weight)
    TextView valueToday;
    @BindView(R.id.start_weight)
    TextView valueStart;
    @BindView(R.id.goal_weight)
    TextView valueGoal;
    @BindView(R.id.progress_value)
    TextView valuePrg;
    @BindView(R.id.prg_bar)
    ProgressBar progressBar;
    @BindView(R.id.change_recent)
    TextView changeRecent;
    @BindView(R.id.unit_recent)
    TextView unitChange;
    @BindView(R.id.change_total)
    TextView changeTotal;
    @BindView(R.id.unit_total)
    TextView unitTotal;
    @BindView(R.id.weight_to_goal)
    TextView toGoalValue;
    @BindView(R.id.unit_to_goal)
    TextView toGoalUnit;
    @BindView(R.id.days_to_goal)
    TextView toGoalDays;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_front_002, null);

        ButterKnife.bind(this, view);

        View btnAdd = view.findViewById(R.id.btn_add);
        // Same theming as the sibling front fragments: API 23 and up tint from the chosen theme,
        // and older devices get the fixed primary color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnAdd.setBackgroundTintList(getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(btnAdd, getResources().getColorStateList(R.color.primary));
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshValues();
    }

    private void refreshValues() {
        boolean goalEnabled = WeightUtil.isGoalEnabled(getActivity());
        Weight today = WeightQuery.getLatestWeight();
        // first may be null, and a starting weight of 0 or less is treated as not set, both for
        // the start label and in the progress test.
        Weight first = WeightQuery.getWeightBeforeStart(getActivity());
        Goal goal = GoalDao.getGoal();
        String unit = UnitManager.getWeightUnitLabel();

        // Todays weight
        valueToday.setText(WeightUtil.formatOneDecimal(today.getWeight()) + " " + unit);
        // Starting Weight
        valueStart.setText((first != null && first.getWeight() > 0) ? WeightUtil.formatOneDecimal(first.getWeight()) + " " + unit : getString(R.string.label_not_set));

        // Weight goal
        valueGoal.setText((goal.getWeight() > 0) ? WeightUtil.formatOneDecimal(goal.getWeight()) + " " + unit : getString(R.string.label_not_set));

        // Progress
        progressBar.setProgressDrawable(ThemeHelper.getProgressBarDrawable(getActivity(), WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0)));
        // The bar and label are reset first, so a refresh without a usable start or goal never
        // keeps an earlier percentage.
        progressBar.setProgress(0);
        progressBar.setMax(100);
        valuePrg.setText(getString(R.string.label_not_set));

        if (goalEnabled && first != null && first.getWeight() > 0 && goal.getWeight() > 0) {
            double goalChange = WeightUtil.subtractPrecise(goal.getWeight(), first.getWeight());
            double todayChange = WeightUtil.subtractPrecise(today.getWeight(), first.getWeight());
            // Progress is the share of the planned change already made: start 80, goal 70 and
            // today 75 give -5 / -10 * 100 = 50.
            double progress = WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(todayChange, goalChange), 100);
            // Above 100 the bar is capped at 100 while the label keeps the raw figure, so today 68
            // gives a full bar and "120%". intValue truncates toward zero, so 45.7 shows 45, and
            // moving away from the goal gives a negative figure, such as -20% for today 82.
            progressBar.setProgress((progress > 100) ? 100 : Double.valueOf(progress).intValue());
            valuePrg.setText(Double.valueOf(progress).intValue() + "%");
        }
        valuePrg.setTextColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));

        // "0" stays in place when there is no entry before the latest one.
        changeRecent.setText("0");
        unitChange.setText(unit);

        // Previous weight
        Weight last = WeightQuery.getLatestBefore(today.getDateAdded());
        if (last != null) {
            // The recent change is today minus the previous entry, and only positive values get a
            // "+".
            double recChange = WeightUtil.subtractPrecise(today.getWeight(), last.getWeight());
            String recChangeString = (recChange > 0 ? "+" : "") + WeightUtil.formatOneDecimal(recChange);
            changeRecent.setText(recChangeString);
        }

        // With no starting entry the total change is 0.
        double tChange = first != null ? WeightUtil.subtractPrecise(today.getWeight(), first.getWeight()) : 0;
        String tChangeString = (tChange > 0 ? "+" : "") + WeightUtil.formatOneDecimal(tChange);
        changeTotal.setText(tChangeString);
        unitTotal.setText(unit);

        // To goal
        toGoalValue.setText(getString(R.string.label_not_set));
        // Both to-goal fields default to the not-set label and keep it when goals are disabled or
        // no positive goal weight is stored.
        toGoalDays.setText(getString(R.string.label_not_set));
        toGoalUnit.setText(unit);
        if (goalEnabled && goal.getWeight() > 0) {
            // Diff with goal weight
            double diffGoal = WeightUtil.subtractPrecise(goal.getWeight(), today.getWeight());
            // Goal minus today: goal 70 and today 75 give -5.
            String diff = (diffGoal > 0 ? "+" : "") + WeightUtil.formatOneDecimal(diffGoal);
            toGoalValue.setText(diff);

            // Diff with goal date
            int days = 0;
            // A target date of 0 or less counts as unset and leaves days at 0.
            if (goal.getDateTarget() > 0) {
                days = WeightUtil.daysBetween(today.getDateAddedValue(), goal.getDateTargetValue());
            }
            // daysBetween runs from the latest entry's date to the target date; a result of 0 or
            // below is shown as "0".
            toGoalDays.setText(days > 0 ? String.valueOf(days) : "0");
        }
    }

    @OnClick(R.id.btn_add)
    public void clickAdd() {
        // No result is awaited; the new entry shows up through the refresh in onStart.
        Intent intent = new Intent(getActivity(), WeightInputActivity.class);
        intent.putExtra("PARAM_REQUEST", 6);
        getActivity().startActivity(intent);
    }
}
