/*
 * Calculates a BMI from a weight and height the user enters, shows it, and returns it to the
 * hosting activity. Picked values are stored in the goal object, and every change ends in
 * refreshValues, which recomputes bmi from goal and redraws the texts, color and Done button.
 * Weight comes from a number picker dialog; height uses the same picker when the height unit is 1
 * and a feet and inch wheel dialog otherwise. The Done button is shown only while bmi is positive.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.spinnerwheel.AbstractWheel;
import com.valberen.weight.widget.spinnerwheel.adapters.NumericWheelAdapter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class BmiCalFragment extends Fragment {

    @BindView(R.id.bmi_value)
    TextView bmiView;
    @BindView(R.id.weight_value)
    TextView weightValueView;
    @BindView(R.id.height_value)
    TextView heightValueView;
    @BindView(R.id.weight_unit)
    TextView weightUnitView;
    @BindView(R.id.height_unit)
    TextView heightUnitView;
    @BindView(R.id.done_layout)
    View btnDone;

    /**
     * Holds the entered weight and height; only its getters and setters are used here.
     */
    Goal goal = new Goal();
    /**
     * Last computed BMI, read by clickDone.
     */
    private double bmi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cal_bmi, container, false);
        ButterKnife.bind(this, view);
        weightUnitView.setText(UnitManager.getWeightUnitLabel());
        heightUnitView.setText(UnitManager.getHeightUnitLabel());
        // Covers only the moment before refreshValues below decides visibility again.
        btnDone.setVisibility(View.GONE);

        refreshValues();

        return view;
    }

    final void refreshValues() {
        bmi = WeightUtil.calculateBmi(goal.getHeight(), goal.getWeight());
        // Any non-positive value shows "--"; otherwise one decimal via decimalFormat, e.g. 22.46
        // becomes "22.5" and 22.0 becomes "22".
        bmiView.setText(bmi > 0 ? decimalFormat.format(bmi) : "--");
        weightValueView.setText((goal.getWeight() > 0) ? decimalFormat.format(goal.getWeight()): "--");
        heightValueView.setText((goal.getHeight() > 0) ? decimalFormat.format(goal.getHeight()): "--");
        btnDone.setVisibility(bmi > 0 ? View.VISIBLE: View.GONE);
        int defaultColor = Color.parseColor("#FF3F4145");
        int activeColor = Color.parseColor("#FF46cdff");
        bmiView.setTextColor(bmi > 0 ? activeColor: defaultColor);
    }

    @OnClick(R.id.weight_layout)
    public void clickChest() {
        pickNumber(new ValueCallback() {
            @Override
            void onValue(double value) {
                BmiCalFragment.this.goal.setWeight(value);
                refreshValues();
            }
        });
    }
    @OnClick(R.id.height_layout)
    public void clickAbdominal() {
        // Height unit 1 takes a plain number; any other unit uses the feet and inch wheels.
        if (UnitManager.getHeightUnit() == 1L) {
            pickNumber(new ValueCallback() {
                @Override
                void onValue(double value) {
                    BmiCalFragment.this.goal.setHeight(value);
                    refreshValues();
                }
            });
        } else {
            showHeightPicker();
        }
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        // The bmi is added to the activity's own launch intent and returned with result code 30001
        // before the activity closes.
        Intent returnIntent = getActivity().getIntent();
        returnIntent.putExtra("PARAM_VALUE", Double.valueOf(bmi));
        getActivity().setResult(30001, returnIntent);
        getActivity().finish();
    }

    public void pickNumber(final ValueCallback callback) {
        NumberPickerBuilder val = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        // Only fullNumber is passed on, converted to a double.
        val.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                callback.onValue(fullNumber.doubleValue());
            }
        });

        // Sets a minimum of 0 and hides the plus/minus and decimal controls.
        val.setMinNumber(new BigDecimal(0));
        val.setPlusMinusVisibility(View.INVISIBLE).setDecimalVisibility(View.INVISIBLE);
        val.show();
    }

    /**
     * Shows a feet and inch wheel dialog prefilled from the stored height, or from 160 when none
     * is set, and stores the picked total inches on OK.
     */
    private void showHeightPicker() {
        // Splits the rounded total inches into wheel values. For example, 70 gives 5 ft, since
        // 70 / 12 = 5, and 70 % 12 = 10 in.
        double ch = (goal.getHeight() > 0) ? goal.getHeight(): WeightUtil.roundFourPlaces(160);
        int ft = Long.valueOf(Math.round(ch) / 12).intValue();
        int inch = Long.valueOf(Math.round(ch) % 12).intValue();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.height_picker, null);

        final AbstractWheel wFeet = view.findViewById(R.id.feet);
        NumericWheelAdapter adapterFeet = new NumericWheelAdapter(getActivity(), 1, 9);
        wFeet.setViewAdapter(adapterFeet);
        wFeet.setCyclic(true);
        // The feet wheel lists 1 to 9, so its item index is feet minus 1; the inch wheel lists 0
        // to 11, so its index equals the inches.
        wFeet.setCurrentItem(ft - 1);

        final AbstractWheel wInch = view.findViewById(R.id.inch);
        NumericWheelAdapter adapterInch = new NumericWheelAdapter(getActivity(), 0, 11);
        wInch.setViewAdapter(adapterInch);
        wInch.setCyclic(true);
        wInch.setCurrentItem(inch);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());

        alertDialog.setView(view);
        alertDialog.setTitle(R.string.label_height);
        // Not cancelable, so the dialog closes only through OK or Cancel.
        alertDialog
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Undoes the index offset and stores total inches, e.g. 5 ft and
                                // 10 in store 70.
                                int valFeet = wFeet.getCurrentItem() + 1;
                                int valInch = wInch.getCurrentItem();

                                BmiCalFragment.this.goal.setHeight((valFeet * 12 + valInch));

                                dialog.dismiss();
                                refreshValues();
                            }
                        })
                .setNegativeButton(getString(R.string.label_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });


        alertDialog.show();

    }

    /**
     * The pattern "#.#" gives at most one decimal and drops a trailing zero.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");

    /**
     * Receives one picked number; each call site of pickNumber decides which goal field it sets.
     */
    abstract class ValueCallback {
        abstract void onValue(double value);
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the base behavior.
        super.onResume();
    }

}
