/*
 * Runs a first-run setup form that fills one Goal and one Weight in memory through pickers and
 * dialogs, then saves both and opens the dashboard. onCreateView binds the views, seeds defaults
 * and draws the screen once. After that, each picker callback writes into goal or weight, calls
 * recalculateTargets when height or current weight changed, and then calls refreshViews to redraw
 * every field from those two objects and the static UnitManager units. Suggested target weight and
 * date are recomputed until the user picks their own, which the two flags record.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * First-run setup screen that collects units, height, weight, birthday, gender and a goal, then
 * saves the goal and first weight entry. The bound fields are package-private because the
 * generated binder in this package assigns them directly.
 */
public class InitGuildFragment extends Fragment {
    @BindView(R.id.init_unit_value)
    TextView unitView;
    @BindView(R.id.init_height_value)
    TextView heightView;
    @BindView(R.id.init_weight_value)
    TextView weightView;
    @BindView(R.id.init_birthday_value)
    TextView birthdayView;
    @BindView(R.id.init_gender_value)
    TextView genderView;

    @BindView(R.id.init_weight_target_value)
    TextView weightTargetView;
    @BindView(R.id.init_date_target_value)
    TextView dateView;

    /**
     * Today's weight entry; created in initDefaults, changed by the weight picker and saved by
     * clickStart only when its weight is above zero.
     */
    private Weight weight;
    /**
     * Built on the first unit click and reused afterwards, so the dialog view and its state
     * survive between openings.
     */
    private AlertDialog unitDialog;
    /**
     * Profile and goal values collected on this screen; every picker writes here and refreshViews
     * reads from here.
     */
    private Goal goal;
    private DecimalFormat weightFormat;
    /**
     * Set once the user picks a target weight, so recalculateTargets stops replacing it with the
     * BMI-based suggestion.
     */
    boolean targetWeightSet = false;
    /**
     * Set once the user picks a target date, so recalculateTargets stops replacing it with the
     * computed date.
     */
    boolean targetDateSet = false;
    /**
     * Working selection of the gender dialog: 0 is male and 1 is female, matching the item order
     * there.
     */
    int genderIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.init_guild, container, false);

        ButterKnife.bind(this, rootView);
        initDefaults();

        // Views must be bound and defaults set before refreshViews reads them.
        refreshViews();
        applyTypefaces(rootView);
        return rootView;
    }

    /**
     * Prepares units, format and the two model objects; must run before refreshViews, which
     * dereferences weight, goal and weightFormat.
     */
    private void initDefaults() {
        // Locale check runs first so the UnitManager units are settled before the screen draws
        // labels.
        setUnitsByLocale();
        // Drops trailing zeros and keeps at most two decimals, e.g. 72.5 shows as "72.5" and 72.0
        // as "72".
        weightFormat = new DecimalFormat("#.##");
        // Reading with a default and writing it straight back makes sure the key is stored, with 2
        // here, even on a fresh install.
        int unit_weight = WeightUtil.getIntPref(getActivity(), "UNIT_WEIGHT", 2);
        WeightUtil.putIntPref(getActivity(), "UNIT_WEIGHT", unit_weight);
        int unit_height = WeightUtil.getIntPref(getActivity(), "UNIT_HEIGHT", 1);
        WeightUtil.putIntPref(getActivity(), "UNIT_HEIGHT", unit_height);

        weight = new Weight();
        weight.setDateAdded(WeightUtil.getTodayDate());

        goal = new Goal();
        goal.setDateModifed(WeightUtil.getTodayDate());
        // Default sex is 1, which the gender dialog shows as its second item.
        goal.setSex(1L);

        // Default birthday is today minus 30 years, so the birthday field starts filled and its
        // picker opens on that date.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.YEAR, -30);
        goal.setAge(WeightUtil.dateToLong(instance.getTime()));
    }

    private void applyTypefaces(View rootView) {
        FragmentActivity context = getActivity();
        WeightUtil.applyTypeface(rootView.findViewById(R.id.title), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.title_sub), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.title_profile), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_height_label), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_height_value), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_weight_label), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_weight_value), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_birthday_label), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_birthday_value), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.title_goal), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_weight_target_label), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_weight_target_value), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_date_target_label), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_date_target_value), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_gender_label), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.init_gender_value), context);
        WeightUtil.applyTypeface(rootView.findViewById(R.id.btn_go), context);
    }

    /**
     * Errors from reading the locale are only printed, leaving the units as they were.
     */
    private void setUnitsByLocale() {
        try {
            String localeCountry = Locale.getDefault().getCountry();
            // Only the listed country codes switch the static UnitManager units; any other
            // locale keeps their current values.
            if ("FR".equalsIgnoreCase(localeCountry) || "US".equalsIgnoreCase(localeCountry)
                    || "UK".equalsIgnoreCase(localeCountry) || "IE".equalsIgnoreCase(localeCountry)
                    || "CA".equalsIgnoreCase(localeCountry) || "AU".equalsIgnoreCase(localeCountry)) {
                UnitManager.weightUnit = 1;
                UnitManager.heightUnit = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every field; a value of zero or less shows a "--" placeholder followed by the unit
     * where one applies.
     */
    private void refreshViews() {

        unitView.setText(UnitManager.getWeightUnitLabel() + " / " + UnitManager.getHeightUnitLabel());

        weightView.setText(weight.getWeight() > 0 ? weightFormat.format(weight.getWeight()) + " " + UnitManager.getWeightUnitLabel() : "-- " + UnitManager.getWeightUnitLabel());

        genderView.setText(goal.getSex() >= 0 ? goal.getSexValue(getActivity()) : "--");

        birthdayView.setText(goal.getAge() > 0 ? WeightUtil.formatLongDate(goal.getAge()) : "--");

        // Height unit 1 shows centimetres as entered; otherwise goal height holds total inches and
        // is formatted as feet and inches.
        if (UnitManager.getHeightUnit() == 1L)
            heightView.setText(goal.getHeight() > 0 ? weightFormat.format(goal.getHeight()) + " cm" : "-- cm");
        else
            heightView.setText(goal.getHeight() > 0 ? WeightUtil.toFeetInches(UnitManager.toStoredHeight(goal.getHeight())) : "-- ft -- in");

        String unitSymbol = UnitManager.getWeightUnitLabel();
        // Target weight uses one decimal place, unlike the current weight, which uses the "#.##"
        // pattern.
        weightTargetView.setText(goal.getWeight() > 0 ? WeightUtil.formatOneDecimal(goal.getWeight()) + " " + unitSymbol : "-- " + unitSymbol);

        dateView.setText(goal.getDateTarget() > 0 ? WeightUtil.formatLongDate(goal.getDateTarget()) : "--");

    }

    /**
     * Fills suggested targets that the user has not set; callers must call refreshViews afterwards
     * to show them.
     */
    private void recalculateTargets() {
        // target weight
        if (!targetWeightSet && goal.getHeight() > 0) {
            double minWeight = WeightUtil.bmiToWeight(goal.getHeight(), 18.80);
            double maxWeight = WeightUtil.bmiToWeight(goal.getHeight(), 24.99);
            double idealWeight = WeightUtil.dividePrecise(WeightUtil.addPrecise(minWeight, maxWeight), 2);
            goal.setWeight(idealWeight);
        }

        // target date
        if (!targetDateSet && goal.getWeight() > 0 && weight.getWeight() > 0) {
            // E.g. a 9 unit gap gives 9 / 0.064285 ≈ 140.0, so 140 days; losing and gaining give
            // the same period because the gap is made absolute.
            int period = Double.valueOf(WeightUtil.dividePrecise(Math.abs(WeightUtil.subtractPrecise(goal.getWeight(), weight.getWeight())), 0.064285)).intValue();
            Calendar instance = Calendar.getInstance();
            instance.add(Calendar.DAY_OF_YEAR, period);
            goal.setDateTarget(WeightUtil.dateToLong(instance.getTime()));
        }
    }

    /**
     * Feet and inches wheel dialog used when the height unit is not centimetres; goal height here
     * is total inches.
     */
    private void showHeightPicker() {
        double height = goal.getHeight() > 0 ? goal.getHeight() : 160;
        // Splits the rounded inches into wheel positions, e.g. 70 inches gives 5 feet and 10
        // inches.
        int feet = Long.valueOf(Math.round(height) / 12).intValue();
        int inch = Long.valueOf(Math.round(height) % 12).intValue();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View pickerView = inflater.inflate(R.layout.height_picker, null);

        final AbstractWheel feetWheel = (AbstractWheel) pickerView.findViewById(R.id.feet);
        // Feet wheel shows 1 to 9, so its item index is feet minus one, hence the minus here and
        // the plus one on confirm.
        NumericWheelAdapter feetAdapter = new NumericWheelAdapter(getActivity(), 1, 9);
        feetWheel.setViewAdapter(feetAdapter);
        feetWheel.setCyclic(true);
        feetWheel.setCurrentItem(feet - 1);

        final AbstractWheel inchWheel = (AbstractWheel) pickerView.findViewById(R.id.inch);
        // Inch wheel shows 0 to 11, so index and inch value are equal.
        NumericWheelAdapter inchAdapter = new NumericWheelAdapter(getActivity(), 0, 11);
        inchWheel.setViewAdapter(inchAdapter);
        inchWheel.setCyclic(true);
        inchWheel.setCurrentItem(inch);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setView(pickerView);

        // Not cancelable, so the dialog closes only through OK or Cancel.
        dialog.setTitle(R.string.label_height).setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int selectedFeet = feetWheel.getCurrentItem() + 1;
                                int selectedInch = inchWheel.getCurrentItem();
                                // Stored back as total inches, e.g. 5 feet 10 gives 70.
                                goal.setHeight(selectedFeet * 12 + selectedInch);

                                // Targets are recalculated before the redraw so the new height's
                                // suggestion shows at once.
                                recalculateTargets();
                                refreshViews();

                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
        dialog.show();
    }

    /**
     * Negative sex values fall back to the first item; only OK copies the choice into goal.
     */
    public void showGenderDialog(int selectedItem) {
        genderIndex = selectedItem < 0 ? 0 : selectedItem;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        //list of items
        final String[] items = new String[]{getString(R.string.label_male), getString(R.string.label_female)};

        builder.setSingleChoiceItems(items, genderIndex,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Tapping an item only updates genderIndex; goal stays unchanged until OK
                        // is pressed.
                        genderIndex = item;
                    }
                }

        );

        builder.setNegativeButton(getString(R.string.label_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }
        );

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 stores sex 0 and any other index stores 1, so only the two values 0 and
                // 1 ever reach goal from here.
                if (genderIndex == 0)
                    goal.setSex(0L);
                else
                    goal.setSex(1L);
                refreshViews();
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Current weight entry in the current weight unit; picking a value also refreshes any unpinned
     * targets.
     */
    @OnClick(R.id.init_weight)
    public void inputWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                  @Override
                  public void onDialogNumberSet(int reference, BigInteger number, double decimalPart, boolean isNegative, BigDecimal decimal) {
                      // Failures in the update are only printed, so weight may hold the new value
                      // even if the redraw did not finish.
                      try {
                          weight.setWeight(decimal.doubleValue());

                          recalculateTargets();
                          refreshViews();
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                  }
              }
        );
        // Minimum of zero; 4 is the value of View.INVISIBLE, which hides the picker's sign toggle.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Manual target weight; it pins the value so later height or weight changes no longer
     * overwrite it.
     */
    @OnClick(R.id.init_weight_target)
    public void clickWeight() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                  @Override
                  public void onDialogNumberSet(int reference, BigInteger number, double decimalPart, boolean isNegative, BigDecimal decimal) {
                      goal.setWeight(decimal.doubleValue());
                      targetWeightSet = true;
                      refreshViews();
                  }
              }
        );
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    /**
     * Opens the date picker on the stored birthday, which is parsed back from its yyyyMMdd digits;
     * with no birthday it opens on today.
     */
    @OnClick(R.id.init_birthday)
    public void inputBirthday() {
        Calendar calobj = Calendar.getInstance();
        if (goal.getAge() > 0) {
            Date d = WeightUtil.parseDate(String.valueOf(goal.getAge()), "yyyyMMdd");
            calobj.setTime(d);
        }
        int year = calobj.get(Calendar.YEAR);
        int month = calobj.get(Calendar.MONTH);
        int day = calobj.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), birthdayListener, year, month, day);
        dpd.show();
    }

    private DatePickerDialog.OnDateSetListener birthdayListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Starts from the current time and replaces only year, month and day; monthOfYear is
            // zero-based like Calendar.MONTH.
            Calendar calobj = Calendar.getInstance();
            calobj.set(Calendar.YEAR, year);
            calobj.set(Calendar.MONTH, monthOfYear);
            calobj.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setAge(WeightUtil.dateToLong(calobj.getTime()));
            refreshViews();
        }
    };

    @OnClick(R.id.init_gender)
    public void inputGender() {
        // Casts the stored sex to the dialog index; sex 0 preselects the first item and 1 the
        // second.
        showGenderDialog((int) goal.getSex());
    }

    @OnClick(R.id.init_height)
    public void inputHeight() {
        // Centimetres use a free number picker with a minimum of 1; other units use the feet and
        // inches wheels.
        if (UnitManager.getHeightUnit() == 1L) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                      @Override
                      public void onDialogNumberSet(int reference, BigInteger number, double decimalPart, boolean isNegative, BigDecimal decimal) {
                          // Stored as entered in centimetres, then targets refresh because the BMI
                          // suggestion depends on height.
                          goal.setHeight(decimal.doubleValue());
                          recalculateTargets();
                          refreshViews();
                      }
                  }
            );
            npb.setMinNumber(new BigDecimal(1));
            npb.setPlusMinusVisibility(4);
            npb.show();
        }else
            showHeightPicker();
    }

    /**
     * Opens on the stored target date, read back as yyyyMMdd digits, or on today when none is set.
     */
    @OnClick(R.id.init_date_target)
    public void setTargetDateGoal(){
        Calendar calobj = Calendar.getInstance();
        if (goal.getDateTarget() > 0) {
            Date d = WeightUtil.parseDate(String.valueOf(goal.getDateTarget()), "yyyyMMdd");
            calobj.setTime(d);
        }
        int year = calobj.get(Calendar.YEAR);
        int month = calobj.get(Calendar.MONTH);
        int day = calobj.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), targetDateListener, year, month, day);
        dpd.show();
    }

    private DatePickerDialog.OnDateSetListener targetDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar calobj = Calendar.getInstance();
            calobj.set(Calendar.YEAR, year);
            calobj.set(Calendar.MONTH, monthOfYear);
            calobj.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // A manual date pins the target so recalculateTargets stops overwriting it.
            goal.setDateTarget(WeightUtil.dateToLong(calobj.getTime()));
            targetDateSet = true;
            refreshViews();
        }
    };

    @OnClick(R.id.init_unit)
    public void showUnitPicker(){
        // First click builds and shows the dialog and caches it; later clicks reopen the same
        // instance.
        if (unitDialog == null) {
            AlertDialog.Builder editalert = new AlertDialog.Builder(getActivity());
            editalert.setTitle("");

            LayoutInflater inflater = getLayoutInflater(null);
            View view = inflater.inflate(R.layout.dialog_unit_select, null);
            editalert.setView(view);

            editalert.setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    unitView.setText(UnitManager.getWeightUnitLabel() + " / " + UnitManager.getWeightUnitLabel());
                    // refreshViews then redraws every field, the unit line included, from the
                    // current UnitManager state.
                    refreshViews();
                }
            });

            editalert.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Canceled.
                }
            });
            unitDialog = editalert.show();
        } else
            unitDialog.show();
    }

    /**
     * Saves only when goal reports itself complete and a current weight above zero exists;
     * otherwise a toast asks for the missing data.
     */
    @OnClick(R.id.btn_go)
    public void clickStart(){
        if (goal.isCompleted() && weight.getWeight()>0) {
            // Goal is saved before the weight entry, and the dashboard opens only after both
            // saves.
            goal.save();
            weight.save();
            startActivity(new Intent(getActivity(), DashboardActivity.class));
        } else
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
    }
}
