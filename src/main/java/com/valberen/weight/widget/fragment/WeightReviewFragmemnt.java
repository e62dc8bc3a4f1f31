/*
 * Compares the user's weight with a straight-line plan running from the plan's first weight to the
 * goal weight at the goal's target date. onCreateView reads the unit, the first plan weight, the
 * latest weight and the goal once. With a positive target date it fills the review layout from
 * them; otherwise it shows the empty-state view. initData works out plan against actual weight,
 * the weekly trend, the days left to the goal and the projected weight at the target date. It also
 * shows a recommended range from StatusReviewData.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;

import org.joda.time.DateTime;
import org.joda.time.Days;

@SuppressLint("ValidFragment")
public class WeightReviewFragmemnt extends Fragment {
    private int unit;
    private Weight startWeight;
    private Weight currWeight;
    private Goal goal;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_progress_review, container, false);

        unit = CUtil.getUnit(getActivity());
        startWeight = WeightDB.getPlanFirstWeight(getActivity());
        currWeight = WeightDB.getLastWeight();
        goal = GoalDB.getGoal();

        // Only a positive target date shows the review; otherwise review_none shows and initData
        // and initTypeFace never run.
        view.findViewById(R.id.review_layout)
                .setVisibility(
                        goal.getDateTarget() > 0 ? View.VISIBLE
                                : View.GONE);
        view.findViewById(R.id.review_none).setVisibility(
                goal.getDateTarget() > 0 ? View.GONE
                        : View.VISIBLE);

        if (goal.getDateTarget() > 0) {
            initData(view);
            initTypeFace(view);
        }
        return view;
    }


    private void initData(View view) {
        TextView prgTitle = (TextView) view
                .findViewById(R.id.progress_title);
        TextView prgPlan = (TextView) view.findViewById(R.id.plan_value);
        TextView prgActual = (TextView) view.findViewById(R.id.actual_value);
        TextView prgGap = (TextView) view.findViewById(R.id.compare_value);
        ImageView imgGap = (ImageView) view.findViewById(R.id.gap_image);

        TextView trendWeek = (TextView) view
                .findViewById(R.id.trend_weekly_value);
        ImageView imgTrendWeek = (ImageView) view
                .findViewById(R.id.tend_weekly_image);

        TextView trendDays = (TextView) view
                .findViewById(R.id.trend_days_value);
        TextView trendDate = (TextView) view.findViewById(R.id.trend_goal_desc);
        TextView trendGoal = (TextView) view
                .findViewById(R.id.trend_goal_value);


        // The direction of the goal decides the on-track test below: for a loss, being at or under
        // the plan weight counts; for a gain, at or over it.
        boolean isLoss = startWeight.getWeight() > goal.getWeight();
        // Once the latest entry is dated past the target date, the plan value becomes the goal
        // weight and the title always reports being behind schedule.
        boolean isOutPlan = currWeight.getDateAdded() > goal.getDateTarget();

        // Days from the first plan weight to the target date, which is the length of the plan;
        // zero makes the plan rate 0 instead of dividing.
        int untilToNowDays = Days.daysBetween(new DateTime(startWeight.getDateAddedValue()), new DateTime(goal.getDateTargetValue())).getDays();
        int currDays = Days.daysBetween(new DateTime(startWeight.getDateAddedValue()), new DateTime(currWeight.getDateAddedValue())).getDays();

        double gap = CUtil.numSubtract(goal.getWeight(), startWeight.getWeight());
        // Example: start 80, goal 70, 100 plan days gives a gap of -10, so -0.1 per day; after 30
        // days the plan weight is 80 + 30 × -0.1 = 77.
        double planDayKg = untilToNowDays == 0 ? (double) 0 : CUtil.numDivide(gap, untilToNowDays);
        double planWeightKg = CUtil.numAdd(startWeight.getWeight(), CUtil.numMultiply(planDayKg, currDays));
        Weight planWeight = new Weight();
        planWeight.setWeight(isOutPlan ? goal.getWeight() : planWeightKg);

        // Same example with 78 now: -2 over 30 days is about -0.0667 a day, or about -0.467 a
        // week.
        double actualWeightKg = CUtil.numSubtract(currWeight.getWeight(), startWeight.getWeight());
        double actualDayKg = CUtil.numDivide(actualWeightKg, currDays);
        double actualWeeklyKg = CUtil.numMultiply(actualDayKg, 7);

        // Here 78 - 77 = 1 above plan; for a loss that is not on track, so the title turns red and
        // the gap arrow points up.
        double gapActual = CUtil.numSubtract(currWeight.getWeight(), planWeight.getWeight());
        boolean isOntrack = isLoss ? currWeight.getWeight() <= planWeight.getWeight() : currWeight.getWeight() >= planWeight.getWeight();

        prgActual.setText(CUtil.formatDouble2String(currWeight
                .getWeight()));
        prgPlan.setText(isOutPlan ? CUtil.formatDouble2String(goal
                .getWeight()) : CUtil.formatDouble2String(planWeight
                .getWeight()));

        prgGap.setText(CUtil.formatDouble2String(Math
                .abs(gapActual)));

        imgGap.setImageResource(gapActual < 0 ? R.drawable.ic_trending_down_grey600 : R.drawable.ic_trending_up_grey600);

        // The title is the schedule message followed by the first and latest entry dates in
        // parentheses.
        String dates = getString(isOntrack && !isOutPlan ? R.string.msg_schedule_advance : R.string.msg_schedule_behind) + "  ("
                + CUtil.formateDateFull(startWeight
                .getDateAddedValue())
                + " - "
                + CUtil.formateDateFull(currWeight
                .getDateAddedValue()) + ")";

        prgTitle.setText(dates);
        prgTitle.setTextColor(isOntrack && !isOutPlan ? Color.parseColor("#ff239654") : Color.RED);

        // Both weights share one date, meaning no time has passed, so every trend field shows
        // "--".
        if (startWeight.getDateAdded() == currWeight.getDateAdded()) {
            trendWeek.setText("--");
            trendDays.setText("--");
            trendGoal.setText("--");
            trendDate.setText("--");
        } else {
            Weight weight = new Weight();
            weight.setProgress(actualWeeklyKg);
            trendWeek.setText(CUtil.formatDouble2String(Math
                    .abs(weight.getProgress())));

            imgTrendWeek.setImageResource(actualWeeklyKg < 0 ? R.drawable.ic_trending_down_grey600 : R.drawable.ic_trending_up_grey600);

            double toGoal = CUtil.numSubtract(goal.getWeight(), currWeight.getWeight());
            // The remaining change divided by the daily rate, truncated toward zero: -8 / -0.0667
            // gives about 120 days. A rate moving away from the goal gives a negative count, which
            // shows as "--".
            int daysLeft = Double.valueOf(CUtil.numDivide(toGoal, actualDayKg)).intValue();

            if (daysLeft > 0)
                trendDays.setText(String.valueOf(daysLeft));
            else trendDays.setText("--");

            // Past the target date the count is 0, so the projection fields show "--".
            int daystoGoal = isOutPlan ? 0
                    : Days.daysBetween(new DateTime(currWeight.getDateAddedValue()),new DateTime(goal.getDateTargetValue())).getDays();

            if (daystoGoal > 0) {
                // Carries the current daily rate forward to the target date: with 70 days left, 78
                // + 70 × -0.0667 is about 73.33.
                double goalWeightKg = CUtil.numAdd(currWeight.getWeight(), CUtil.numMultiply(daystoGoal, actualDayKg));
                weight.setWeight(goalWeightKg);
                trendGoal.setText(CUtil.formatDouble2String(weight
                        .getWeight()));
                trendDate.setText(CUtil.getDateFormatFull(goal
                        .getDateTargetValue()));
            } else {
                trendGoal.setText("--");
                trendDate.setText("--");
            }
        }


        // The recommended range is shown as its start and end weights joined by a dash.
        StatusReviewData dataHelp = new StatusReviewData(getActivity());

        TextView recom = (TextView) view
                .findViewById(R.id.ds_review_recommand_value);
        recom.setText(CUtil.formatDouble2String(dataHelp.getReStartWeight()) + " - " + CUtil.formatDouble2String(dataHelp.getReEndWeight()));
    }


    /**
     * Applies one typeface from CUtil to every label and value in the review layout, so each id
     * listed here must exist in that layout.
     */
    private void initTypeFace(View contentView) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());

        ((TextView) contentView.findViewById(R.id.progress_title))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.plan_label)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.plan_value)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.actual_label)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.actual_value)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.compare_label))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.compare_value))
                .setTypeface(tf);

        ((TextView) contentView.findViewById(R.id.trend_title)).setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_weekly_value))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_weekly_desc))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_days_value))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_days_value_unit))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_days_desc))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_goal_value))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_goal_desc))
                .setTypeface(tf);
        ((TextView) contentView.findViewById(R.id.trend_goal_label))
                .setTypeface(tf);

        ((TextView) contentView
                .findViewById(R.id.ds_review_recommand_label))
                .setTypeface(tf);
        ((TextView) contentView
                .findViewById(R.id.ds_review_recommand_value))
                .setTypeface(tf);
    }
}
