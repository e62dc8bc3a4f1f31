/*
 * Lets the user set up a weight plan again by choosing a start date and weight and a target date
 * and weight, and shows figures derived from them: days passed, BMI badges for start and goal,
 * total days, days left, and weekly and monthly change. Each picker or dialog callback changes one
 * field (startWeight, targetWeight, targetDate or displayMode) and then calls refreshViews, which
 * rebuilds all displayed text from those fields alone. Views must be bound before loadData runs,
 * because refreshViews writes to the bound TextViews. Saving checks the four inputs, copies the
 * target into goal, saves startWeight, stores the start date as a preference and posts a
 * MeasureEvent; cancelling posts a different one. While started, the fragment also receives
 * MeasureEvents on the main thread that set the target weight, close the weight dialog or reload
 * the data.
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * Plan editor screen whose on-screen state lives in the fields below and is redrawn in full by
 * refreshViews after every change.
 */
public class WeightPlanResetFragment extends Fragment {
    @BindView(R.id.start_days)
    TextView startDays;
    @BindView(R.id.start_bmi)
    TextView startBmi;
    @BindView(R.id.goal_days)
    TextView goalDays;
    @BindView(R.id.goal_bmi)
    TextView goalBmi;
    @BindView(R.id.target_progress_detail)
    TextView goalProgress;
    @BindView(R.id.start_date_value)
    TextView startDateView;
    @BindView(R.id.start_weight_value)
    TextView startWeightView;
    @BindView(R.id.target_date_value)
    TextView goalDateView;
    @BindView(R.id.target_weight_value)
    TextView goalWeightView;
    @BindView(R.id.target_progress_label)
    TextView goalProgressLabel;
    @BindView(R.id.target_progress_value)
    TextView progressValueView;
    @BindView(R.id.target_progress)
    View progressLayout;

    /**
     * Working start entry: the stored latest entry when it is dated today, otherwise a new Weight
     * dated today that copies the latest weight value. The start pickers change it in place and
     * clickSave saves it.
     */
    private Weight startWeight;
    /**
     * Loaded in loadData, passed to every getBMI call, and given the target weight and date in
     * clickSave.
     */
    private Goal goal;
    /**
     * Created on first use in showTargetWeightDialog and reused on later opens; the type 4 and
     * type 5 event branches dismiss it.
     */
    private AlertDialog targetWeightDialog;
    /**
     * 0 means not yet chosen: refreshViews shows "--" and hides the goal BMI row, and clickSave
     * refuses to save.
     */
    private double targetWeight;
    /**
     * Date as a number in yyyyMMdd form, which refreshViews parses with that pattern; 0 means
     * unset. Because the digits run year, month, day, plain numeric comparison with other such
     * values orders dates correctly.
     */
    private long targetDate;

