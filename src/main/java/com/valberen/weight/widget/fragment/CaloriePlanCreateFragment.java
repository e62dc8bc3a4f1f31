/*
 * A Fragment that edits the current calorie plan and goal in memory and writes them to storage
 * only when Save is pressed. onCreateView loads the goal and the stored plan, and refreshViews
 * draws them. Each picker or dialog changes the shared plan, goal or weight fields and then
 * triggers a redraw. Every redraw with a plan calls updateRecommendation, which works out a
 * recommended daily intake, fills in the plan's calories if they are still zero, and enables Save.
 * The fragment is registered with EventBus only between onStart and onStop, so StatusEvent
 * refreshes arrive only while the screen is started.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.ScreenEvent;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.db.CaloriePlanDB;
import com.valberen.weight.db.WeightDB;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.DietUtil;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

/**
 * Screen for creating or editing the current calorie plan. Start date, start weight, activity
 * level and daily calories live on the CaloriePlan. Target date and target weight are written to
 * the current Goal. Edits stay in memory until Save, which persists the plan, the goal and possibly
 * a new weight.
 */
public class CaloriePlanCreateFragment extends Fragment {

    @BindView(R.id.start_date_label)
    TextView startDateLabel;
    @BindView(R.id.start_date_value)
    TextView startDateValue;
    @BindView(R.id.start_weight_label)
    TextView startWeightLabel;
    @BindView(R.id.start_weight_value)
    TextView startWeightValue;
    @BindView(R.id.target_date_label)
    TextView targetDateLabel;
    @BindView(R.id.target_date_value)
    TextView targetDateValue;
    @BindView(R.id.target_weight_label)
    TextView targetWeightLabel;
    @BindView(R.id.target_weight_value)
    TextView targetWeightValue;
    @BindView(R.id.pl_activity_label)
    TextView activityLabel;
    @BindView(R.id.pl_activity_value)
    TextView activityValue;
    @BindView(R.id.goal_title)
    TextView goalLabel;
    @BindView(R.id.goal_value)
    TextView targetCalories;
    @BindView(R.id.goal_detail)
    TextView goalRecommendValue;
    @BindView(R.id.btn_create)
    Button btnCreate;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.scrollView)
    View detailView;
    @BindView(R.id.empty)
    View emptyView;
    @BindView(R.id.start_weight)
    View startWeightView;
    @BindView(R.id.img_start_weight)
    View startWeightImage;

    private Toolbar toolbar;
    /**
     * Weight tied to the plan's start date; an unsaved one (null id) is the only kind the start
     * weight row can edit and the only kind clickBtnSave persists. It stays null after
     * onCreateView until initPlan or a start date change sets it, so a plan loaded from storage
     * has its start weight row disabled.
     */
    private Weight weight;
    private Goal goal;
    private CaloriePlan plan;

    /**
     * Zero-based list index chosen in the activity dialog; it is turned back into the one-based
     * plan value only when OK is pressed.
     */
    private int selectedActivity;
    private String[] activityNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calorie_plan_create, container, false);

        ButterKnife.bind(this, v);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);

        // Both refreshViews and updateRecommendation read goal without a null check whenever plan
        // is set.
        goal = GoalDao.getGoal();
        plan = CaloriePlanDB.getCaloriePlan();
        activityNames = getActivity().getResources().getStringArray(R.array.activity_list);

        applyTypeface();
        refreshViews();
        // This must come after refreshViews, because updateRecommendation enables Save; the screen
        // therefore opens with Save off even when a plan was loaded.
        btnSave.setEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Press Button Back
                ScreenEvent event = new ScreenEvent(11);
                // Posted on the default bus; this fragment only sends the code and takes no other
                // action for the back press.
                de.greenrobot.event.EventBus.getDefault().post(event);
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setTitle(R.string.label_calorie_plan);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so that each start registers exactly once and a
        // stopped fragment receives no events.
        de.greenrobot.event.EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * EventBus calls methods with this name on the main thread, which lets refreshViews touch
     * views directly. Status 1 or 2 triggers a redraw, and any other status is ignored.
     */
    public void onEventMainThread(StatusEvent event) {
        // Screen data changed, request a change in UI
        if (event.getStatus() == 2 || event.getStatus() == 1) {
            refreshViews();
        }
    }

    /**
     * Starts a fresh plan dated today, taking its start weight from the most recently recorded
     * weight.
     */
    private void initPlan() {
        plan = new CaloriePlan();
        plan.setDateStart(WeightUtil.getTodayDate());

        weight = WeightDB.getLastWeight();
        // With no recorded weight, a new Weight dated today is used; if the user fills it in,
        // clickBtnSave saves it as a new entry.
        if (weight == null) {
            weight = new Weight();
            weight.setDateAdded(WeightUtil.getTodayDate());
        }
        plan.setWeightStart(weight.getWeight());
        refreshViews();
    }

    private void applyTypeface() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());

        startDateLabel.setTypeface(typeface);
        startDateValue.setTypeface(typeface);
        startWeightLabel.setTypeface(typeface);
        startWeightValue.setTypeface(typeface);
        targetDateLabel.setTypeface(typeface);
        targetDateValue.setTypeface(typeface);
        targetWeightLabel.setTypeface(typeface);
        targetWeightValue.setTypeface(typeface);
        activityLabel.setTypeface(typeface);
        activityValue.setTypeface(typeface);
        goalLabel.setTypeface(typeface);
        targetCalories.setTypeface(typeface);
        goalRecommendValue.setTypeface(typeface);
        btnCreate.setTypeface(typeface);
        btnDelete.setTypeface(typeface);
        btnSave.setTypeface(typeface);
    }

    /**
     * Any value of 0 or less is shown as label_not_set. Exceptions are printed and swallowed, so a
     * failure partway through leaves the earlier fields updated and the screen still running.
     */
    private void refreshViews() {
        try {
            if (plan == null) {
                // No Calorie plan found, show create screen
                emptyView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.GONE);
            } else {
                startDateValue.setText(plan.getDateStart() > 0 ? WeightUtil.formatShortDate(plan.getDateStart()) : getString(R.string.label_not_set));
                startWeightValue.setText(plan.getWeightStart() > 0 ? WeightUtil.formatTwoDecimal(plan.getWeightStart()) + " " + UnitManager.getWeightUnitLabel() : getString(R.string.label_not_set));
                targetDateValue.setText(goal.getDateTarget() > 0 ? WeightUtil.formatShortDate(goal.getDateTarget()) : getString(R.string.label_not_set));
                targetWeightValue.setText(goal.getWeight() > 0 ? WeightUtil.formatTwoDecimal(goal.getWeight()) + " " + UnitManager.getWeightUnitLabel() : getString(R.string.label_not_set));
                // Activity is stored one-based, so activity 1 shows activityNames[0].
                activityValue.setText(plan.getActivity() > 0 ? activityNames[Long.valueOf(plan.getActivity() - 1).intValue()] : getString(R.string.label_not_set));
                targetCalories.setText(plan.getCalories() > 0 ? String.valueOf(plan.getCalories()) : getString(R.string.label_not_set));

                // The start weight can be typed only when it comes from an unsaved Weight; a
                // weight already recorded for that date is locked here.
                startWeightView.setEnabled(weight != null && weight.getId() == null);
                startWeightImage.setVisibility(weight != null && weight.getId() == null ? View.VISIBLE : View.INVISIBLE);

                updateRecommendation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing beyond clearing the recommendation unless activity, start weight, target date
     * and target weight are all set. Only a zero calorie value is overwritten, so a number the
     * user picked is kept.
     */
    private void updateRecommendation() {
        long calories = 0l;
        if (plan.getActivity() > 0 // Physical activity
                && plan.getWeightStart() > 0 // Start weight
                && plan.getWeightStart() > 0
                && goal.getDateTarget() > 0 // Target Date
                && goal.getWeight() > 0) { // target weight

            long bmr = DietUtil.getCalorieNeeds(plan.getActivity(), goal.getAge(), goal.getHeight(), goal.getSex(), plan.getWeightStart(), plan.getDateStart());
            // Uses the signed difference (start minus target), so a loss gives a daily deficit and
            // a gain a daily surplus.
            double absoluteKg = WeightUtil.subtractPrecise(UnitManager.toStoredWeight(plan.getWeightStart()), UnitManager.toStoredWeight(goal.getWeight()));
            double weightDiffKg = WeightUtil.multiplyPrecise(absoluteKg, 3500.0);
            long days = WeightUtil.daysBetween(WeightUtil.longToDate(goal.getDateTarget()), WeightUtil.longToDate(plan.getDateStart()));
            // A day count of zero or below gives no adjustment, so the recommendation equals the
            // calorie need.
            double caloDiff = days > 0 ? WeightUtil.dividePrecise(weightDiffKg, days) : 0;
            // longValue drops the fraction, so 1850.9 becomes 1850.
            calories = Double.valueOf(WeightUtil.subtractPrecise(bmr, caloDiff)).longValue();

            // Auto set Daily Calories if Calories target is 0
            if (plan.getCalories() == 0) {
                plan.setCalories(calories);
            }
        }

        // A result of 0 hides the recommendation line completely rather than showing zero.
        goalRecommendValue.setText(calories == 0 ? "" : (getString(R.string.label_recommend) + ": " + calories + " kCal"));
        goalRecommendValue.setVisibility(calories == 0 ? View.GONE : View.VISIBLE);
        targetCalories.setText(plan.getCalories() > 0 ? String.valueOf(plan.getCalories()) : getString(R.string.label_not_set));
        // Runs on every recompute, so any redraw with a plan, including one caused by a
        // StatusEvent, enables Save.
        btnSave.setEnabled(true);
    }

    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The Calendar keeps the current time of day; only year, month and day come from the
            // picker.
            long newDate = WeightUtil.dateToLong(cal.getTime());
            // Choosing the same date again changes nothing, so the current start weight is kept.
            if (plan.getDateStart() != newDate) {
                plan.setDateStart(newDate);

                // Update occurred weight
                weight = WeightDB.getWeightByDate(newDate);
                if (weight == null) {
                    weight = new Weight();
                    weight.setDateAdded(plan.getDateStart());
                }
                // Set start weight by weight in date
                plan.setWeightStart(weight.getWeight());

                refreshViews();
            }
        }
    };

    private DatePickerDialog.OnDateSetListener targetDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            long newDate = WeightUtil.dateToLong(cal.getTime());
            // Changes only the in-memory goal; clickBtnSave saves it.
            if (goal.getDateTarget() != newDate) {
                goal.setDateTarget(newDate);
                refreshViews();
            }
        }
    };

    @OnClick(R.id.pl_activity)
    public void clickActivity() {
        // Activity level is stored 1-based, list positions are 0-based
        selectedActivity = plan.getActivity() - 1;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Preselects the current activity; with no activity set (0) the index is -1, so no item is
        // checked.
        builder.setSingleChoiceItems(activityNames, selectedActivity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedActivity = which;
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
                // Only OK copies the choice into the plan; Cancel leaves plan and
                // selectedActivity's effect unapplied.
                plan.setActivity(selectedActivity + 1);
                refreshViews();
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @OnClick(R.id.start_date)
    public void clickStartDate() {
        Calendar cal = Calendar.getInstance();
        // Opens on today's date.
        DatePickerDialog pickerDialog = new DatePickerDialog(
                WeightUtil.wrapContext(getActivity()),
                startDateListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );

        final DatePicker datePicker = pickerDialog.getDatePicker();
        // Minimum and maximum are the same instant, so today is the only day that can be picked.
        datePicker.setMinDate(cal.getTimeInMillis());
        datePicker.setMaxDate(cal.getTimeInMillis());

        pickerDialog.show();
    }

    @OnClick(R.id.target_date)
    public void clickTargetDate() {
        Calendar cal = Calendar.getInstance();
        // Defaults to tomorrow when no target date is set.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        if (goal.getDateTarget() > 0) {
            cal.setTime(WeightUtil.longToDate(goal.getDateTarget()));
        }

        DatePickerDialog pickerDialog = new DatePickerDialog(
                WeightUtil.wrapContext(getActivity()),
                targetDateListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );

        // The minimum comes from cal after any override, so an existing target date is also the
        // earliest day that can be chosen.
        pickerDialog.getDatePicker().setMinDate(cal.getTimeInMillis());
        pickerDialog.show();
    }

    @OnClick(R.id.plan_calories)
    public void clickPlanCalories() {
        final NumberPickerBuilder numberPickerBuilder = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        numberPickerBuilder.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // Only the integer part is used, so an entry of 1850.7 becomes 1850.
                long newCalories = number.longValue();
                plan.setCalories(newCalories);
                // Calls updateRecommendation instead of refreshViews; only the calorie text, the
                // recommendation and Save change.
                updateRecommendation();
            }
        });

        numberPickerBuilder.setMinNumber(new BigDecimal(1));
        numberPickerBuilder.setPlusMinusVisibility(4);
        numberPickerBuilder.show();
    }

    @OnClick(R.id.target_weight)
    public void clickTargetWeight() {
        final NumberPickerBuilder numberPickerBuilder = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        numberPickerBuilder.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // Keeps decimals. The value is in the display unit, and updateRecommendation
                // converts it with toStoredWeight.
                goal.setWeight(fullNumber.doubleValue());
                refreshViews();
            }
        });

        numberPickerBuilder.setMinNumber(new BigDecimal(1));
        numberPickerBuilder.setPlusMinusVisibility(4);
        numberPickerBuilder.show();
    }

    @OnClick(R.id.start_weight)
    public void clickStartWeight() {
        // Opens the picker only when weight has no stored id (null or at most 0), matching the
        // row's enabled state in refreshViews.
        if (weight == null || weight.getId() == null || weight.getId() <= 0) {
            final NumberPickerBuilder numberPickerBuilder = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            numberPickerBuilder.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // Updates both the pending Weight entry and the plan's start weight, so that
                    // clickBtnSave stores the same number in both places.
                    weight.setWeight(fullNumber.doubleValue()); // Set a new weight
                    plan.setWeightStart(fullNumber.doubleValue()); // Update Start weight
                    refreshViews();
                }
            });

            numberPickerBuilder.setMinNumber(new BigDecimal(1));
            numberPickerBuilder.setPlusMinusVisibility(4);
            numberPickerBuilder.show();
        }
    }

    @OnClick(R.id.btn_create)
    public void clickCreateBtn() {
        try {
            // The stored plan is deleted at once, not on Save; leaving without saving leaves no
            // plan.
            plan = null;
            CaloriePlanDB.deleteCaloriePlan();

            emptyView.setVisibility(View.GONE);
            detailView.setVisibility(View.VISIBLE);
            initPlan();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_save)
    public void clickBtnSave() {
        // Every field must be above zero, and the target fields are checked on goal rather than
        // plan. Any failure only shows a toast and saves nothing.
        if (plan == null // Checking null
                || plan.getDateStart() <= 0 // Start Date
                || plan.getWeightStart() <= 0 // Start Weight
                || plan.getCalories() <= 0 // daily calories
                || plan.getActivity() <= 0 // activity
                || goal.getDateTarget() <= 0 // target Date
                || goal.getWeight() <= 0 // target weight
                ) {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
        } else {
            plan.save();
            goal.save();
            // Only a Weight without a stored id is inserted, so a weight already recorded for the
            // start date is never written again.
            if (weight != null && (weight.getId() == null || weight.getId() == 0l)) {
                Weight firstWeight = WeightDB.getFirstWeight();
                // Progress is measured from the first recorded weight. Example: 78.5 against a
                // first weight of 82 gives -3.5, and with no recorded weights progress is 0.
                double weightDiff = firstWeight != null ? WeightUtil.subtractPrecise(weight.getWeight(), firstWeight.getWeight()) : 0;
                weight.setProgress(weightDiff);

                weight.save();
            }

            Toast.makeText(getActivity(), R.string.msg_save_success, Toast.LENGTH_LONG).show();
            // Disabled until the next redraw or calorie pick enables it again.
            btnSave.setEnabled(false);

            ScreenEvent event = new ScreenEvent(10);
            de.greenrobot.event.EventBus.getDefault().post(event);
        }
    }

    @OnClick(R.id.btn_delete)
    public void clickBtnDelete() {
        // Only a plan with a stored id is deleted; an unsaved plan is simply dropped.
        if (plan != null && plan.getId() != null && plan.getId() > 0l) {
            plan.delete();
        }

        plan = null;
        // With plan null, refreshViews shows the empty view, and the event below is posted whether
        // or not anything was deleted.
        refreshViews();

        ScreenEvent event = new ScreenEvent(10);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}
