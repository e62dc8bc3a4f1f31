/*
 * Shows body values (latest weight, sex, birth date, height) and healthy ranges beside current
 * figures, and lets the user edit sex, birth date and height through dialogs. onCreateView loads
 * the weight and goal once; each edit saves the goal and redraws both panels from those fields
 * through refreshValues and refreshHealthStats. Edits to sex, birth date and decimal height also
 * post MeasureEvent(1) on EventBus; the feet/inch wheel picker does not. setupListeners performs
 * the first draw, so it must run after binding and after rootView is set.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MeasureEvent;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

/**
 * Body profile screen showing the user's measurements and healthy ranges.
 */
public class ProfileFragment extends Fragment {
    /**
     * Loaded once in onCreateView; nothing here edits or reloads it.
     */
    private Weight weight;
    /**
     * Holds the sex, birth date and height that the dialogs change in place and save.
     */
    private Goal goal;
    /**
     * Used by every refresh method to look up display views that are not bound by ButterKnife.
     */
    private View rootView;

    @BindView(R.id.pf_height)
    View heightView;

    @BindView(R.id.pf_gender)
    View genderView;

    @BindView(R.id.pf_age)
    View ageView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        weight = WeightQuery.getLatestWeight();
        goal = GoalDao.getGoal();
        final View parent = inflater.inflate(R.layout.weight_plan_profile, container, false);
        ButterKnife.bind(this, parent);
        // rootView has to be assigned before setupListeners, because that method draws values into
        // it straight away.
        rootView = parent;

        setupListeners();

