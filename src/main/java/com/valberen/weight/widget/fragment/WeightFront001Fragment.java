/*
 * Shows the two most recent weight entries side by side, the change between them, the goal weight
 * and the distance to it, and has an add button that opens the weight entry screen. onCreateView
 * inflates the layout, binds the annotated views through ButterKnife, and tints the button and two
 * panels from the saved theme index. onStart then calls refreshValues, which reads the latest
 * entries and the goal and writes every text field. All values share the one unit label from
 * UnitManager.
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

import java.text.SimpleDateFormat;
import java.util.Locale;

public class WeightFront001Fragment extends Fragment {
    /**
     * These view fields stay null until ButterKnife.bind runs in onCreateView, so refreshValues
     * may only run after the view exists, as it does from onStart.
     */
    @BindView(R.id.value_date_before)
    TextView dateBefore;
    @BindView(R.id.value_value_before)
    TextView valueBefore;
    @BindView(R.id.value_unit_before)
    TextView unitBefore;
    @BindView(R.id.value_date_today)
    TextView dateToday;
    @BindView(R.id.value_value_today)
    TextView valueToday;
    @BindView(R.id.value_unit_today)
    TextView unitToday;
    @BindView(R.id.value_change_today)
    TextView changeToday;
    @BindView(R.id.value_change_unit)
    TextView unitChangeToday;
    @BindView(R.id.value_goal)
    TextView goalValue;
    @BindView(R.id.value_goal_unit)
    TextView unitGoal;
    @BindView(R.id.value_to_goal)
    TextView toGoalValue;
    @BindView(R.id.value_to_goal_unit)
    TextView unitToGoalValue;
    @BindView(R.id.banner_view)
    View bannerView;
    @BindView(R.id.goal_view)
    View goalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weight_front_001, null);

        ButterKnife.bind(this, view);

        View btnAdd = view.findViewById(R.id.btn_add);
        // getColorStateList with a Theme argument exists only from API 23; older devices fall back
        // to the fixed primary color and do not follow the chosen theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            btnAdd.setBackgroundTintList(getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
        } else {
            ViewCompat.setBackgroundTintList(btnAdd, getResources().getColorStateList(R.color.primary));
        }
        // The theme index comes from the int preference "PARAM_THEME", which defaults to 0 when
        // unset, and is read again for each color.
        bannerView.setBackgroundColor(ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        goalView.setBackgroundColor(ThemeHelper.getMidColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshing here rather than in onCreateView re-reads the stored data each time the
        // fragment starts again, for example after returning from the entry screen.
        refreshValues();
    }

    private void refreshValues() {
        boolean goalEnabled = WeightUtil.isGoalEnabled(getActivity());
        // Month abbreviation and day of month in the device locale, without a year.
        SimpleDateFormat df = new SimpleDateFormat("MMM d", Locale.getDefault());
        String unit = UnitManager.getWeightUnitLabel();

        Weight today = WeightQuery.getLatestWeight();
        // If no entry comes before the latest one, the latest entry fills both columns, so both
        // dates match and the change shows 0.
        Weight last = WeightQuery.getLatestBefore(today.getDateAdded());
        if (last == null) {
            last = today;
        }
        dateBefore.setText(df.format(last.getDateAddedValue()));
        valueBefore.setText(WeightUtil.formatOneDecimal(last.getWeight()));
        unitBefore.setText(unit);
        dateToday.setText(df.format(today.getDateAddedValue()));
        valueToday.setText(WeightUtil.formatOneDecimal(today.getWeight()));
        unitToday.setText(unit);
        double changeValue = WeightUtil.subtractPrecise(today.getWeight(), last.getWeight());
        // Only positive changes get an explicit "+"; zero and negative values are shown as
        // formatted, so 74.5 after 75.0 gives a change of -0.5.
        String changeValueString = (changeValue > 0 ? "+" : "") + WeightUtil.formatOneDecimal(changeValue);
        changeToday.setText(changeValueString);
        unitChangeToday.setText(unit);

        Goal goalObject = GoalDao.getGoal();
        String goalString = "--";
        // The goal shows "--" when goals are disabled or the stored goal weight is 0 or less; the
        // to-goal field below uses the same test.
        if (goalEnabled && goalObject.getWeight() > 0) {
            goalString = WeightUtil.formatOneDecimal(goalObject.getWeight());
        }
        goalValue.setText(goalString);
        unitGoal.setText(unit);
        if (!goalEnabled || goalObject.getWeight() <= 0) {
            toGoalValue.setText("--");
        } else {
            // The distance is goal minus today, so goal 70 with today 75 gives -5, while a goal
            // above today's weight gets a "+".
            double changeGoal = WeightUtil.subtractPrecise(goalObject.getWeight(), today.getWeight());
            String changeGoalString = (changeGoal > 0 ? "+" : "") + WeightUtil.formatOneDecimal(changeGoal);
            toGoalValue.setText(changeGoalString);
        }
        unitToGoalValue.setText(unit);
    }

    @OnClick(R.id.btn_add)
    public void clickAdd() {
        // No result is awaited; a new entry appears because onStart refreshes the values when this
        // fragment starts again.
        Intent intent = new Intent(getActivity(), WeightInputActivity.class);
        intent.putExtra("PARAM_REQUEST", 6);
        getActivity().startActivity(intent);
    }
}