    // 0 - by date, 1 - by days
    int displayMode = 0;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and bind before loadData, since loadData calls refreshViews, which writes to the
        // bound views.
        View view = inflater.inflate(R.layout.calorie_plan_calculate_reset, container, false);
        ButterKnife.bind(this, view);
        loadData();
        applyTheme(view);
        return view;
    }

    /**
     * Rebuilds the start entry and goal from storage and redraws. targetWeight, targetDate and
     * displayMode are left untouched, so a reload keeps the chosen target.
     */
    private void loadData() {
        goal = GoalDao.getGoal();
        Weight w = WeightQuery.getLatestWeight();
        // Only an entry already dated today is reused as is; an older latest entry lends just its
        // weight value to a fresh entry dated today.
        if (w.getDateAdded() == WeightUtil.getTodayDate()) {
            startWeight = w;
        } else {
            startWeight = new Weight();
            startWeight.setDateAdded(WeightUtil.getTodayDate());
            startWeight.weight = w.weight;
        }
        refreshViews();
    }


    /**
     * Recomputes every label, badge and visibility from startWeight, goal, targetWeight and
     * targetDate. No partial update exists, so each change to those fields must be followed by
     * this call for the screen to match.
     */
    private void refreshViews() {
        String unit = UnitManager.getWeightUnitLabel();

        startDateView.setText(WeightUtil.formatLongDate(startWeight.getDateAdded()));
        startWeightView.setText(WeightUtil.formatTwoDecimal(startWeight.getWeight()) + " " + unit);

        // Absolute day count, so a start date in the future also yields a positive number of days.
        long daysPass = WeightUtil.absDaysBetween(new Date(), startWeight.getDateAddedValue());

        BadgeDrawable.Builder builderDaysPass = new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.msg_days_pass).replace("{0}", String.valueOf(daysPass)).toUpperCase() + "  ")
                .setTextSize(20);
        BadgeDrawable builderDaysPassDraw = builderDaysPass.build();

        // BMI of the start weight, with goal passed to getBMI; the same value sets the badge
        // colour and the category label below.
        double bmi = startWeight.getBMI(goal);
        BadgeDrawable.Builder builderBMI = new BadgeDrawable.Builder()
                .setMode(4)
                //if bmi is healthy, change green color, else change red color
                .setBackgroundColor(WeightUtil.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setLabel(" " + getString(R.string.label_bmi).toUpperCase() + " ")
                .setCount(" " + bmi + " ")
                .setTextSize(20);
        BadgeDrawable drawBuilderBMI = builderBMI.build();

        BadgeDrawable.Builder builderBmiCategory = new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(WeightUtil.isHealthyBmi(bmi) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setTextSize(20)
                .setLabel(" " + WeightUtil.bmiCategoryLabel(getContext(), bmi) + " ");
        BadgeDrawable drawBmiCategory = builderBmiCategory.build();

        // The day count alone fills startDays; the next two badges share one line, separated by
        // two spaces.
        startDays.setText(new SpannableString(builderDaysPassDraw.toSpannable()));

        SpannableString spannableStringBMI = new SpannableString(TextUtils.concat(drawBuilderBMI.toSpannable(), "  ", drawBmiCategory.toSpannable()));
        startBmi.setText(spannableStringBMI);

        goalDateView.setText(WeightUtil.formatLongDate(targetDate));
        // An unset target weight (0 or less) shows "--" followed by the unit instead of a number.
        goalWeightView.setText((targetWeight > 0 ? (WeightUtil.formatTwoDecimal(targetWeight) + " ") : "-- ") + unit);


        Date today = new Date();
        long daysToGoal = -1;
        // Days from start to target, counted only when the target comes strictly after the start;
        // otherwise -1, which also hides the row below. A target chosen as 0 days in showDateOrDay
        // equals the start date and so gives -1.
        long totalDays = targetDate > startWeight.getDateAdded() ? WeightUtil.absDaysBetween(WeightUtil.parseDate(String.valueOf(targetDate), "yyyyMMdd"), startWeight.getDateAddedValue()) : -1;
        // daysToGoal stays -1 unless the target date is after today, so a target of today, a past
        // target or an unset target (0) all show -1.
        if (targetDate > WeightUtil.dateToLong(today)) {
            daysToGoal = WeightUtil.absDaysBetween(WeightUtil.parseDate(String.valueOf(targetDate), "yyyyMMdd"), today);
        }
        BadgeDrawable.Builder builderTotalDays = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.label_total_days).toUpperCase() + " ")
                .setCount(" " + String.valueOf(totalDays) + "  ")
                .setTextSize(20);

        BadgeDrawable drawBuilderTotalDays = builderTotalDays.build();

        BadgeDrawable.Builder builderToGoalDays = new BadgeDrawable.Builder()
                .setMode(4)
                .setBackgroundColor(Color.GRAY)
                .setLabel(" " + getString(R.string.label_to_goal_lc).toUpperCase() + " ")
                .setCount(" " + String.valueOf(daysToGoal) + "  ")
                .setTextSize(20);
        BadgeDrawable drawBuilderToGoalDays = builderToGoalDays.build();

        SpannableString totalDaysString = new SpannableString(TextUtils.concat(drawBuilderTotalDays.toSpannable(), "  ", drawBuilderToGoalDays.toSpannable()));
        goalDays.setText(totalDaysString);
        // The whole days row is hidden unless the target lies after the start.
        goalDays.setVisibility(totalDays > 0 ? View.VISIBLE : View.GONE);

        // The goal BMI comes from targetWeight, not from the stored goal weight.
        Weight targetEntry = new Weight();
        targetEntry.setWeight(targetWeight);
        double goalBMI = targetEntry.getBMI(goal);

        BadgeDrawable.Builder builderGoalBMI = new BadgeDrawable.Builder()
                .setMode(4)
                //if bmi is healthy, change green color, else change red color
                .setBackgroundColor(WeightUtil.isHealthyBmi(goalBMI) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setLabel(" " + getString(R.string.label_bmi).toUpperCase() + " ")
                .setCount(" " + goalBMI + " ")
                .setTextSize(20);
        BadgeDrawable drawBuilderGoalBMI = builderGoalBMI.build();

        BadgeDrawable.Builder builderGoalBMICategory = new BadgeDrawable.Builder()
                .setMode(2)
                .setBackgroundColor(WeightUtil.isHealthyBmi(goalBMI) ? Color.parseColor("#ff2ecc71") : Color.RED)
                .setTextSize(20)
                .setLabel(" " + WeightUtil.bmiCategoryLabel(getContext(), goalBMI) + " ");
        BadgeDrawable drawBuilderGoalBMICategory = builderGoalBMICategory.build();

        SpannableString totalGoalBMIString = new SpannableString(TextUtils.concat(drawBuilderGoalBMI.toSpannable(), "  ", drawBuilderGoalBMICategory.toSpannable()));
        goalBmi.setText(totalGoalBMIString);
        // With no target weight, the goal BMI badges are built but hidden.
        goalBmi.setVisibility(targetWeight > 0 ? View.VISIBLE : View.GONE);

        // Progress shows only while today is on or before the target date; an unset target (0)
        // therefore hides it.
        boolean validProgress = WeightUtil.dateToLong(today) <= targetDate;
        if (validProgress) {
            // Target minus start: a positive value is a gain and zero or negative is a loss. For
            // example, start 80 and target 75 give -5, labelled as a loss and shown as 5.00 with
            // the unit.
            double progressValue = WeightUtil.subtractPrecise(targetWeight, startWeight.getWeight());
            progressValueView.setText(WeightUtil.formatTwoDecimal(Math.abs(progressValue)) + " " + unit);

            int progressLabel = progressValue > 0 ? R.string.label_total_gain : R.string.label_total_loss;
            goalProgressLabel.setText(getString(progressLabel));

            // Both divisors count a started period as a whole one and are never zero, even when
            // totalDays is -1 (-1 / 7 is 0 in integer division, giving 1). For example, totalDays
            // 45 gives weeks 7 and months 2, so a change of -5 shows weekly 0.71 and monthly 2.50.
            long weeks = (totalDays / 7) + 1;
            long months = (totalDays / 30) + 1;
            double monthlyProgress = WeightUtil.dividePrecise(progressValue, months);
            double weeklyProgress = WeightUtil.dividePrecise(progressValue, weeks);

            BadgeDrawable.Builder builderWeeklyProgress = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.GRAY)
                    .setLabel(" " + getString(R.string.label_weekly).toUpperCase() + " ")
                    .setCount(" " + WeightUtil.formatTwoDecimal(Math.abs(weeklyProgress)) + " ")
                    .setTextSize(20);
            BadgeDrawable drawBuilderWeeklyProgress = builderWeeklyProgress.build();

            BadgeDrawable.Builder builderMonthlyProgress = new BadgeDrawable.Builder()
                    .setMode(4)
                    .setBackgroundColor(Color.GRAY)
                    .setLabel(" " + getString(R.string.label_monthly).toUpperCase() + " ")
                    .setCount(" " + WeightUtil.formatTwoDecimal(Math.abs(monthlyProgress)) + " ")
                    .setTextSize(20);
            BadgeDrawable drawBuilderMonthlyProgress = builderMonthlyProgress.build();

            SpannableString progressString = new SpannableString(TextUtils.concat(drawBuilderWeeklyProgress.toSpannable(), "  ", drawBuilderMonthlyProgress.toSpannable()));
            goalProgress.setText(progressString);
        }
        // When progress is not valid, the hidden views keep their old text, which was not
        // rewritten above.
        goalProgress.setVisibility(validProgress ? View.VISIBLE : View.GONE);
        progressLayout.setVisibility(validProgress ? View.VISIBLE : View.GONE);
    }


    /**
     * Applies the localized font to the fixed set of labels and values, then colours both section
     * headers with the primary colour for the PARAM_THEME preference (0 when unset).
     */
    private void applyTheme(View view) {
        FontManager.applyLocalizedFont(view.findViewById(R.id.title_start));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_date_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_date_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_days));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_weight_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_weight_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.start_bmi));

        FontManager.applyLocalizedFont(view.findViewById(R.id.title_goal));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_date_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_date_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_weight_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_weight_value));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_progress_label));
        FontManager.applyLocalizedFont(view.findViewById(R.id.target_progress_value));

        int theme = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        view.findViewById(R.id.title_start).setBackgroundColor(theme);
        view.findViewById(R.id.title_goal).setBackgroundColor(theme);
    }

    /**
     * The picker enters the size of the change, at least 1, rather than an absolute weight.
     * Whether it is added or subtracted depends on whether the current target is above the start
     * weight, so with no target set (0) the change is always subtracted.
     */
    @OnClick(R.id.target_progress)
    public void clickTargetProgress() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        // The label is chosen by the same comparison the callback uses, so it matches the
        // direction that will be applied.
        npb.setLabelText(getString(targetWeight > startWeight.getWeight() ? R.string.label_weight_gain : R.string.label_weight_loss));

        npb.setPlusMinusVisibility(4);

        npb.setMinNumber(new BigDecimal(1));

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The direction is read again when the number is set. For example, start 80 and
                // target 85, then entering 3, gives 83; with target 75, entering 3 gives 77.
                if (targetWeight > startWeight.getWeight()) {
                    //increase
                    targetWeight = WeightUtil.addPrecise(startWeight.getWeight(), fullNumber.doubleValue());
                } else {
                    //decrease
                    targetWeight = WeightUtil.subtractPrecise(startWeight.getWeight(), fullNumber.doubleValue());
                }
                WeightPlanResetFragment.this.refreshViews();
            }
        });
        npb.show();
    }

    /**
     * Asks whether to set the target by calendar date or by a day count from the start date. The
     * choice is stored in displayMode as soon as an item is tapped, so it remains even after
     * Cancel and is preselected the next time.
     */
    @OnClick(R.id.target_date)
    public void showDateOrDay(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(new String[] {getString(R.string.label_by_date), getString(R.string.label_days_by)}, displayMode, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                displayMode = which;
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(displayMode == 0){
                    showTargetDatePicker();
                }else{
                    //show number picker to choose days
                    NumberPickerBuilder npb = new NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light);

                    npb.setLabelText(getString(R.string.label_total_days));

                    npb.setPlusMinusVisibility(4);

                    // Minimum 0, so a count of 0 puts the target on the start date itself.
                    npb.setMinNumber(new BigDecimal(0));

                    npb.setDecimalVisibility(4);

                    npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                            // Counts days from the start date, not from today. For example, 30
                            // days after a start entry gives a target 30 days later, stored in
                            // yyyyMMdd form.
                            Date targetDay = WeightUtil.addDays(startWeight.getDateAddedValue(), fullNumber.intValue());
                            targetDate = WeightUtil.dateToLong(targetDay);
                            refreshViews();
                        }
                    });
                    npb.show();
                }
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Opens a calendar at the current target date, or at today when no target is set. Dates up to
     * 100 years back can be chosen, and no upper limit is set.
     */
    public void showTargetDatePicker() {
        Calendar c = Calendar.getInstance();

        if (targetDate > 0) {
            c.setTime(WeightUtil.parseDate(String.valueOf(targetDate), "yyyyMMdd"));
        }
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // DatePicker months are zero-based, like Calendar.MONTH, so monthOfYear is passed
                // straight through.
                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DATE, dayOfMonth);
                targetDate = WeightUtil.dateToLong(c.getTime());
                refreshViews();
            }
        }, mYear, mMonth, mDay);

        DatePicker datePicker = datePickerDialog.getDatePicker();
        c = Calendar.getInstance();
        c.add(Calendar.YEAR, -100);
        datePicker.setMinDate(c.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Opens a calendar that starts at today's date, whatever start date is currently set.
     */
    @OnClick(R.id.start_date)
    public void clickStartDate() {
        Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                Calendar c = Calendar.getInstance();
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DATE, dayOfMonth);

                // Setting the start date also replaces the start weight with the latest stored
                // entry on or before that date. When no such entry exists, the previous weight
                // value stays.
                startWeight.setDateAdded(WeightUtil.dateToLong(c.getTime()));
                Weight w = WeightQuery.getLatestOnOrBeforeDate(startWeight.getDateAdded());
                if (w != null) {
                    startWeight.weight = w.weight;
                }
                refreshViews();
            }
        }, mYear, mMonth, mDay);

        DatePicker datePicker = datePickerDialog.getDatePicker();
        c = Calendar.getInstance();
        c.add(Calendar.YEAR, -100);
        datePicker.setMinDate(c.getTimeInMillis());

        datePickerDialog.show();
    }

    /**
     * Overrides only the start weight value (minimum 1); the start date is left as it is.
     */
    @OnClick(R.id.start_weight)
    public void clickStartWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.setPlusMinusVisibility(4);

        npb.setMinNumber(new BigDecimal(1));

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                startWeight.setWeight(fullNumber.doubleValue());
                refreshViews();
            }
        });
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void clickSave() {
        // All four values must be positive. Otherwise a toast is shown and nothing is written or
        // posted.
        if (targetWeight <= 0 || targetDate <= 0 || startWeight.getWeight() <= 0 || startWeight.getDateAdded() <= 0) {
            Toast.makeText(getContext(), R.string.msg_error_data_empty, Toast.LENGTH_LONG).show();
            return;
        }

        goal.setWeight(targetWeight);
        goal.setDateTarget(targetDate);

        startWeight.save();

        // The chosen start date is also stored as the PARAM_FIRST_DATE preference.
        WeightUtil.putLongPref(getContext(), "PARAM_FIRST_DATE", startWeight.getDateAdded());

        EventBus.getDefault().post(new MeasureEvent(6));
    }

    /**
     * This fragment is subscribed too, so its own type 5 branch also dismisses targetWeightDialog
     * if one exists.
     */
    @OnClick(R.id.btn_cancel)
    public void clickCancel() {
        EventBus.getDefault().post(new MeasureEvent(5));
    }

    /**
     * For unit 3 the target is typed as a plain number. For other units a selector layout is
     * shown; its value is not read here but arrives as a type 4 MeasureEvent, which
     * onEventMainThread applies and which also dismisses this dialog.
     */
    @OnClick(R.id.target_weight)
    public void showTargetWeightDialog() {
        if (UnitManager.getWeightUnit() == 3L) {
            pickTargetWeight();
        } else {
            if (targetWeightDialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("");
                final LayoutInflater inflater = LayoutInflater.from(getActivity());
                View view = inflater.inflate(R.layout.dialog_weight_set_selector, null);

                builder.setView(view);
                targetWeightDialog = builder.show();
            } else {
                targetWeightDialog.show();
            }
        }
    }

    /**
     * Sets the target weight as an absolute value (minimum 1), unlike clickTargetProgress, which
     * enters a difference from the start weight.
     */
    public void pickTargetWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.setPlusMinusVisibility(4);

        npb.setMinNumber(new BigDecimal(1));

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                targetWeight = fullNumber.doubleValue();
                WeightPlanResetFragment.this.refreshViews();
            }
        });
        npb.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events are received only while the fragment is
        // started; registering the same subscriber twice with EventBus throws.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers this on the main thread, which allows direct view updates. Type 4 sets the
     * target weight from the event and redraws, type 5 only closes the weight dialog, and type 7
     * reloads the start entry and goal while keeping the target fields.
     */
    public void onEventMainThread(MeasureEvent event) {
        if (event.getType() == 4) {
            if (targetWeightDialog != null)
                targetWeightDialog.dismiss();
            targetWeight = event.getValue();
            refreshViews();
        } else if (event.getType() == 5) {
            if (targetWeightDialog != null)
                targetWeightDialog.dismiss();
        } else if (event.getType() == 7) {
            loadData();
        }
    }
}
