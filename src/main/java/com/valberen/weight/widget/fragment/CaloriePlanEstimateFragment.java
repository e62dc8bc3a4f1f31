/*
 * Shows a weight plan in three sections (the start weight, the goal and a calorie result) and lets
 * the user edit the start date, goal date, goal weight, activity levels and daily calories. Each
 * onResume reloads the start Weight, the Goal and the CaloriePlan into fields, and updateViews
 * rebuilds every label and badge from those three objects. Each edit handler changes one of the
 * objects, saves it, calls updateViews again and usually posts an EventBus event. For some weight
 * units the new goal weight comes back through onEventMainThread rather than a picker callback.
 * The fragment listens for events only between onStart and onStop.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightFormatter;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.StringSpinnerAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * Views are bound by ButterKnife in onCreateView, so no bound field may be touched before that
 * call.
 */
public class CaloriePlanEstimateFragment extends Fragment {

    @BindView(R.id.start_date_value)    TextView startDateView;
    @BindView(R.id.start_weight_value)  TextView startWeightView;
    @BindView(R.id.pl_activity_value)   TextView activityValueView;
    @BindView(R.id.target_date_value)   TextView goalDateView;
    @BindView(R.id.target_weight_value) TextView goalWeightView;
    @BindView(R.id.target_progress_value) TextView progressValueView;
    @BindView(R.id.target_progress_label) TextView goalProgressLabel;
    @BindView(R.id.pl_calorie_plan_value) TextView targetCalorieView;
    @BindView(R.id.start_bmi) TextView startBmi;
    @BindView(R.id.goal_days) TextView goalDays;
    @BindView(R.id.start_days) TextView startDays;
    @BindView(R.id.goal_bmi) TextView goalBmi;
    @BindView(R.id.target_progress_detail) TextView goalProgress;
    @BindView(R.id.target_progress) View progressLayout;
    @BindView(R.id.target_weight_health) TextView healthWeightView;
    @BindView(R.id.pl_calorie_nutrition) TextView nutritionView;
    @BindView(R.id.cal_current_value) TextView currentCalorieView;
    @BindView(R.id.cal_maintain_value) TextView goalMainCalorieView;
    @BindView(R.id.cal_reach_value) TextView planCalorieView;
    @BindView(R.id.cal_reach_label) TextView planCalDescView;
    @BindView(R.id.cal_maintain_label) TextView goalCalDescView;
    @BindView(R.id.cal_reach_date) TextView calDateView;
    @BindView(R.id.calorie_estimate) View calorieEstimateView;

    /**
     * Start weight: the entry returned by getWeightBeforeStart. It is reloaded on every resume and
     * after a new start date is picked. updateViews dereferences it without a check.
     */
    private Weight weight;
    /**
     * Current goal. Every goal editor in this class changes it in place, saves it and refreshes
     * from it.
     */
    private Goal goal;
    /**
     * May be null until the user saves calories or activity levels. Both save paths then create it
     * and set its start date from the start weight.
     */
    private CaloriePlan plan;

    /**
     * Both dialogs are built on first use and reused afterwards, so their views keep the state
     * they were left in.
     */
    private AlertDialog activityDialog;
    private AlertDialog weightDialog;

    /**
     * Parallel arrays: dateLabels[i] is the formatted form of dateValues[i]. Both are rebuilt on
     * each resume.
     */
    private String[] dateLabels;
    private long[] dateValues;
    /**
     * Index into dateValues chosen in the start-date dialog. It survives rebuilds unless the date
     * list has become shorter than it.
     */
    private int selectedDateIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching, because the fragment manager adds the returned
        // root itself.
        View rootView = inflater.inflate(R.layout.calorie_plan_calculate, container, false);
        ButterKnife.bind(this, rootView);

        // Fonts and title colours are set once per view creation. Later refreshes only change text
        // and visibility.
        styleViews(rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // All three records are loaded before updateViews. updateViews reads weight and goal
        // without null checks, so this order must stay.
        weight = WeightQuery.getWeightBeforeStart(getActivity());
        goal = GoalDao.getGoal();
        plan = CaloriePlanQuery.getCaloriePlan();

        // The date list is rebuilt here, so the start-date dialog shows entries added while the
        // fragment was paused.
        buildDateLabels();
        updateViews();
    }

