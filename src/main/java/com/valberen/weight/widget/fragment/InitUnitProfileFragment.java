/*
 * Collects a new user's starting profile (weight and height units, sex, birthday, height, weight
 * and body fat) and redraws the summary after every change. The caller must hand in the Weight and
 * Goal objects through setWeight and setGoal before the view is created, because onCreateView ends
 * in initData, which reads both. Unit choices are written straight to shared values through CUtil,
 * while sex, birthday, height, weight and fat are written into the Goal and Weight objects. Every
 * radio click and picker callback first stores its value and then calls initData, so the labels
 * always reflect the current unit and data. The caller can use isValid to decide whether the
 * profile is complete.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.doomonafireball.betterpickers.numberpicker.NumberPickerBuilder;
import com.doomonafireball.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Unit;

import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Fragment that edits the Weight and Goal objects it was given in place; it keeps no copy, so
 * changes are visible to whoever holds them.
 */
public class InitUnitProfileFragment extends Fragment {
    /**
     * These fields are package-visible because the binder assigns them directly. After unbind
     * they are null until the next bind.
     */
    @BindView(R.id.radio_kilos) RadioButton radioKilos;
    @BindView(R.id.radio_pounds) RadioButton radioPounds;
    @BindView(R.id.radio_stones) RadioButton radioStones;
    @BindView(R.id.title_unit_weight) TextView titleWeightUnit;
    @BindView(R.id.radio_meters) RadioButton radioMeters;
    @BindView(R.id.radio_feet) RadioButton radioFeet;
    @BindView(R.id.title_unit_height) TextView titleHeightUnit;
    @BindView(R.id.init_birthday_value) TextView birthdayView;
    @BindView(R.id.init_height_value) TextView heightView;
    @BindView(R.id.init_weight_value) TextView weightView;
    @BindView(R.id.init_sex_label) TextView sexLabelView;
    @BindView(R.id.init_birthday_label) TextView birthdayLabelView;
    @BindView(R.id.init_height_label) TextView heightLabelView;
    @BindView(R.id.init_weight_label) TextView weightLabelView;
    @BindView(R.id.gender_male) RadioButton radioMale;
    @BindView(R.id.gender_female) RadioButton radioFemale;
    @BindView(R.id.iw_fat_value) TextView fatView;

