/*
 * Collects weight, height, birthday and sex for a basal metabolic rate estimate and hands the
 * result back to the calling activity. Each field has a click handler that opens a dialog: a
 * number picker via pickValue, a feet-and-inches wheel, a date picker or a single-choice list. The
 * handler writes the value into the local goal and calls updateViews. updateViews recomputes bmr
 * with BodyMetrics.estimateBmr, refreshes every label and shows the done button only for a
 * positive result. clickDone returns that value and finishes the activity.
 */
package com.valberen.weight.widget.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Calendar;

public class BmrCalFragment extends Fragment {

    /**
     * The "#" pattern prints no fractional digits, and DecimalFormat rounds half-even by default,
     * so 1523.7 shows as 1524 and 70.5 as 70.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#");
    /**
     * A fresh Goal that holds only what is entered on this screen; nothing in this class saves it.
     */
    Goal goal = new Goal();

    /**
     * Shows the estimated BMR, not a BMI.
     */
    @BindView(R.id.bmr_value)
    TextView bmiView;
    @BindView(R.id.weight_value)
    TextView weightValueView;
    @BindView(R.id.height_value)
    TextView heightValueView;
    @BindView(R.id.birthday_value)
    TextView birthValueView;
    @BindView(R.id.gender_value)
    TextView genderValueView;
    @BindView(R.id.weight_unit)
    TextView weightUnitView;
    @BindView(R.id.height_unit)
    TextView heightUnitView;
    @BindView(R.id.done_layout)
    View btnDone;