    /**
     * Rebuilds all displayed values from weight, goal and plan. It is called on resume and after
     * every edit. Badges built with mode 4 always get both a label and a count, while mode 2
     * badges get only a label.
     */
    private void updateViews() {
        String weightUnit = UnitManager.getWeightUnitLabel();

        startDateView.setText(WeightUtil.formatLongDate(weight.getDateAdded()));
        startWeightView.setText(WeightUtil.formatTwoDecimal(weight.getWeight()) + " " + weightUnit);

        // Days between today and the start entry, taken as an absolute value so that a start date
        // on either side of today gives a non-negative count.
        long daysPass = WeightUtil.absDaysBetween(new Date(), weight.getDateAddedValue());
        float fontSize = 20;
        BadgeDrawable daysPassDrawable = new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.msg_days_pass).replace("{0}", String.valueOf(daysPass)).toUpperCase() + "  ")
                .setTextSize(fontSize)
                .build();

        // Badge colour is green when the value passes isHealthyBmi and red otherwise; the same
        // rule is used for the goal BMI below.
        double bmi = weight.getBMI(goal);
        BadgeDrawable bmiDrawable = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(WeightUtil.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setLabel(" " + getString(R.string.label_bmi).toUpperCase() + " ")
                .setCount(" " + bmi + " ")
                .setTextSize(fontSize)
                .build();

        BadgeDrawable bmiLabelDrawable = new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(WeightUtil.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setTextSize(fontSize)
                .setLabel(" " + WeightUtil.bmiCategoryLabel(getContext(), bmi) + " ")
                .build();

        // An activity badge is built only when the plan holds a non-negative index. A negative
        // index leaves that part of the row empty.
        BadgeDrawable activityDrawable = plan != null && plan.getActivity() >= 0 ? new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + (plan != null ? plan.getActivityName(getContext(), 1, plan.getActivity()) : "") + "  ")
                .setTextSize(fontSize)
                .build() : null;

        BadgeDrawable planDrawable = plan != null && plan.getLeisureActivity() >= 0 ? new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + (plan != null ? plan.getActivityName(getContext(), 2, plan.getLeisureActivity()) : "") + "  ")
                .setTextSize(fontSize)
                .build() : null;

        startDays.setText(new SpannableString(daysPassDrawable.toSpannable()));

        // "--" only when no plan exists. With a plan, any missing badge becomes an empty string,
        // so the row can show one badge or just the spacer.
        activityValueView.setText(plan == null ? "--" : new SpannableString(TextUtils.concat(
            activityDrawable != null ? activityDrawable.toSpannable() : "",
            "  ",
            planDrawable != null ? planDrawable.toSpannable() : ""
        )));

        startBmi.setText(new SpannableString(TextUtils.concat(
                bmiDrawable.toSpannable(),
                "  ",
                bmiLabelDrawable.toSpannable()
        )));

        goalDateView.setText(WeightUtil.formatLongDate(goal.getDateTarget()));
        goalWeightView.setText(WeightUtil.formatTwoDecimal(goal.getWeight()) + " " + weightUnit);

        // Supplies the min and max of the healthy range shown in the healthy-weight badge.
        WeightGoalStats weightGoalStats = new WeightGoalStats(getActivity());
        BadgeDrawable healthyWeightDrawable = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.label_healthy_weight).toUpperCase() + " ")
                .setCount(" " + WeightUtil.formatTwoDecimal(weightGoalStats.getMinWeight()) + " - " + WeightUtil.formatTwoDecimal(weightGoalStats.getMaxWeight()) + " ")
                .setTextSize(fontSize)
                .build();

        healthWeightView.setText(new SpannableString(healthyWeightDrawable.toSpannable()));

        Date today = new Date();
        // Target dates and entry dates are compared as longs. If the target is not after the
        // start, the span is -1, and the days row is hidden further down.
        long totalDays   = this.goal.getDateTarget() > weight.getDateAdded() ? WeightUtil.absDaysBetween(goal.getDateTargetValue(), weight.getDateAddedValue()) : -1;
        // Days left until the target, or -1 once the target is today or earlier.
        long remainDays = this.goal.getDateTarget() > WeightUtil.dateToLong(today) ? WeightUtil.absDaysBetween(goal.getDateTargetValue(), today) : -1;

        BadgeDrawable totalDaysDrawable = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.label_total_days).toUpperCase() + " ")
                .setCount(" " + String.valueOf(totalDays) + "  ")
                .setTextSize(fontSize)
                .build();

        BadgeDrawable remainDaysDrawable = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.label_to_goal_lc).toUpperCase() + " ")
                .setCount(" " + String.valueOf(remainDays) + "  ")
                .setTextSize(fontSize)
                .build();

        goalDays.setText(new SpannableString(TextUtils.concat(
                totalDaysDrawable.toSpannable(),
                "  ",
                remainDaysDrawable.toSpannable()
        )));

        // Hidden unless the goal lies after the start entry, so the -1 placeholder is never shown.
        goalDays.setVisibility(totalDays > 0 ? View.VISIBLE : View.GONE);

        double goalBmiVal = goal.getBMI();

        BadgeDrawable goalbmiDrawable = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(WeightUtil.isHealthyBmi(goalBmiVal) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setLabel(" " + getString(R.string.label_bmi).toUpperCase() + " ")
                .setCount(" " + goalBmiVal + " ")
                .setTextSize(fontSize)
                .build();

        BadgeDrawable goalbmiLabelDrawable = new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(WeightUtil.isHealthyBmi(goalBmiVal) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setTextSize(fontSize)
                .setLabel(" " + WeightUtil.bmiCategoryLabel(getContext(), goalBmiVal) + " ")
                .build();

        goalBmi.setText(new SpannableString(TextUtils.concat(
                goalbmiDrawable.toSpannable(),
                "  ",
                goalbmiLabelDrawable.toSpannable()
        )));

        // The goal BMI row is hidden when no positive goal weight is set.
        goalBmi.setVisibility(goal.getWeight() > 0 ? View.VISIBLE : View.GONE);

        // Progress is shown while today is on or before the target date. This flag also gates the
        // calorie estimate below.
        boolean showProgress = WeightUtil.dateToLong(today) <= goal.getDateTarget();

        if(showProgress) {
            // Goal minus start weight: positive means a gain and negative a loss. Only the
            // absolute value is shown, with the label carrying the direction.
            double total = WeightUtil.subtractPrecise(goal.getWeight(), weight.getWeight());
            progressValueView.setText(WeightUtil.formatTwoDecimal(Math.abs(total)) + " " + weightUnit);
            goalProgressLabel.setText(getString(total > 0 ? R.string.label_total_gain : R.string.label_total_loss));

            // The +1 keeps both divisors at least 1. With totalDays of -1, integer division gives
            // 0, so each divisor becomes 1. Example: 90 days gives 90/30+1 = 4 months and 90/7+1 =
            // 13 weeks, so a 6.5 loss shows 0.50 weekly and 1.63 monthly.
            long totalMonth = totalDays / 30 + 1;
            long totalWeek = totalDays / 7 + 1;

            double monthly = WeightUtil.dividePrecise(total, totalMonth);
            double weekly  = WeightUtil.dividePrecise(total, totalWeek);

            BadgeDrawable weeklyDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.GRAY)
                    .setLabel(" " + getString(R.string.label_weekly).toUpperCase() + " ")
                    .setCount(" " + WeightUtil.formatTwoDecimal(Math.abs(weekly)) + " ")
                    .setTextSize(fontSize)
                    .build();

            BadgeDrawable monthlyDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.GRAY)
                    .setLabel(" " + getString(R.string.label_monthly).toUpperCase() + " ")
                    .setCount(" " + WeightUtil.formatTwoDecimal(Math.abs(monthly)) + " ")
                    .setTextSize(fontSize)
                    .build();

            goalProgress.setText(new SpannableString(TextUtils.concat(
                    weeklyDrawable.toSpannable(),
                    "  ",
                    monthlyDrawable.toSpannable()
            )));
        }

        goalProgress.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(showProgress ? View.VISIBLE : View.GONE);

        // The estimate needs both activity levels set and an active, unexpired goal.
        boolean showEstimate = plan != null && plan.getActivity() >= 0 && plan.getLeisureActivity() >= 0 && showProgress;
        calorieEstimateView.setVisibility(showEstimate ? View.VISIBLE : View.GONE);

        // A calorie value of zero or less counts as unset: "-- kcal" is shown and the nutrition
        // row is hidden.
        boolean hasTargetCalorie = plan != null && plan.getCalories() > 0;
        targetCalorieView.setText(hasTargetCalorie ? String.valueOf(plan.getCalories()) + " kcal" : "-- kcal");
        nutritionView.setVisibility(hasTargetCalorie ? View.VISIBLE : View.GONE);

        if(hasTargetCalorie) {
            // The calorie total is split 30% protein, 20% carbohydrates and 50% fat. Each share is
            // converted to grams further down.
            double protein = WeightUtil.multiplyPrecise(plan.getCalories(), .3);
            double carbohydrates = WeightUtil.multiplyPrecise(plan.getCalories(), .2);
            double fat = WeightUtil.multiplyPrecise(plan.getCalories(), .5);

            BadgeDrawable proteinDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" "+getString(R.string.label_protein).toUpperCase()+" ")
                    .setCount(" "+Double.valueOf(WeightUtil.dividePrecise(protein, 4d)).longValue()+" g ")
                    .setTextSize(fontSize)
                    .build();

            BadgeDrawable carbohydratesDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" "+getString(R.string.label_carbohydrates).toUpperCase()+" ")
                    .setCount(" "+Double.valueOf(WeightUtil.dividePrecise(carbohydrates, 4d)).longValue()+" g ")
                    .setTextSize(fontSize)
                    .build();

            BadgeDrawable fatDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.parseColor("#ff2ecc71"))
                    .setLabel(" "+getString(R.string.label_food_fat).toUpperCase()+" ")
                    .setCount(" "+Double.valueOf(WeightUtil.dividePrecise(fat, 9d)).longValue()+" g ")
                    .setTextSize(fontSize)
                    .build();

            nutritionView.setText(new SpannableString(
                    TextUtils.concat(
                            proteinDrawable.toSpannable(),
                            "  ",
                            carbohydratesDrawable.toSpannable(),
                            "  ",
                            fatDrawable.toSpannable())
            ));

        }

        if(showEstimate) {
            // Calories to maintain the goal weight, computed from the plan's average activity and
            // the goal's age, height and sex at the target date.
            long calMain = WeightFormatter.calcMetricValue(plan.getAvgActivity(), goal.getAge(), goal.getHeight(), goal.getSex(), goal.getWeight(), goal.getDateTarget());
            goalMainCalorieView.setText(String.valueOf(calMain));

            // The estimate starts from the latest weight entry, not the start entry used elsewhere
            // on this screen.
            Weight receiveWeight = WeightQuery.getLatestWeight();
            long calCurrent = WeightFormatter.calcMetricValue(plan.getAvgActivity(), goal.getAge(), goal.getHeight(), goal.getSex(), receiveWeight.getWeight(), receiveWeight.getDateAdded());
            currentCalorieView.setText(String.valueOf(calCurrent));

            // Origin-weight difference between goal and latest entry, rounded to two places. It is
            // negative when weight must be lost.
            double totalLoss = WeightUtil.roundTwoPlaces(WeightUtil.subtractPrecise(this.goal.getOriginWeight(), receiveWeight.getWeightOrigin()));
            // Total calorie change needed, as the weight difference times 3500. Example: a goal 5
            // below the latest entry gives -5 × 3500 = -17500.
            double totalCal = WeightUtil.multiplyPrecise(totalLoss, 3500d);

            long days = WeightUtil.absDaysBetween(this.goal.getDateTargetValue(), new Date());
            // Daily share of that change over the days left. A zero day count gives 0, which
            // avoids dividing by zero. Example: -17500 over 70 days is -250 per day.
            double activeCal = days > 0 ? WeightUtil.dividePrecise(totalCal, days) : 0f;

            // Daily intake to reach the goal: current calories plus the daily share, rounded.
            // Example: 2200 + (-250) = 1950.
            long reach = Math.round(WeightUtil.addPrecise(calCurrent, activeCal));
            planCalorieView.setText(String.valueOf(reach));
            // {0} and {1} in the string resource are replaced by the goal weight with its unit and
            // by the day count.
            planCalDescView.setText(
                    getString(R.string.msg_cal_est_plan)
                        .replace("{0}", WeightUtil.formatTwoDecimal(goal.getWeight()) + " " + weightUnit)
                        .replace("{1}", String.valueOf(days))
            );

            goalCalDescView.setText(
                    getString(R.string.msg_cal_est_goal)
                        .replace("{0}", WeightUtil.formatTwoDecimal(goal.getWeight()) + " " + weightUnit)
            );

            // The estimate's date range runs from the latest entry's date to the goal's target
            // date.
            BadgeDrawable startDateDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.GRAY)
                    .setLabel(" " + getString(R.string.label_start).toUpperCase() + " ")
                    .setCount(" " + WeightUtil.formatLongDate(receiveWeight.getDateAdded()) + " ")
                    .setTextSize(fontSize)
                    .build();

            BadgeDrawable endDateDrawable = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.GRAY)
                    .setLabel(" " + getString(R.string.label_end).toUpperCase() + " ")
                    .setCount(" " + WeightUtil.formatLongDate(this.goal.getDateTarget()) + " ")
                    .setTextSize(fontSize)
                    .build();

            calDateView.setText(new SpannableString(TextUtils.concat(
                    startDateDrawable.toSpannable(),
                    "  ",
                    endDateDrawable.toSpannable()
            )));

        }

    }

    /**
     * Applies localized or bold fonts to the labels and values by id. It then colours the three
     * section titles with the primary colour of the theme stored under PARAM_THEME, which defaults
     * to 0.
     */
    private void styleViews(View view) {
        FontManager.applyLocalizedFont(view.findViewById(R.id.title_start));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_date_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_date_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_days));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_weight_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_weight_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_bmi));
        FontManager.applyLocalizedFont(view.findViewById(R.id.pl_activity_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.pl_activity_value));

        FontManager.applyLocalizedFont(view.findViewById(R.id.title_goal));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_date_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_date_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_weight_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_weight_value));

        FontManager.applyLocalizedFont(view.findViewById(R.id.target_progress_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_progress_value));

        FontManager.applyLocalizedFont(view.findViewById(R.id.title_result));
        FontManager.applyLocalizedFont(view.findViewById(R.id.pl_calorie_plan_label));
        FontManager.applyBoldFont(view.findViewById(R.id.pl_calorie_plan_value));

        FontManager.applyLocalizedFont(view.findViewById(R.id.cal_current_label));
        FontManager.applyBoldFont(view.findViewById(R.id.cal_current_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.cal_current_unit));
        FontManager.applyLocalizedFont(view.findViewById(R.id.cal_reach_label));
        FontManager.applyBoldFont(view.findViewById(R.id.cal_reach_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.cal_reach_unit));
        FontManager.applyLocalizedFont(view.findViewById(R.id.cal_maintain_label));
        FontManager.applyBoldFont(view.findViewById(R.id.cal_maintain_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.cal_maintain_unit));

        int themeId = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int fgColor = ThemeHelper.getPrimaryColor(themeId);

        view.findViewById(R.id.title_start).setBackgroundColor(fgColor);
        view.findViewById(R.id.title_goal).setBackgroundColor(fgColor);
        view.findViewById(R.id.title_result).setBackgroundColor(fgColor);
    }

    /**
     * Loads the recent dates offered in the start-date dialog and formats a label for each one.
     */
    private void buildDateLabels() {
        this.dateValues = WeightQuery.getRecentDates();
        dateLabels = new String[dateValues.length];
        // If the list shrank since the last pick (for example an index of 4 with three dates
        // left), the selection falls back to the first entry.
        if(selectedDateIndex >= dateValues.length) {
            selectedDateIndex = 0;
        }

        for(int i=0;i<dateValues.length;++i) {
            dateLabels[i] = WeightUtil.formatLongDate(dateValues[i]);
        }
    }

    /**
     * Opens a whole-number kcal picker with a minimum of 0. The picker is pre-filled only when the
     * plan already has a positive value.
     */
    @OnClick(R.id.pl_calorie_plan_value)
    public void clickPlanCalorie() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        // 4 is the value of View.INVISIBLE, so the sign and decimal keys are hidden.
        npb.setPlusMinusVisibility(4);
        npb.setMinNumber(new BigDecimal(0));
        npb.setLabelText("kcal");
        npb.setDecimalVisibility(4);
        if(this.plan != null && this.plan.getCalories() > 0)
            npb.setCurrentNumber(Integer.valueOf(new BigDecimal(this.plan.getCalories()).intValue()));

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // A plan first created here takes its start date from the current start weight.
                if(plan == null) {
                    plan = new CaloriePlan();
                    plan.setDateStart(weight.getDateAdded());
                }

                plan.setCalories(fullNumber.longValue());
                plan.save();

                // RangeEvent(7) is posted before the local refresh; this class has no handler for
                // RangeEvent.
                de.greenrobot.event.EventBus.getDefault().post(new RangeEvent(7));

                updateViews();
            }
        });

        npb.show();
    }

    /**
     * Edits the goal as an amount of gain or loss relative to the start weight, with a minimum of
     * 1.
     */
    @OnClick(R.id.target_progress)
    public void clickTargetProgress() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        // The direction comes from the current goal: above the start weight means gain, and
        // anything else, including equal weights, means loss.
        npb.setLabelText(getString(goal.getWeight() > weight.getWeight() ? R.string.label_weight_gain : R.string.label_weight_loss));
        npb.setPlusMinusVisibility(4);
        npb.setMinNumber(new BigDecimal(1));

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {

                // The direction is checked again when the number arrives. Example: start 80 with
                // goal 75 is a loss, so entering 8 sets the goal to 72.
                if(goal.getWeight() > weight.getWeight()) {
                    goal.setWeight(WeightUtil.addPrecise(weight.getWeight(), fullNumber.doubleValue()));
                } else {
                    goal.setWeight(WeightUtil.subtractPrecise(weight.getWeight(), fullNumber.doubleValue()));
                }

                goal.save();

                updateViews();

                // MeasureEvent(2) is posted after the goal is saved. onEventMainThread in this
                // class acts only on types 4 and 5, so it ignores this one.
                de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(2));
            }
        });

        npb.show();
    }

    /**
     * Builds the activity dialog once and reuses it. Spinner positions are taken from the plan
     * only at build time, so a reopened dialog shows the user's last choice.
     */
    @OnClick(R.id.pl_activity_value)
    public void showActivityDialog() {
        if(activityDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(R.string.title_activity_estimate);

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.dialog_activity_estimate, null);
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_work_title));
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_work_desc));
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_leisure_title));
            FontManager.applyLocalizedFont(view.findViewById(R.id.activity_leisure_desc));

            final TextView workDesc = (TextView) view.findViewById(R.id.activity_work_desc);
            final TextView leisureDesc = (TextView) view.findViewById(R.id.activity_leisure_desc);

            // The work spinner has four levels, and its position is saved directly as the plan's
            // activity index.
            final Spinner workSpinner = (Spinner) view.findViewById(R.id.activity_work_spinner);
            workSpinner.setAdapter(new StringSpinnerAdapter(getActivity(),
                    R.layout.simple_spinner_item_normal,
                    new String[]{
                            getString(R.string.label_activity_very_light),
                            getString(R.string.label_activity_light),
                            getString(R.string.label_activity_moderate),
                            getString(R.string.label_activity_heavy)
                    }));
            // Without a plan the spinner starts at the first level.
            workSpinner.setSelection(plan != null ? plan.getActivity() : 0);
            workSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // Each position shows its own description text; any position outside the four
                    // levels clears the text.
                    String desc = position == 0 ? getString(R.string.desc_activity_work_very_light) :
                            position == 1 ? getString(R.string.desc_activity_work_light) :
                            position == 2 ? getString(R.string.desc_activity_work_moderate) :
                            position == 3 ? getString(R.string.desc_activity_work_heavy) :
                            "";

                    workDesc.setText(desc);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // The leisure spinner has five levels, and its position is saved directly as the
            // plan's leisure index.
            final Spinner leisureSpinner = (Spinner) view.findViewById(R.id.activity_leisure_spinner);
            leisureSpinner.setAdapter(new StringSpinnerAdapter(getActivity(),
                    R.layout.simple_spinner_item_normal,
                    new String[]{
                            getString(R.string.label_activity_very_light),
                            getString(R.string.label_activity_light),
                            getString(R.string.label_activity_moderate),
                            getString(R.string.label_activity_active),
                            getString(R.string.label_activity_very_activity)
                    }));
            leisureSpinner.setSelection(plan != null ? plan.getLeisureActivity() : 0);
            leisureSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    // Same mapping as the work spinner, extended to five leisure levels.
                    String desc = position == 0 ? getString(R.string.desc_activity_leisure_very_light) :
                            position == 1 ? getString(R.string.desc_activity_leisure_light) :
                            position == 2 ? getString(R.string.desc_activity_leisure_moderate) :
                            position == 3 ? getString(R.string.desc_activity_leisure_active) :
                            position == 4 ? getString(R.string.desc_activity_leisure_very_activity) :
                            "";

                    leisureDesc.setText(desc);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            builder.setView(view);

            builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {
                    dialog.dismiss();
                }
            });

            builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int arg1) {

                    // Creates the plan on first save, with the same start-date rule as the calorie
                    // picker.
                    if(plan == null) {
                        plan = new CaloriePlan();
                        plan.setDateStart(weight.getDateAdded());
                    }

                    // Both positions are stored together. Both must be non-negative for
                    // updateViews to show the calorie estimate.
                    plan.setActivity(workSpinner.getSelectedItemPosition());
                    plan.setLeisureActivity(leisureSpinner.getSelectedItemPosition());
                    plan.save();
                    updateViews();

                    dialog.dismiss();
                }
            });

            activityDialog = builder.create();
        }

        activityDialog.show();
    }

    /**
     * Last mode chosen in the goal-date dialog: 0 for a calendar date, 1 for a day count. It is
     * kept across openings so the dialog reopens on the previous choice.
     */
    int dateOrDayMode = 0;

    /**
     * Asks whether the goal is set by date or by a number of days, then opens the matching picker
     * when OK is pressed.
     */
    @OnClick(R.id.target_date_value)
    public void showDateOrDay() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String[] values = new String[] {
                getString(R.string.label_by_date),
                getString(R.string.label_days_by)
        };

        builder.setSingleChoiceItems(values, dateOrDayMode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the choice; nothing opens until OK is pressed.
                dateOrDayMode = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(dateOrDayMode == 0) {
                    showDatePicker();
                } else {
                    // Day-count mode uses a whole-number picker with a minimum of 0 and no sign or
                    // decimal keys.
                    NumberPickerBuilder npb = new NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                    npb.setLabelText(getString(R.string.label_total_days));
                    npb.setPlusMinusVisibility(4);
                    npb.setMinNumber(new BigDecimal(0));
                    npb.setDecimalVisibility(4);

                    npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                            // The target becomes the start entry's date plus the entered days.
                            // Example: 60 gives a target 60 days after the start weight, and 0
                            // makes the target the start date itself.
                            Date targetDate = WeightUtil.addDays(weight.getDateAddedValue(), fullNumber.intValue());

                            goal.setDateTarget(WeightUtil.dateToLong(targetDate));
                            goal.save();

                            updateViews();
                            de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(2));
                        }
                    });

                    npb.show();
                }
            }
        });

        builder.create().show();
    }

    /**
     * Opens a calendar picker that starts at the stored target date, or at today when no target is
     * stored.
     */
    public void showDatePicker()
    {
        Calendar calendar = Calendar.getInstance();

        long targetDate = goal.getDateTarget();

        if(targetDate > 0) {
            // The stored target is parsed with the yyyyMMdd pattern, the same digit form that
            // dateToLong produces when saving.
            calendar.setTime(WeightUtil.parseDate(String.valueOf(targetDate), "yyyyMMdd"));
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // Starts from now, so the time of day is kept, but dateToLong stores only the
                // picked day.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                goal.setDateTarget(WeightUtil.dateToLong(cal.getTime()));
                goal.save();

                updateViews();

                de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(2));
            }

        }, year, month, day);

        // The earliest selectable date is 100 years before today, and no upper limit is set.
        DatePicker dp = dialog.getDatePicker();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -100);
        dp.setMinDate(cal.getTimeInMillis());

        dialog.show();
    }

    /**
     * Lets the user pick the start date from the recent entry dates, with the previous pick
     * preselected.
     */
    @OnClick(R.id.start_date_value)
    public void clickStartDate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(dateLabels, selectedDateIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedDateIndex = which;
            }
        });

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The picked date is stored under PARAM_FIRST_DATE and the start weight is
                // reloaded. The key is then rewritten with the loaded entry's own date, so the
                // stored value ends up as the date of that entry.
                WeightUtil.putLongPref(getActivity(), "PARAM_FIRST_DATE", dateValues[selectedDateIndex]);
                weight = WeightQuery.getWeightBeforeStart(getActivity());
                WeightUtil.putLongPref(getContext(), "PARAM_FIRST_DATE", weight.getDateAdded());

                updateViews();
                dialog.dismiss();

                // MeasureEvent(2) tells other listeners that the measurement data has changed;
                // this class's handler ignores type 2.
                de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(2));
            }
        });

        builder.create().show();
    }

    /**
     * Unit value 3 uses the numeric picker. Any other unit uses a reusable dialog built from the
     * weight selector layout, and its result is applied in onEventMainThread.
     */
    @OnClick(R.id.target_weight_value)
    public void showTargetWeightDialog() {
        long weightUnit = UnitManager.getWeightUnit();
        if(weightUnit == 3L) {
            showWeightPicker();
        } else {
            if(weightDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setTitle("");

                View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_weight_set_selector, null);
                builder.setView(view);

                // builder.show() creates and shows the dialog in one call, and the result is kept
                // so later clicks reuse it.
                weightDialog = builder.show();
            } else {
                weightDialog.show();
            }
        }
    }

    /**
     * Sets the goal weight to the entered number as is, with a minimum of 1 and the sign key
     * hidden.
     */
    public void showWeightPicker() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.setPlusMinusVisibility(4);
        npb.setMinNumber(new BigDecimal(1));

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                goal.setWeight(fullNumber.doubleValue());
                goal.save();

                updateViews();

                de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(2));
            }
        });

        npb.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribing here and unsubscribing in onStop means events posted while the fragment is
        // stopped are not received.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus on the main thread for each posted MeasureEvent while registered. Type 4
     * carries a goal weight and type 5 only closes the dialog; all other types are ignored.
     */
    public void onEventMainThread(MeasureEvent e) {
        if(e.getType() == 4) {

            // The dialog may never have been built when the event arrives, hence the null check.
            if(weightDialog != null)
                weightDialog.dismiss();

            // The event value is stored as the new goal weight and saved before the refresh, so
            // updateViews reads the new value.
            goal.setWeight(e.getValue());
            goal.save();
            updateViews();
        }
        else if(e.getType() == 5) {
            // Type 5 closes the weight dialog without changing the goal.
            if(weightDialog != null)
                weightDialog.dismiss();
        }
    }

}
