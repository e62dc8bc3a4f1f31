/*
 * A fragment screen where the user switches a weight goal on or off and edits its start date,
 * target date, target weight and optional body-fat and muscle plans. onCreateView binds the views,
 * themes them and loads the Goal and the latest fat and muscle TrackPlans, then paints the screen
 * from the flags. The on/off flags are read and written through WeightUtil preferences. Goal
 * values persist through Goal.save and plan values through TrackPlan.doSave. Each click handler
 * writes its change first and then calls the matching update method, so the views always show the
 * stored state after an edit.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2;
import com.valberen.weight.R;
import com.valberen.weight.activity.InitActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.TrackPlan;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.TrackPlanDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;

public class GoalSettingFragment extends Fragment {
    @BindView(R.id.segment_layout)
    View segmentLayout;
    @BindView(R.id.switch_enable)
    RadioButton btnEnable;
    @BindView(R.id.switch_disable)
    RadioButton btnDisable;
    @BindView(R.id.segment)
    SegmentedGroup segment;
    @BindView(R.id.plan_date_start_label)
    TextView dateStartLabel;
    @BindView(R.id.plan_date_start_value)
    TextView dateStartValue;
    @BindView(R.id.plan_date_end_label)
    TextView dateEndLabel;
    @BindView(R.id.plan_date_end_value)
    TextView dateEndValue;
    @BindView(R.id.plan_weight_start_value)
    TextView weightStartValue;
    @BindView(R.id.plan_weight_start_label)
    TextView weightStartLabel;
    @BindView(R.id.plan_weight_end_value)
    TextView weightEndValue;
    @BindView(R.id.plan_weight_end_label)
    TextView weightEndLabel;
    @BindView(R.id.plan_weight_title)
    TextView weightTitle;
    @BindView(R.id.plan_fat_title)
    TextView fatTitle;
    @BindView(R.id.plan_fat_start_value)
    TextView fatStartValue;
    @BindView(R.id.plan_fat_start_label)
    TextView fatStartLabel;
    @BindView(R.id.plan_fat_end_value)
    TextView fatEndValue;
    @BindView(R.id.plan_fat_end_label)
    TextView fatEndLabel;
    @BindView(R.id.plan_muscle_title)
    TextView muscleTitle;
    @BindView(R.id.plan_muscle_start_value)
    TextView muscleStartValue;
    @BindView(R.id.plan_muscle_start_label)
    TextView muscleStartLabel;
    @BindView(R.id.plan_muscle_end_value)
    TextView muscleEndValue;
    @BindView(R.id.plan_muscle_end_label)
    TextView muscleEndLabel;
    @BindView(R.id.ic_date_start)
    ImageView icDateStart;
    @BindView(R.id.ic_date_end)
    ImageView icDateEnd;
    @BindView(R.id.ic_weight_start)
    ImageView icWeightStart;
    @BindView(R.id.ic_weight_end)
    ImageView icWeightEnd;
    @BindView(R.id.ic_fat_start)
    ImageView icFatStart;
    @BindView(R.id.ic_fat_end)
    ImageView icFatEnd;
    @BindView(R.id.ic_muscle_start)
    ImageView icMuscleStart;
    @BindView(R.id.ic_muscle_end)
    ImageView icMuscleEnd;
    @BindView(R.id.fat_enable)
    Switch fatSwitch;
    @BindView(R.id.muscle_enable)
    Switch muscleSwitch;
    /**
     * Null only when no goal is stored, in which case the activity has already been sent to
     * InitActivity and the view is never set up.
     */
    private Goal goal;
    /**
     * After loadPlans these hold either the latest stored plan of their type or a fresh plan with
     * only its type set, so the pickers and update methods can dereference them.
     */
    private TrackPlan fatPlan;
    private TrackPlan musclePlan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.goal_setting, null);
        ButterKnife.bind(this, view);

        // applyTheme needs only bound views, so it runs before the goal is known; initEnableState
        // dereferences goal and must come after the null check below.
        applyTheme();
        loadPlans();
        if (goal == null) {
            // With no goal, loadPlans has already started InitActivity and finished the host, so
            // an empty placeholder view is returned instead of the bound layout.
            return new View(getActivity());
        }
        initEnableState();

        return view;
    }

    private void loadPlans() {
        goal = GoalDao.getGoal();
        // Execution continues after finish(), so the plans below are still loaded even when the
        // screen is about to close.
        if (goal == null) {
            getActivity().startActivity(new Intent(getActivity(), InitActivity.class));
            getActivity().finish();
        }

        fatPlan = TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_FAT);
        // An unsaved plan has values that are not above zero, so the update methods show "--" for
        // it until a picker sets a value.
        if (fatPlan == null) {
            fatPlan = new TrackPlan();
            fatPlan.setType(TrackPlan.T_FAT);
        }

        musclePlan = TrackPlanDao.getLatestTrackPlanByType(TrackPlan.T_MUSCLE);
        if (musclePlan == null) {
            musclePlan = new TrackPlan();
            musclePlan.setType(TrackPlan.T_MUSCLE);
        }
    }

    private void initEnableState() {
        // The flag defaults to false, so on a first visit every section is greyed and no values
        // are filled in; both radio buttons are set so the pair always mirrors the flag.
        boolean enable = WeightUtil.getBooleanPref(getContext(), "PARAM_GOAL_ENABLE", false);
        btnEnable.setChecked(enable);
        btnDisable.setChecked(!enable);
        setSectionsEnabled(enable);

        // Values are filled only while the goal is enabled; disabling leaves whatever text was
        // shown before, just greyed.
        if (enable) {
            updateDateViews();
            updateWeightViews();
            updateFatViews();
            updateMuscleViews();
        }
    }

    private void updateDateViews() {
        // The fallback argument is evaluated eagerly, so getWeightBeforeStart runs even when
        // PARAM_FIRST_DATE is already stored.
        long startDate = WeightUtil.getLongPref(getContext(), "PARAM_FIRST_DATE",
                WeightQuery.getWeightBeforeStart(getActivity()).getDateAdded());

        dateStartValue.setText(WeightUtil.formatShortDate(startDate));
        // Dates are stored as yyyyMMdd numbers, the form clickDateEnd parses; a target of zero or
        // below means none is set and shows "--".
        dateEndValue.setText(goal.getDateTarget() > 0 ? WeightUtil.formatShortDate(goal.getDateTarget()) : "--"); //End date
    }

    private void updateWeightViews() {
        // The start weight comes from the same entry that supplies the default start date, so the
        // two stay consistent unless PARAM_FIRST_DATE was picked by hand.
        Weight startWeight = WeightQuery.getWeightBeforeStart(getActivity());
        weightStartValue.setText(WeightUtil.formatTwoDecimal(startWeight.getWeight()));
        weightEndValue.setText(WeightUtil.formatTwoDecimal(goal.getWeight()));
    }

    private void updateFatViews() {
        boolean isFatEnable = WeightUtil.getBooleanPref(getContext(), "PARAM_FAT_GOAL_ENABLE", false);
        fatSwitch.setChecked(isFatEnable);
        // setSectionsEnabled has just applied the overall flag to this section; calling this
        // afterwards lets the fat-specific flag win, so this order in initEnableState matters.
        setFatSectionEnabled(isFatEnable);

        if (fatPlan == null) {
            fatPlan = new TrackPlan();
            fatPlan.setType(TrackPlan.T_FAT);
        }

        // Only values above zero are shown, rounded to one place with a percent sign; a value of 0
        // shows "--".
        fatStartValue.setText(fatPlan.getStartValue() > 0 ? WeightUtil.roundTo1Place(fatPlan.getStartValue()) + "%" : "--");
        fatEndValue.setText(fatPlan.getEndValue() > 0 ? WeightUtil.roundTo1Place(fatPlan.getEndValue()) + "%" : "--");
    }

    private void updateMuscleViews() {
        boolean isMuscleEnable = WeightUtil.getBooleanPref(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", false);
        muscleSwitch.setChecked(isMuscleEnable);
        setMuscleSectionEnabled(isMuscleEnable);

        if (musclePlan == null) {
            musclePlan = new TrackPlan();
            musclePlan.setType(TrackPlan.T_MUSCLE);
        }

        muscleStartValue.setText(musclePlan.getStartValue() > 0 ? WeightUtil.roundTo1Place(musclePlan.getStartValue()) + "%" : "--");
        muscleEndValue.setText(musclePlan.getEndValue() > 0 ? WeightUtil.roundTo1Place(musclePlan.getEndValue()) + "%" : "--");
    }

    private void applyTheme() {
        // The theme index is read from PARAM_THEME, defaulting to 0; the segment is tinted with
        // that theme's light background and primary colors.
        segment.setTintColor(ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)),
                ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)));
        int themeColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        // The action bar color fills both the segment and the layout around it so they read as one
        // bar.
        segment.setBackgroundColor(themeColor);
        segmentLayout.setBackgroundColor(themeColor);
        FontManager.applyRegularFont(weightStartValue);
        FontManager.applyRegularFont(weightEndValue);
        FontManager.applyRegularFont(fatStartValue);
        FontManager.applyRegularFont(fatEndValue);
        FontManager.applyRegularFont(muscleStartValue);
        FontManager.applyRegularFont(muscleEndValue);
    }

    private void setSectionsEnabled(boolean enabled) {
        // Disabled text uses this grey; enabled labels and values are black, and section titles
        // use the theme color.
        int greyColor = Color.parseColor("#d8dade");
        int thmColor = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        dateStartLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        dateEndLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        weightStartLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        weightEndLabel.setTextColor(enabled ? Color.BLACK : greyColor);

        dateStartValue.setTextColor(enabled ? Color.BLACK : greyColor);
        dateEndValue.setTextColor(enabled ? Color.BLACK : greyColor);
        weightStartValue.setTextColor(enabled ? Color.BLACK : greyColor);
        weightEndValue.setTextColor(enabled ? Color.BLACK : greyColor);

        weightTitle.setTextColor(enabled ? thmColor : greyColor);
        fatTitle.setTextColor(enabled ? thmColor : greyColor);
        // The fat and muscle switches are locked while the whole goal is off, so their own flags
        // cannot change then.
        fatSwitch.setEnabled(enabled);
        muscleTitle.setTextColor(enabled ? thmColor : greyColor);
        muscleSwitch.setEnabled(enabled);

        icDateStart.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        icDateEnd.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        // The start weight is never edited on this screen, since it comes from
        // getWeightBeforeStart, so its edit icon stays hidden in both states.
        icWeightStart.setVisibility(View.INVISIBLE);
        icWeightEnd.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

        // Both sub-sections follow the overall state here regardless of their own switches; when
        // enabled, initEnableState then reapplies each section's own flag through the update
        // methods.
        setFatSectionEnabled(enabled);
        setMuscleSectionEnabled(enabled);
    }

    private void setFatSectionEnabled(boolean enabled) {
        int greyColor = Color.parseColor("#d8dade");
        fatStartLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        fatEndLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        fatStartValue.setTextColor(enabled ? Color.BLACK : greyColor);
        fatEndValue.setTextColor(enabled ? Color.BLACK : greyColor);

        icFatStart.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        icFatEnd.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    private void setMuscleSectionEnabled(boolean enabled) {
        int greyColor = Color.parseColor("#d8dade");
        muscleStartLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        muscleEndLabel.setTextColor(enabled ? Color.BLACK : greyColor);
        muscleStartValue.setTextColor(enabled ? Color.BLACK : greyColor);
        muscleEndValue.setTextColor(enabled ? Color.BLACK : greyColor);
        icMuscleStart.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        icMuscleEnd.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    @OnClick(R.id.fat_enable)
    public void clickFatEnable() {
        // A Switch has already toggled when its click fires, so isChecked gives the new state to
        // store.
        WeightUtil.putBooleanPref(getContext(), "PARAM_FAT_GOAL_ENABLE", fatSwitch.isChecked());
        updateFatViews();
    }

    @OnClick(R.id.muscle_enable)
    public void clickMuscleEnable() {
        WeightUtil.putBooleanPref(getContext(), "PARAM_MUSCLE_GOAL_ENABLE", muscleSwitch.isChecked());
        updateMuscleViews();
    }

    @OnClick(R.id.switch_enable)
    public void clickEnable() {
        // enableGoal writes the same flag again and repaints everything through initEnableState,
        // which calls setSectionsEnabled once more.
        WeightUtil.putBooleanPref(getContext(), "PARAM_GOAL_ENABLE", true);
        setSectionsEnabled(true);
        enableGoal();
    }

    /**
     * Fills in defaults before showing values. A weight not above zero becomes the BMI-based ideal
     * weight. A target date that is not after today becomes 30 days from now. Each change is saved
     * at once. Dates are compared as yyyyMMdd numbers, whose numeric order matches day order.
     */
    public void enableGoal() {
        WeightUtil.putBooleanPref(getContext(), "PARAM_GOAL_ENABLE", true);

        if (goal.getWeight() <= 0) {
            goal.setWeight(calculateIdealWeight());
            goal.save();
        }

        if (goal.getDateTarget() <= WeightUtil.getTodayDate()) {
            goal.setDateTarget(WeightUtil.dateToLong(new DateTime().plusDays(30).toDate()));
            goal.save();
        }

        initEnableState();
    }

    @OnClick(R.id.switch_disable)
    public void clickDisable() {
        // Only the flag and the colors change; the goal, the plans and the shown text are kept, so
        // enabling again restores them.
        WeightUtil.putBooleanPref(getContext(), "PARAM_GOAL_ENABLE", false);
        setSectionsEnabled(false);
    }

    @OnClick(R.id.plan_date_start_value)
    public void clickDateStart() {
        // The picker opens at the start weight entry's date, not at a previously stored
        // PARAM_FIRST_DATE.
        DateTime date = new DateTime(WeightQuery.getWeightBeforeStart(getActivity()).getDateAddedValue());
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Calendar.getInstance keeps the current time of day and only the day fields are
                // replaced; the picker's month is zero-based, the same as Calendar.MONTH.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                Date dt = calendar.getTime();
                long longDate = WeightUtil.dateToLong(dt);
                WeightUtil.putLongPref(getContext(), "PARAM_FIRST_DATE", longDate);

                //Start date is today without a weight entry: copy the latest weight to today
                if (WeightUtil.getTodayDate() == longDate && WeightQuery.getWeightOnDate(longDate) == null) {
                    Weight weight = new Weight();
                    // The latest weight value is copied so the chosen start day has its own entry
                    // for getWeightBeforeStart to find.
                    weight.weight = WeightQuery.getLatestWeight().weight;
                    weight.setDateAdded(longDate);
                    weight.save();
                }
                updateDateViews();
            }
        };

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date.toDate());
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The picker stops at the current time, so a start date can never be later than today.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @OnClick(R.id.plan_date_end_value)
    public void clickDateEnd() {
        Calendar calendar = Calendar.getInstance();
        // With no target set, the picker opens on today; otherwise the stored yyyyMMdd number is
        // parsed back into a date.
        if (goal.getDateTarget() > 0) {
            calendar.setTime(WeightUtil.parseDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd"));
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // No range is set on this picker; dateListener rejects any day that is not after today.
        new DatePickerDialog(getActivity(), dateListener, year, month, day).show();
    }

    @OnClick(R.id.plan_weight_end_value)
    public void clickWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // fullNumber carries the full decimal entry, so a value such as 72.5 is saved
                // unchanged as the goal weight.
                goal.setWeight(fullNumber.doubleValue());
                goal.save();
                updateWeightViews();
            }
        });
        // The minimum is 1, and 4 is the value of View.INVISIBLE, which hides the sign toggle so
        // negative entries are not offered.
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Returns the midpoint of the weights for the goal height at BMI 18.8 and 24.99. For example,
     * if those two weights are 57.6 and 76.5, the sum is 134.1 and the result is 67.05. Any
     * exception is printed and 0 is returned, so enableGoal keeps the weight at 0 and tries again
     * the next time the goal is enabled.
     */
    private double calculateIdealWeight() {
        double weight = 0;
        try {
            weight = WeightUtil.dividePrecise(WeightUtil.addPrecise(WeightUtil.bmiToWeight(goal.getHeight(), 18.8),
                    WeightUtil.bmiToWeight(goal.getHeight(), 24.99)), 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weight;
    }

    @OnClick(R.id.plan_fat_start_value)
    public void clickFatStart() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The plan built in loadPlans when none was stored is first persisted here through
                // doSave, once it has a value.
                fatPlan.setStartValue(fullNumber.doubleValue());
                fatPlan.doSave();
                updateFatViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        // Same limits as the weight picker: at least 1, with no sign toggle.
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.plan_fat_end_value)
    public void clickFatEnd() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The end value is saved independently of the start value, and no ordering between
                // the two is checked.
                fatPlan.setEndValue(fullNumber.doubleValue());
                fatPlan.doSave();
                updateFatViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.plan_muscle_start_value)
    public void clickMuscleStart() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // The muscle pickers mirror the fat pickers, writing to musclePlan and refreshing
                // only the muscle section.
                musclePlan.setStartValue(fullNumber.doubleValue());
                musclePlan.doSave();
                updateMuscleViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.plan_muscle_end_value)
    public void clickMuscleEnd() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getChildFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                // As with the start value, the new end value is saved at once and the muscle
                // section repainted.
                musclePlan.setEndValue(fullNumber.doubleValue());
                musclePlan.doSave();
                updateMuscleViews();
            }
        });
        npb.setMinNumber(new BigDecimal(1));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * A shared listener for the target date, created with the fragment and used by clickDateEnd.
     * The picked day is turned into a yyyyMMdd number the same way as for the start date. Picking
     * today or any earlier day only shows a toast and leaves the goal unchanged; a later day is
     * saved and the date row repainted.
     */
    private DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            Date dt = calendar.getTime();
            long d = WeightUtil.dateToLong(dt);

            //Target date must be after today
            if (d <= WeightUtil.getTodayDate()) {
                Toast.makeText(getActivity(), R.string.msg_date_error, Toast.LENGTH_SHORT).show();
            } else {
                goal.setDateTarget(d);
                goal.save();
                updateDateViews();
            }
        }
    };
}
