/*
 * Shows progress toward a weight goal as a bar, a percentage and the plan's start and goal values
 * and dates. Views are looked up once, when the layout is created. Nothing is filled in until a
 * PayloadEvent with code 39 and a tag arrives over EventBus while the fragment is started.
 * updateProgress then reads the enabled preference, the newest plan of that key's type and the
 * latest recorded weight, and redraws everything.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;

import de.greenrobot.event.EventBus;

public class GeneralGoalWidgetFragment extends Fragment {

    private String planKey;

    private TextView startWeightText;
    private TextView goalWeightText;
    private TextView dateStartText;
    private TextView dateGoalText;
    private TextView progressText;
    private ProgressBar progressBar;
    private View goalProgressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View layout = inflater.inflate(R.layout.general_goal_widget, container, false);

        // A failed lookup is printed and swallowed, so the layout is still returned.
        try {
            bindViews(layout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    private void bindViews(View view) {
        startWeightText = (TextView) view.findViewById(R.id.ds_weight_start);
        goalWeightText = (TextView) view.findViewById(R.id.ds_weight_goal);
        dateStartText = (TextView) view.findViewById(R.id.ds_date_start);
        dateGoalText = (TextView) view.findViewById(R.id.ds_date_goal);
        progressText = (TextView) view.findViewById(R.id.prg_value_txt);
        progressBar = (ProgressBar) view.findViewById(R.id.prg_bar);
        goalProgressLayout = view.findViewById(R.id.goal_prg_layout);
    }

    private void updateProgress() {
        boolean isEnabled = WeightUtil.isGoalEnabledFor(getActivity(), planKey, false);
        TrackPlan plan = TrackPlanDao.getLatestTrackPlanByType(Weight.getPlanType(planKey));

        // The whole progress layout is hidden unless the goal is enabled and a valid plan exists.
        goalProgressLayout.setVisibility(isEnabled && plan != null && plan.isValid()
                ? View.VISIBLE
                : View.GONE);

        // The bar works in tenths of a percent, from 0 to 1000.
        progressBar.setMax(1000);
        progressBar.setProgress(0);

        // Everything is reset first, so a disabled or invalid plan leaves no old values on screen.
        startWeightText.setText("");
        goalWeightText.setText("");
        dateStartText.setText("");
        dateGoalText.setText("");
        progressText.setText("");

        if (isEnabled && plan != null && plan.isValid()) {
            double totalMove = WeightUtil.subtractPrecise(plan.getEndValue(), plan.getStartValue());
            double currentWeight = WeightQuery.getLatestValue(planKey);
            double currentMove = WeightUtil.subtractPrecise(currentWeight, plan.getStartValue());

            // Progress only counts when moving towards the goal
            boolean goingDown = plan.getEndValue() < plan.getStartValue();
            // Example: start 80, goal 70, latest 75 gives totalMove -10 and currentMove -5, so
            // goingDown is true and 0.5 × 1000 = 500. A latest weight of 0, or any move away from
            // the goal, gives 0. Passing the goal, as with 68, gives 1200.
            int result = (currentWeight > 0 && ((goingDown == true && currentMove < 0) || (goingDown == false && currentMove > 0)))
                    ? Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(currentMove, totalMove), 1000.0)).intValue()
                    : 0;

            // At most one decimal place is shown: 72.0 appears as 72, and 71.5 as 71.5.
            DecimalFormat format = new DecimalFormat("####.#");

            progressBar.setProgress(result);

            startWeightText.setText(format.format(plan.getStartValue()));
            goalWeightText.setText(format.format(plan.getEndValue()));
            dateStartText.setText(WeightUtil.formatShortDate(plan.getDateStart()));
            dateGoalText.setText(WeightUtil.formatShortDate(plan.getDateEnd()));

            // The same ratio is scaled to 100 for the text, so 500 becomes 50%; overshooting the
            // goal shows more than 100%.
            result = (result > 0) ? Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(currentMove, totalMove), 100.0)).intValue() : 0;
            progressText.setText(result > 0 ? result + "%" : "0%");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * planKey is set only here. Only events with code 39 and a non-null tag are handled, and
     * others never refresh the view.
     */
    public void onEventMainThread(PayloadEvent event) {
        if (event.getCode() == 39L) {
            if (event.getTag() != null) {
                this.planKey = event.getTag();
                updateProgress();
            }
        }
    }
}
