/*
 * Lets the user enter four skinfold readings (abdominal, thigh, tricep, suprailiac) and shows a
 * body-fat estimate computed from them. onCreateView binds the views and starts from an empty
 * FatFoldData. Each layout tap opens a number picker whose callback stores one reading and calls
 * refreshValues, which redraws every reading and recomputes fatPercent. The done button is visible
 * only while fatPercent is positive, and tapping it returns that value to the hosting activity and
 * closes it.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.model.FatFoldData;
import com.valberen.weight.util.BodyMetrics;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class FatCal4FoldFragment extends Fragment {
    /**
     * Readings are shown as whole numbers, so 12.6 appears as "13"; percentFormat keeps one
     * decimal and appends a literal percent sign, so 18.27 appears as "18.3%".
     */
    private static DecimalFormat wholeFormat = new DecimalFormat("#");
    private static DecimalFormat percentFormat = new DecimalFormat("#.#'%'");

    FatFoldData foldData;
    /**
     * Written by refreshValues together with fatView's text, and read by clickDone, so the value
     * sent back matches the one last displayed.
     */
    private double fatPercent;

    @BindView(R.id.fat_value)
    TextView fatView;
    @BindView(R.id.abdominal_value)
    TextView abdominalView;
    @BindView(R.id.thigh_value)
    TextView thighView;
    @BindView(R.id.tricep_value)
    TextView tricepView;
    @BindView(R.id.suprailiac_value)
    TextView suprailiacView;
    @BindView(R.id.done_layout)
    View btnDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fat_cal_skinfold_4, container, false);
        // Binding must come before the lines below, which use btnDone and, through refreshValues,
        // every bound text view.
        ButterKnife.bind(this, view);

        foldData = new FatFoldData();
        btnDone.setVisibility(View.GONE);
        refreshValues();
        return view;
    }

    final void refreshValues() {
        // A reading of zero or less counts as not entered and is shown as "--".
        abdominalView.setText(foldData.getAbdominal() > 0 ? wholeFormat.format(foldData.getAbdominal()) : "--");
        thighView.setText(foldData.getThigh() > 0 ? wholeFormat.format(foldData.getThigh()) : "--");
        tricepView.setText(foldData.getTricep() > 0 ? wholeFormat.format(foldData.getTricep()) : "--");
        suprailiacView.setText(foldData.getSuprailiac() > 0 ? wholeFormat.format(foldData.getSuprailiac()) : "--");

        // All four readings are passed whether entered or not, in BodyMetrics' argument order
        // rather than the on-screen order.
        fatPercent = BodyMetrics.estimateBodyFat4Fold(foldData.getAbdominal(), foldData.getTricep(), foldData.getSuprailiac(), foldData.getThigh());
        fatView.setText(fatPercent > 0 ? percentFormat.format(fatPercent) : "--");
        // Done appears only for a positive estimate, so a zero or negative result can never be
        // returned.
        btnDone.setVisibility(fatPercent > 0 ? View.VISIBLE : View.GONE);

        int defFatColor = Color.parseColor("#FF3F4145");
        int defBlueColor = Color.parseColor("#FF46cdff");
        // A positive estimate switches the text to the second colour; otherwise the first colour
        // is used.
        fatView.setTextColor(fatPercent > 0 ? defBlueColor : defFatColor);
    }

    @OnClick(R.id.abdominal_layout)
    public void clickAbdominal() {
        // The callback runs when the picker is confirmed, not now, so the reading changes only
        // after the user sets a number.
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setAbdominal(value);
                refreshValues();
            }
        });
    }

    @OnClick(R.id.thigh_layout)
    public void clickThigh() {
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setThigh(value);
                refreshValues();
            }
        });
    }

    @OnClick(R.id.tricep_layout)
    public void clickTricep() {
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setTricep(value);
                refreshValues();
            }
        });
    }

    @OnClick(R.id.suprailiac_layout)
    public void clickSuprailiac() {
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setSuprailiac(value);
                refreshValues();
            }
        });
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        // The activity's own starting intent is reused as the result data, carrying the estimate
        // under PARAM_VALUE along with the result code below.
        Intent intent = getActivity().getIntent();

        intent.putExtra("PARAM_VALUE", Double.valueOf(fatPercent));
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }

    public void showNumberPicker(final ValueCallback callback) {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        // The V2 handler receives the full entered value as a BigDecimal; only that value is
        // passed on, converted to a double.
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                          boolean isNegative, BigDecimal fullNumber) {
                callback.onValue(fullNumber.doubleValue());
            }
        });
        // The picker does not accept entries below zero.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.show();
    }

    /**
     * As an inner class, each anonymous callback holds the fragment and can update foldData and
     * refresh its views.
     */
    abstract class ValueCallback {
        abstract void onValue(double value);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