        return parent;
    }

    private void setupListeners() {
        genderView.setOnClickListener(new View.OnClickListener() {
            // The selection lives in this listener instance, so it persists between dialog
            // openings: after Cancel, the next opening preselects the last tapped item rather than
            // the saved value.
            int selectedSex = Long.valueOf(goal.getSex()).intValue();

            @Override
            public void onClick(final View v) {
                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                final DialogInterface.OnClickListener onClickListener;
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        selectedSex = which;
                    }
                };

                // The list position is stored directly as the sex value, so 0 means the first item
                // and 1 the second.
                builder.setSingleChoiceItems(new String[]{
                        getString(R.string.label_male),
                        getString(R.string.label_female)
                }, selectedSex, onClickListener);

                builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        goal.setSex(selectedSex);
                        goal.save();
                        refreshValues();
                        refreshHealthStats();
                        dialog.dismiss();

                        de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(1));
                    }
                });

                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        ageView.setOnClickListener(new View.OnClickListener() {
            int selectedSex = Long.valueOf(goal.getSex()).intValue();

            @Override
            public void onClick(final View v) {
                final DatePickerDialog.OnDateSetListener dateListener;
                dateListener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
                        // A fresh Calendar keeps the current time of day; only year, month and day
                        // are replaced. The month from DatePicker is zero-based, like Calendar's,
                        // so it is passed unchanged.
                        final Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day);

                        goal.setAge(WeightUtil.dateToLong(calendar.getTime()));
                        goal.save();
                        refreshValues();
                        refreshHealthStats();

                        de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(1));
                    }
                };

                final Calendar calendar = Calendar.getInstance();
                final long goalAge = goal.getAge();
                // A value of 0 or less counts as unset and opens the picker on today. Otherwise
                // the stored long is read back as yyyyMMdd digits, so 19850307 opens the picker on
                // 7 March 1985.
                if (goalAge > 0) {
                    final String yyyyMMdd = String.valueOf(goalAge);
                    final Date date = WeightUtil.parseDate(yyyyMMdd, "yyyyMMdd");
                    calendar.setTime(date);
                }

                final int year = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day = calendar.get(Calendar.DAY_OF_MONTH);

                final Context pickerContext = WeightUtil.wrapContext(getActivity());
                final DatePickerDialog dialog = new DatePickerDialog(pickerContext, dateListener, year, month, day);
                final DatePicker datePicker = dialog.getDatePicker();
                // The earliest selectable date is 100 years before today; no latest date is set.
                final Calendar minCal = Calendar.getInstance();
                minCal.add(Calendar.YEAR, -100);
                datePicker.setMinDate(minCal.getTimeInMillis());
                dialog.show();
            }
        });

        heightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Height unit 1 takes a decimal number directly, and every other unit goes through
                // the feet/inch wheels.
                if (UnitManager.getHeightUnit() == 1L) {
                    final com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder npb =
                            new com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder()
                            .setFragmentManager(getActivity().getSupportFragmentManager())
                            .setStyleResId(R.style.BetterPickersDialogFragment_Light);
                    npb.addNumberPickerDialogHandler(new com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                        @Override
                        public void onDialogNumberSet(final int reference, final BigInteger number, final double decimal,
                                                      final boolean isNegative, final BigDecimal fullNumber) {
                            // The entered number is stored as typed; the minimum of 0 and the
                            // hidden plus/minus key keep it from being negative.
                            goal.setHeight(fullNumber.doubleValue());
                            goal.save();
                            refreshValues();
                            refreshHealthStats();

                            de.greenrobot.event.EventBus.getDefault().post(new MeasureEvent(1));
                        }
                    });
                    //Init dialog
                    npb.setMinNumber(new BigDecimal(0));
                    npb.setPlusMinusVisibility(View.INVISIBLE);
                    npb.show();
                } else {
                    showHeightPicker();
                }
            }
        });

        // Both panels are drawn once at setup, and again after every saved edit.
        refreshHealthStats();
        refreshValues();
        applyTypefaces();
    }

    /**
     * Views are looked up on each call instead of being cached. Height shows one decimal for unit
     * 1; otherwise it shows feet and inches from toStoredHeight, or "--" when the stored height is
     * 0 or less.
     */
    private void refreshValues() {
        final TextView weightValue = (TextView) rootView.findViewById(R.id.pf_weight_value);
        weightValue.setText(WeightUtil.formatTwoDecimal(weight.getWeight()) + " " + UnitManager.getWeightUnitLabel());

        final TextView genderValue = (TextView) rootView.findViewById(R.id.pf_gender_value);
        genderValue.setText(goal.getSexValue(getActivity()));

        final TextView heightValue = (TextView) rootView.findViewById(R.id.pf_height_value);
        if (UnitManager.getHeightUnit() == 1L) {
            heightValue.setText(WeightUtil.formatOneDecimal(goal.getHeight()) + " " + UnitManager.getHeightUnitLabel());
        } else {
            heightValue.setText(goal.getHeight() > 0 ?
                    WeightUtil.toFeetInches(UnitManager.toStoredHeight(goal.getHeight())) : "--");
        }

        final TextView ageValue = (TextView) rootView.findViewById(R.id.pf_age_value);
        ageValue.setText(WeightUtil.formatLongDate(goal.getAge()));
    }

    /**
     * The weight range comes from a new WeightGoalStats each time. The fat and waist-to-hip ranges
     * depend only on sex: 0 gets 5–25% and below 0.9, and any other value gets 12–32% and below
     * 0.8.
     */
    private void refreshHealthStats() {
        final WeightGoalStats stats = new WeightGoalStats(getActivity());

        //Weight
        final TextView weightValue = (TextView) rootView.findViewById(R.id.hr_weight_value);
        weightValue.setText(
                WeightUtil.formatTwoDecimal(stats.getMinWeight()) + " - " +
                        WeightUtil.formatTwoDecimal(stats.getMaxWeight()));

        final TextView weightCurrent = (TextView) rootView.findViewById(R.id.hr_weight_current);
        weightCurrent.setText(getString(R.string.label_current) + " " +
                WeightUtil.formatTwoDecimal(weight.getWeight()));

        //BMI
        final TextView bmiCurrent = (TextView) rootView.findViewById(R.id.hr_bmi_current);
        final double bmi = WeightUtil.calculateBmi(goal.getHeight(), weight.getWeight());
        // The BMI is shown as the raw double that calculateBmi returns, with no formatting.
        bmiCurrent.setText(getString(R.string.label_current) + " " + bmi);

        //BFP
        final TextView fatValue = (TextView) rootView.findViewById(R.id.hr_fat_value);
        fatValue.setText(goal.getSex() == 0 ? "5% - 25%" : "12% - 32%");

        final TextView fatCurrent = (TextView) rootView.findViewById(R.id.hr_fat_current);
        final double fat = weight.getFat();
        // A fat value of 0 is treated as not recorded and shown as "--"; the waist-to-hip ratio
        // below follows the same rule.
        fatCurrent.setText(getString(R.string.label_current) + " " + (fat == 0 ? "--" : (fat + "%")));

        //WHR
        final TextView whrValue = (TextView) rootView.findViewById(R.id.hr_whr_value);
        whrValue.setText(goal.getSex() == 0 ? "< 0.9" : "< 0.8");

        final TextView whrCurrent = (TextView) rootView.findViewById(R.id.hr_whr_current);
        final double ratio = BodyMetrics.ratio(weight.getWaist(), weight.getHip());
        whrCurrent.setText(getString(R.string.label_current) + " " + (ratio == 0 ? "--" : ratio));
    }

    /**
     * Gives labels and captions the regular face and values the bold face, then tints the two
     * section headers with the theme's primary color, whose preference index defaults to 0.
     */
    private void applyTypefaces() {
        final Typeface regular = WeightUtil.getRegularTypeface(getActivity());
        final Typeface bold = FontManager.getBoldTypeface();

        ((TextView) rootView.findViewById(R.id.hr_weight_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_weight_value)).setTypeface(bold);
        ((TextView) rootView.findViewById(R.id.hr_bmi_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_bmi_value)).setTypeface(bold);
        ((TextView) rootView.findViewById(R.id.hr_fat_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_fat_value)).setTypeface(bold);
        ((TextView) rootView.findViewById(R.id.hr_whr_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_whr_value)).setTypeface(bold);

        ((TextView) rootView.findViewById(R.id.hr_weight_title)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_weight_current)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_bmi_current)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_fat_current)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.hr_whr_current)).setTypeface(regular);

        ((TextView) rootView.findViewById(R.id.pf_title)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.pf_gender_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.pf_gender_value)).setTypeface(bold);
        ((TextView) rootView.findViewById(R.id.pf_age_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.pf_age_value)).setTypeface(bold);
        ((TextView) rootView.findViewById(R.id.pf_height_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.pf_height_value)).setTypeface(bold);
        ((TextView) rootView.findViewById(R.id.pf_weight_label)).setTypeface(regular);
        ((TextView) rootView.findViewById(R.id.pf_weight_value)).setTypeface(bold);

        final int primaryColorId = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        final int primaryColor = ThemeHelper.getPrimaryColor(primaryColorId);
        rootView.findViewById(R.id.pf_title).setBackgroundColor(primaryColor);
        rootView.findViewById(R.id.hr_weight_title).setBackgroundColor(primaryColor);
    }

    /**
     * Presets the wheels from the stored height converted by toStoredHeight, or 160 when unset.
     * Feet are the truncated quotient by 12, and inches are the rounded value modulo 12: 70.6
     * gives feet 5 (5.88 truncated) and inches 11 (71 mod 12).
     */
    private void showHeightPicker() {
        double baseHeight = WeightUtil.roundFourPlaces(goal.getHeight() > 0 ?
                UnitManager.toStoredHeight(goal.getHeight()) : 160);
        final int feet = Double.valueOf(WeightUtil.dividePrecise(baseHeight, 12)).intValue();
        final int inch = Long.valueOf(Math.round(baseHeight) % 12).intValue();

        final View wheelView = LayoutInflater.from(getActivity()).inflate(R.layout.height_picker, null);
        final AbstractWheel feetWheel = (AbstractWheel) wheelView.findViewById(R.id.feet);
        feetWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 9));
        feetWheel.setCyclic(true);
        // The feet wheel lists 1 to 9, so the wheel index is feet minus one.
        feetWheel.setCurrentItem(feet - 1);

        final AbstractWheel inchWheel = (AbstractWheel) wheelView.findViewById(R.id.inch);
        inchWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 11));
        inchWheel.setCyclic(true);
        inchWheel.setCurrentItem(inch);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(wheelView);
        // Non-cancelable, so the dialog can be closed only through its buttons.
        builder.setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Index 0 on the feet wheel means 1 foot, hence the +1. The total stored
                        // is in inches: 5 feet and 10 gives 70. This path saves without posting a
                        // MeasureEvent.
                        final int selectedFeet = feetWheel.getCurrentItem() + 1;
                        final int selectedInch = inchWheel.getCurrentItem();

                        final double value = selectedFeet * 12 + selectedInch;
                        goal.setHeight(value);
                        goal.save();
                        refreshValues();
                        refreshHealthStats();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });

        builder.show();
    }

}
