/*
 * A compact version of the progress summary: today's weight, a circular FitChart with percent
 * progress toward the goal, the total change since the start and the weight left to the goal, the
 * last two with a label prefix. Views are bound and the add button is themed in onCreateView.
 * refreshValues runs from onStart, resets the chart and texts, and fills in the progress only when
 * goals are enabled, a starting entry with positive weight exists and a positive goal is stored.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.valberen.weight.widget.fitchart.FitChart;

public class WeightFront003Fragment extends Fragment {
    @BindView(R.id.value_today)
    TextView valueToday;
    @BindView(R.id.prg_value)
    TextView valuePrg;
    @BindView(R.id.change_total)
    TextView changeTotal;
    /**
     * The FitChart is bound like the text views and reset on every refresh.
     */
    @BindView(R.id.fitChart)
    FitChart fitChart;
    @BindView(R.id.value_to_goal)
    TextView toGoalValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_front_003, null);

        ButterKnife.bind(this, view);

        View btnAdd = view.findViewById(R.id.btn_add);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The themed tint needs API 23; older devices use the fixed primary color.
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
        Weight first = WeightQuery.getWeightBeforeStart(getActivity());
        Goal goal = GoalDao.getGoal();
        String unit = UnitManager.getWeightUnitLabel();

        // Todays weight
        valueToday.setText(WeightUtil.formatOneDecimal(today.getWeight()) + " " + unit);

        // Progress
        fitChart.setMinValue(0f);
        // The range is fixed at 0 to 100, so the chart value is a percentage; the value and label
        // are reset before the conditional fill-in.
        fitChart.setValue(0f);
        fitChart.setMaxValue(100f);
        valuePrg.setText(getString(R.string.label_not_set));

        if (goalEnabled && first != null && first.getWeight() > 0 && goal.getWeight() > 0) {
            double goalChange = WeightUtil.subtractPrecise(goal.getWeight(), first.getWeight());
            double todayChange = WeightUtil.subtractPrecise(today.getWeight(), first.getWeight());
            // Same formula as the bar version: start 80, goal 70 and today 75 give 50.
            double progress = WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(todayChange, goalChange), 100);
            // Values over 100 fill the chart at 100 while the label keeps the raw figure, such as
            // "120%"; other values are truncated to a whole percent before being set.
            fitChart.setValue((progress > 100) ? 100f : Double.valueOf(progress).intValue());
            valuePrg.setText(Double.valueOf(progress).intValue() + "%");
        }

        // The total change is 0 when there is no starting entry.
        double tChange = first != null ? WeightUtil.subtractPrecise(today.getWeight(), first.getWeight()) : 0;
        // The unit follows the number with no space, and only positive changes get a "+".
        String tChangeString = getString(R.string.label_total_change)
                + ' ' + (tChange > 0 ? "+" : "") + WeightUtil.formatOneDecimal(tChange) + unit;
        changeTotal.setText(tChangeString);

        // To goal
        toGoalValue.setText(getString(R.string.label_not_set));
        // Without goals or a positive goal weight, the field keeps the not-set label.
        if (goalEnabled && goal.getWeight() > 0) {
            // Diff with goal weight
            double diffGoal = WeightUtil.subtractPrecise(goal.getWeight(), today.getWeight());
            // Goal minus today: goal 70 with today 75 gives -5, followed directly by the unit.
            String diff = getString(R.string.label_to_goal)
                    + ' ' + (diffGoal > 0 ? "+" : "") + WeightUtil.formatOneDecimal(diffGoal) + unit;
            toGoalValue.setText(diff);
        }
    }

    @OnClick(R.id.btn_add)
    public void clickAdd() {
        // No result is awaited; onStart refreshes the figures when the fragment starts again.
        Intent intent = new Intent(getActivity(), WeightInputActivity.class);
        intent.putExtra("PARAM_REQUEST", 6);
        getActivity().startActivity(intent);
    }
}
