/*
 * Reviews the user's calorie plan. onCreateView binds the views, loads the plan, the last weight
 * and the goal, and asks whether the user kept to the plan since the last review or the plan
 * start. Pressing yes hides the question and compares today's weight with the weight the plan
 * expects by now, with a good or bad verdict. The no and see buttons both return to the dashboard.
 * The three loaded records are shared fields, so clickYes relies on onCreateView having run first.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.activity.WeightInputActivity;
import com.valberen.weight.db.CaloriePlanDB;
import com.valberen.weight.db.GoalDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.text.MessageFormat;

public class CaloriePlanReview extends Fragment {
    @BindView(R.id.cal_title)
    TextView calTitle;

    @BindView(R.id.cal_subtitle)
    TextView calSubTitle;

    @BindView(R.id.cal_value)
    TextView calValue;

    @BindView(R.id.question_title)
    TextView quesTitle;

    @BindView(R.id.question_content)
    TextView quesContent;

    @BindView(R.id.review_title)
    TextView reviewTitle;

    @BindView(R.id.weight_today_label)
    TextView actualLabel;

    @BindView(R.id.weight_today_value)
    TextView actualValue;

    @BindView(R.id.weight_plan_label)
    TextView planLabel;

    @BindView(R.id.weight_plan_value)
    TextView planValue;

    @BindView(R.id.weight_gap_label)
    TextView gapLabel;

    @BindView(R.id.weight_gap_value)
    TextView gapValue;

    @BindView(R.id.review_con)
    TextView reviewCon;

    @BindView(R.id.review_icon)
    ImageView reviewIcon;

    @BindView(R.id.review_question)
    View reviewQuestionView;

    @BindView(R.id.review_detail)
    View reviewDetailView;

    @BindView(R.id.btn_no)
    Button btnNo;

    @BindView(R.id.btn_yes)
    Button btnYes;

    @BindView(R.id.btn_see)
    Button btnSee;

    private CaloriePlan plan;

    private Weight current;

    private Goal goal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.calorie_plan_reivew_1, container, false);
        // Binding must come before initTypeface and every use of the annotated views.
        ButterKnife.bind(this, rootView);
        // init font
        initTypeface();
        // Everything below assumes a plan, a last weight and a goal all exist, since each one is
        // used without a check.
        plan = CaloriePlanDB.getCaloriePlan();
        current = WeightDB.getLastWeight();
        goal = GoalDB.getGoal();

        calValue.setText(String.valueOf(plan.getCalories()));

        // Days are counted from the last review when one is set, otherwise from the plan start, up
        // to the date of the latest weight.
        long l = plan.getDateReview() > 0 ? plan.getDateReview() : plan.getDateStart();
        long days = CUtil.getDays(current.getDateAddedValue(), CUtil.getDate(l));
        String result = MessageFormat.format(getString(R.string.msg_adhere_plan), days);

        quesContent.setText(result);

        return rootView;
    }

    @OnClick(R.id.btn_no)
    public void clickNo() {
        // done
        if (getActivity() instanceof WeightInputActivity) {
            ((WeightInputActivity) getActivity()).finishToDashboard();
        } else {
            // CLEAR_TOP brings back a dashboard already in the task and drops the activities above
            // it, instead of stacking a second one.
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @OnClick(R.id.btn_yes)
    public void clickYes() {
        reviewQuestionView.setVisibility(View.GONE);
        reviewDetailView.setVisibility(View.VISIBLE);

        actualValue.setText(CUtil.formatDouble2String(current.getWeight()) + " " + Unit.getWeightUnitStr());

        // Example: start 80, goal 70, 100 days between start and target gives change -10,
        // dailyChange -0.1 and, 5 days after the start, planWeight 79.5.
        double change = CUtil.numSubtract(goal.getWeight(), plan.getWeightStart());
        // Length of the whole plan, from the plan start to the goal's target date.
        long days = CUtil.getDays(CUtil.getDate(goal.getDateTarget()), CUtil.getDate(plan.getDateStart()));
        double dailyChange = CUtil.numDivide(change, days);
        // Days from the plan start to the latest weight entry, which scale the daily change.
        long elapsed = CUtil.getDays(current.getDateAddedValue(), CUtil.getDate(plan.getDateStart()));
        double planWeight = CUtil.numAdd(plan.getWeightStart(), dailyChange * elapsed);

        planValue.setText(CUtil.formatDouble2String(planWeight) + " " + Unit.getWeightUnitStr());

        // Gap is planned minus actual, so in the example a current weight of 79 against a planned
        // 79.5 shows 0.5.
        gapValue.setText(CUtil.formatDouble2String(CUtil.numSubtract(planWeight, current.getWeight()))
                + " " + Unit.getWeightUnitStr());

        // A goal equal to the start weight counts as a gain plan and takes the else branch.
        boolean isLoss = goal.getWeight() < plan.getWeightStart();

        if (isLoss) {
            // For loss, being at or under the planned weight is good: 79 against a planned 79.5
            // gets the tick, while 80 gets the warning and the error colour.
            reviewIcon.setImageResource(planWeight >= current.getWeight() ?
                    R.drawable.ic_tick_green : R.drawable.icon_yellow_light);
            reviewCon.setText(planWeight >= current.getWeight() ?
                    R.string.msg_calorie_plan_review_good : R.string.msg_calorie_plan_review_bad);
            reviewCon.setTextColor(planWeight >= current.getWeight() ?
                    getResources().getColor(R.color.blue_dark) : getResources().getColor(R.color.error_color));
        } else {
            // For gain, the test flips, so reaching or passing the planned weight is good.
            reviewIcon.setImageResource(planWeight <= current.getWeight() ?
                    R.drawable.ic_tick_green : R.drawable.icon_yellow_light);
            reviewCon.setText(planWeight <= current.getWeight() ?
                    R.string.msg_calorie_plan_review_good : R.string.msg_calorie_plan_review_bad);
            reviewCon.setTextColor(planWeight <= current.getWeight() ?
                    getResources().getColor(R.color.blue_dark) : getResources().getColor(R.color.error_color));
        }
    }

    /**
     * Behaves like clickNo and leaves for the dashboard.
     */
    @OnClick(R.id.btn_see)
    public void clickSee() {
        if (getActivity() instanceof WeightInputActivity) {
            ((WeightInputActivity) getActivity()).finishToDashboard();
        } else {
            Intent intent = new Intent(getActivity(), DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * One typeface instance is shared by all sixteen text views and buttons, while the icon and
     * the two container views are left alone.
     */
    private void initTypeface() {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());

        calTitle.setTypeface(tf);
        calValue.setTypeface(tf);
        calSubTitle.setTypeface(tf);
        quesTitle.setTypeface(tf);
        quesContent.setTypeface(tf);
        btnNo.setTypeface(tf);
        btnYes.setTypeface(tf);
        reviewTitle.setTypeface(tf);
        actualLabel.setTypeface(tf);
        actualValue.setTypeface(tf);
        planLabel.setTypeface(tf);
        planValue.setTypeface(tf);
        gapLabel.setTypeface(tf);
        gapValue.setTypeface(tf);
        reviewCon.setTypeface(tf);
        btnSee.setTypeface(tf);
    }
}