    /**
     * Index chosen in the fat method list; it starts at 0 to match the list's preselected item, so
     * pressing OK without tapping an item still selects option 0.
     */
    private int fatItemSelected = 0;
    private DecimalFormat df;
    private Weight weight;
    private Goal goal;
    /**
     * Whether body fat is calculated rather than typed in, cached from the FAT_CAL_ENABLE shared
     * value.
     */
    private boolean isEnableFat;
    /**
     * Whether the user has already picked a fat method, cached from FAT_CAL_INIT; once true,
     * tapping the fat row skips the method dialog.
     */
    private boolean isInitFat;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.init_unit_layout, container, false);
        ButterKnife.bind(this, rootView);

        // Each unit is read with its default and written straight back, so the shared value exists
        // after the first launch even if the user never touches a radio button. Weight codes are 2
        // for kilos, 1 for pounds and 3 for stones; height codes are 1 for meters and 2 for feet.
        int weight = CUtil.getSharingValue(getActivity(), "UNIT_WEIGHT", 2);
        CUtil.setSharingValue(getActivity(), "UNIT_WEIGHT", weight);
        int height = CUtil.getSharingValue(getActivity(), "UNIT_HEIGHT", 1);
        CUtil.setSharingValue(getActivity(), "UNIT_HEIGHT", height);

        radioKilos.setChecked(weight == 2);
        radioPounds.setChecked(weight == 1);
        radioStones.setChecked(weight == 3);

        radioMeters.setChecked(height == 1);
        radioFeet.setChecked(height == 2);

        // Drops trailing zeros and keeps at most two decimals, so 72.50 shows as "72.5" and 72.456
        // as "72.46".
        df = new DecimalFormat("#.##");
        isEnableFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);
        isInitFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_INIT", false);

        initTypeFace(rootView);

        // Must run after the DecimalFormat and the fat flags are set, since initData uses both.
        initData();
        return rootView;
    }

    private void initTypeFace(View rootView) {
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());

        radioKilos.setTypeface(tf);
        radioPounds.setTypeface(tf);
        radioStones.setTypeface(tf);
        titleWeightUnit.setTypeface(tf);
        radioMeters.setTypeface(tf);
        radioFeet.setTypeface(tf);
        titleHeightUnit.setTypeface(tf);

        radioMale.setTypeface(tf);
        radioFemale.setTypeface(tf);

        birthdayView.setTypeface(tf);
        heightView.setTypeface(tf);
        weightView.setTypeface(tf);
        sexLabelView.setTypeface(tf);
        birthdayLabelView.setTypeface(tf);
        heightLabelView.setTypeface(tf);
        weightLabelView.setTypeface(tf);
        
        Context ctx = getActivity();
        CUtil.setViewFontType(rootView.findViewById(R.id.iw_fat), ctx);
        CUtil.setViewFontType(rootView.findViewById(R.id.iw_fat_value), ctx);
    }

    @OnClick(R.id.radio_pounds)
    public void clickWeightPounds() {
        onRadioClicked(radioPounds);
    }

    @OnClick(R.id.radio_kilos)
    public void clickWeightKilos() {
        onRadioClicked(radioKilos);
    }

    @OnClick(R.id.radio_stones)
    public void clickWeightStones() {
        onRadioClicked(radioStones);
    }

    @OnClick(R.id.radio_meters)
    public void clickHeightMeters() {
        onRadioClicked(radioMeters);
    }

    @OnClick(R.id.radio_feet)
    public void clickHeightFeet() {
        onRadioClicked(radioFeet);
    }

    @OnClick(R.id.gender_male)
    public void clickMale() {
        onRadioClicked(radioMale);
    }

    @OnClick(R.id.gender_female)
    public void clickFemale() {
        onRadioClicked(radioFemale);
    }

    /**
     * Saves the choice only when the button ends up checked, then refreshes the cached units in
     * Unit before redrawing, so initData picks up the new unit strings and the matching height
     * format. Sex is stored on the goal as 0 for male and 1 for female.
     */
    private void onRadioClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.radio_kilos:
                if (checked) CUtil.setSharingValue(getActivity(), "UNIT_WEIGHT", 2);
                break;
            case R.id.radio_pounds:
                if (checked) CUtil.setSharingValue(getActivity(), "UNIT_WEIGHT", 1);
                break;
            case R.id.radio_stones:
                if (checked) CUtil.setSharingValue(getActivity(), "UNIT_WEIGHT", 3);
                break;
            case R.id.radio_meters:
                if (checked) CUtil.setSharingValue(getActivity(), "UNIT_HEIGHT", 1);
                break;
            case R.id.radio_feet:
                if (checked) CUtil.setSharingValue(getActivity(), "UNIT_HEIGHT", 2);
                break;
            case R.id.gender_male:
                if (checked) goal.setSex(0);
                break;
            case R.id.gender_female:
                if (checked) goal.setSex(1);
                break;
        }

        Unit.initWeightHeightUnit(getActivity());
        initData();
    }

    /**
     * Redraws every value from the Weight and Goal objects. A value of zero or less counts as not
     * yet entered and shows "--". The radio buttons for sex are re-checked here as well, so a goal
     * with another sex value leaves both unchecked.
     */
    private void initData() {
        weightView.setText(weight.getWeight() > 0 ? df.format(weight.getWeight()) + " " + Unit.getWeightUnitStr() : "-- " + Unit.getWeightUnitStr());
        radioMale.setChecked(goal.getSex() == 0);
        radioFemale.setChecked(goal.getSex() == 1);
        birthdayView.setText(goal.getAge() > 0 ? CUtil.getDateFormatFull(goal.getAge()) : "--");
        // Height unit 1 shows the stored height as whole or decimal centimeters. Any other unit
        // converts the stored value through Unit and CUtil into a feet and inches string.
        if (Unit.getHeightUnit() == 1) {
            heightView.setText(goal.getHeight() > 0 ? df.format(goal.getHeight()) + " cm" : "-- cm");
        } else {
            heightView.setText(goal.getHeight() > 0 ? CUtil.convertCm2InchFormat(Unit.convertHeightOrigin(goal.getHeight())) : "-- ft -- in");
        }

        // The fat text depends on the goal as well as the weight, so it is recomputed on every
        // redraw and changes with sex, age or height.
        fatView.setText(weight.getFat(goal, isEnableFat));
    }

    /**
     * Opens a numeric picker with a minimum of 1 and the sign toggle hidden, so weight cannot be
     * zero or negative. The number is stored in whatever weight unit is current.
     */
    @OnClick(R.id.init_weight) public void inputWeight() {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                // An exception while storing or redrawing is printed and dropped, so a failed
                // entry leaves the dialog closed and the old text in place.
                try {
                    weight.setWeight(fullNumber);
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dpb.setMinNumber(1);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    /**
     * The picker's monthOfYear is zero based, the same as Calendar.MONTH, so it is passed through
     * unchanged. The time of day is left as the current time.
     */
    private final DatePickerDialog.OnDateSetListener dateBirthdayListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DATE, dayOfMonth);
            // The date is stored in the goal's age field as a number that inputBirthday later
            // parses back with the pattern yyyyMMdd.
            goal.setAge(CUtil.getDateFormat(c.getTime()));
            initData();
        }
    };

    @OnClick(R.id.init_birthday) public void inputBirthday() {
        Calendar c = Calendar.getInstance();
        // With no birthday yet, the dialog opens on today's date. Otherwise the stored yyyyMMdd
        // number is parsed so the picker starts on the saved date.
        if (goal.getAge() > 0) {
            c.setTime(CUtil.getDate(String.valueOf(goal.getAge()), "yyyyMMdd"));
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        new DatePickerDialog(getActivity(), dateBirthdayListener, year, month, day).show();
    }

    @OnClick(R.id.iw_fat_layout)
    public void showFatCalDialog() {
        try {
            // Only the first tap asks how fat should be found. After that the method is fixed and
            // later taps go straight to manual entry.
            if (isInitFat) {
                inputFat();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setSingleChoiceItems(getActivity().getResources().getStringArray(R.array.fat_cal_list), 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fatItemSelected = which;
                    }
                });
                builder.setPositiveButton(getActivity().getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Option 0 turns on calculation, and any other option means manual entry.
                        // Both preferences are saved before the flag is read back.
                        CUtil.setSharingValue(getActivity(), "FAT_CAL_INIT", true);
                        CUtil.setSharingValue(getActivity(), "FAT_CAL_ENABLE", fatItemSelected == 0);
                        isInitFat = true;

                        // check again
                        isEnableFat = CUtil.getSharingValue(getActivity(), "FAT_CAL_ENABLE", false);
                        // If calculation is off, the user is asked for a value right away; if it
                        // is on, the calculated figure is shown at once by redrawing.
                        if (!isEnableFat) {
                            inputFat();
                        } else {
                            initData();
                        }
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setTitle(R.string.title_fat_cal_how);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same picker as weight but with a minimum of 0, so a fat value of zero can be entered.
     */
    private void inputFat() {
        NumberPickerBuilder dpb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
            public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    weight.setFat(fullNumber);
                    initData();
            }
        });
        dpb.setMinNumber(0);
        dpb.setPlusMinusVisibility(View.INVISIBLE);
        dpb.show();
    }

    @OnClick(R.id.init_height) public void inputHeight() {

        // For metric height a plain number picker is used. In feet mode the two-wheel feet and
        // inches dialog is shown instead.
        if (Unit.getHeightUnit() == 1) {
            NumberPickerBuilder dpb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            dpb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandler() {
                public void onDialogNumberSet(int reference, int number, double decimal, boolean isNegative, double fullNumber) {
                    goal.setHeight(fullNumber);
                    initData();
                }
            });
            dpb.setMinNumber(1);
            dpb.setPlusMinusVisibility(View.INVISIBLE);
            dpb.show();
        } else {
            showHeightPicker();
        }
    }

    private void showHeightPicker() {
        // The stored height is treated here as a count of inches and split by 12. For 70 that
        // gives 5 feet and 10 inches. When no height is set, 160 is used as the starting value.
        final double ins = goal.getHeight() > 0 ? goal.getHeight() : 160;
        int feet = Long.valueOf(Math.round(ins) / 12).intValue();
        int in = Long.valueOf(Math.round(ins) % 12).intValue();

        // get height picker view
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.height_picker, null);

        final AbstractWheel feets = (AbstractWheel) promptsView.findViewById(R.id.feet);
        // The feet wheel shows 1 to 9, so wheel index = feet - 1. A 5 foot height selects index 4.
        NumericWheelAdapter fs = new NumericWheelAdapter(getActivity(), 1, 9);
        feets.setViewAdapter(fs);
        feets.setCyclic(true);
        feets.setCurrentItem(feet - 1);

        final AbstractWheel inches = (AbstractWheel) promptsView.findViewById(R.id.inch);
        NumericWheelAdapter is = new NumericWheelAdapter(getActivity(), 0, 11);
        inches.setViewAdapter(is);
        inches.setCyclic(true);
        inches.setCurrentItem(in);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set height picker view to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int feet = feets.getCurrentItem() + 1;
                        int in = inches.getCurrentItem();
                        // Stored as total inches, so picking 5 feet and 10 inches saves 70.
                        goal.setHeight(feet * 12 + in);
                        initData();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The dialog is not cancelable by back or outside touch, so this button is
                        // the only way to leave it without saving.
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Must be called before the view is created, because onCreateView and every click handler
     * dereference this object.
     */
    public void setWeight(Weight weight) {
        this.weight = weight;
    }

    /**
     * Like setWeight, this must be set before the view is created; sex, birthday and height are
     * all written into this object.
     */
    public void setGoal(Goal goal) {
        this.goal = goal;
    }

    /**
     * True only when weight, birthday and height are all above zero and sex is not negative.
     */
    public boolean isValid() {
        return weight.getWeight() > 0 && goal.getAge() > 0 && goal.getHeight() > 0 && goal.getSex() >= 0;
    }
}