    /**
     * Last estimate from updateViews. clickDone returns it, and the done button stays visible only
     * while it is positive.
     */
    private double bmr;
    /**
     * Checked item for the sex dialog: 0 is male and 1 is female, matching the list order. Taps
     * update it at once, but goal receives it only on OK.
     */
    int gender = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cal_bmr, container, false);
        ButterKnife.bind(this, view);

        goal.setDateTarget(WeightUtil.getTodayDate());

        weightUnitView.setText(UnitManager.getWeightUnitLabel());
        heightUnitView.setText(UnitManager.getHeightUnitLabel());
        btnDone.setVisibility(View.GONE);

        updateViews();
        return view;
    }

    /**
     * The single refresh point, called after every edit. It recomputes bmr from the goal's height,
     * weight, age value and sex. It then shows "--" for each number that is zero or below and for
     * a missing birthday. Whether bmr is positive decides both the done button's visibility and
     * the BMR text color.
     */
    final void updateViews() {
        bmr = BodyMetrics.estimateBmr(goal.getHeight(),
                goal.getWeight(), goal.getGoalAgeValue(), goal.getSex());
        bmiView.setText(bmr > 0 ?
                decimalFormat.format(bmr) : "--");
        weightValueView.setText(goal.getWeight() > 0 ?
                decimalFormat.format(goal.getWeight()) : "--");
        heightValueView.setText(goal.getHeight() > 0 ?
                decimalFormat.format(goal.getHeight()) : "--");
        birthValueView.setText(goal.getAge() > 0 ?
                WeightUtil.formatLongDate(goal.getAge()) : "--");
        // Sex 1 reads as female; every other value, including the initial 0, reads as male.
        genderValueView.setText(getString(goal.getSex() == 1 ?
                R.string.label_female : R.string.label_male));
        btnDone.setVisibility(bmr > 0 ? View.VISIBLE : View.GONE);

        int color1 = Color.parseColor("#FF3F4145");
        int color2 = Color.parseColor("#FF46cdff");
        bmiView.setTextColor(bmr > 0 ? color2 : color1);

    }

    @OnClick(R.id.weight_layout)
    public void clickChest() {
        // Weight is entered as a whole non-negative number through pickValue.
        pickValue(new ValueCallback() {
            @Override
            void apply(double value) {
                goal.setWeight(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.height_layout)
    public void clickAbdominal() {
        // Height unit 1 is entered as a plain number, otherwise as feet and inches
        if (UnitManager.getHeightUnit() == 1L) {
            pickValue(new ValueCallback() {
                @Override
                void apply(double value) {
                    goal.setHeight(value);
                    updateViews();
                }
            });
        } else {
            showHeightPicker();
        }
    }

    @OnClick(R.id.gender_layout)
    public void clickGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setSingleChoiceItems(new String[]{getString(R.string.label_male), getString(R.string.label_female)}, gender
                , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                gender = i;
            }
        });
        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only OK commits the choice to goal and refreshes the views; Cancel leaves goal
                // unchanged.
                goal.setSex(gender);
                dialogInterface.dismiss();
                updateViews();
            }
        });
        builder.create().show();
    }

    @OnClick(R.id.birthday_layout)
    public void clickBirthday() {
        // Process to get Current Date
        Calendar c = Calendar.getInstance();
        // A stored birthday is read back as yyyyMMdd digits, such as 19900415, so the picker opens
        // on that date; otherwise it opens on today.
        if (goal.getAge() > 0) {
            c.setTime(WeightUtil.parseDate(String.valueOf(goal.getAge()), "yyyyMMdd"));
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
                dateSetListener, year, month, day);
        dpd.show();

    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        // Reuses the launching intent as the result and adds the BMR under PARAM_VALUE as a Double
        // before setting result code 30001 and finishing.
        Intent returnIntent = getActivity().getIntent();
        returnIntent.putExtra("PARAM_VALUE", Double.valueOf(bmr));
        getActivity().setResult(30001, returnIntent);
        getActivity().finish();
    }

    /**
     * Calendar months are zero-based, like the picker's monthOfYear, so the values are copied
     * through unchanged. The time of day keeps the current time from getInstance.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, monthOfYear);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            goal.setAge(WeightUtil.dateToLong(c.getTime()));
            updateViews();
        }
    };

    /**
     * Opens a number picker with the sign and decimal keys hidden and a minimum of 0, so only
     * whole non-negative numbers can be entered. Once the user confirms, the full number is passed
     * to callback as a double.
     */
    public void pickValue(final ValueCallback callback) {
        NumberPickerBuilder numberPicker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        numberPicker.addNumberPickerDialogHandler(new com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                          boolean isNegative, BigDecimal fullNumber) {
                callback.apply(fullNumber.doubleValue());
            }
        });
        numberPicker.setMinNumber(new BigDecimal(0));
        numberPicker.setPlusMinusVisibility(View.INVISIBLE);
        numberPicker.setDecimalVisibility(View.INVISIBLE);
        numberPicker.show();
    }

    private void showHeightPicker() {
        // Falls back to 160 when no height is set. The wheels below cover 1 to 9 feet and 0 to 11
        // inches.
        double h = goal.getHeight() > 0 ? goal.getHeight() : WeightUtil.roundTo2Places(160);

        // For h = 70, feet = 5 (70 / 12 on the rounded value) and inches = 70 % 12 = 10.
        int feet = Long.valueOf(Math.round(h) / 12).intValue();
        int inches = Long.valueOf(Math.round(h) % 12).intValue();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View dialogView = inflater.inflate(R.layout.height_picker, null);
        // Wheel items are zero-based indexes, so feet is shifted down by one on the way in and
        // back up on OK, while inches map directly.
        final AbstractWheel feetWheel = (AbstractWheel) dialogView.findViewById(R.id.feet);
        feetWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 1, 9));
        feetWheel.setCyclic(true);
        feetWheel.setCurrentItem(feet - 1);

        final AbstractWheel inchWheel = (AbstractWheel) dialogView.findViewById(R.id.inch);
        inchWheel.setViewAdapter(new NumericWheelAdapter(getActivity(), 0, 11));
        inchWheel.setCyclic(true);
        inchWheel.setCurrentItem(inches);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        // The dialog is not cancelable, so only its OK and Cancel buttons close it.
        builder.setTitle(R.string.label_height)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        int feet = feetWheel.getCurrentItem() + 1;
                        int inch = inchWheel.getCurrentItem();

                        // Stores the height as total inches; for example, 5 ft 10 in gives 5 * 12
                        // + 10 = 70.
                        goal.setHeight(feet * 12 + inch);
                        dialog.dismiss();
                        updateViews();
                    }
                })
                .setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives the number picked in pickValue. Each caller writes the value into goal and
     * refreshes the views.
     */
    abstract class ValueCallback {
        abstract void apply(double value);
    }

}
