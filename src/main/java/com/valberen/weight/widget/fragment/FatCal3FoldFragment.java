/*
 * Estimates body fat from three skinfold measurements (chest, abdominal and thigh) and hands the
 * result back to the calling activity. Tapping a row opens a number picker, and the picked value
 * goes through a ValueCallback into FatFoldData. Every change reruns refreshValues, which redraws
 * the three values, recomputes the estimate with BodyMetrics and shows the done button only for a
 * positive estimate. Done returns the value in the activity's intent and finishes the activity.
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

public class FatCal3FoldFragment extends Fragment {
    /**
     * "#" prints no decimals, so 12.4 shows as "12"; the percent pattern keeps one decimal and
     * appends a literal %, so 18.34 shows as "18.3%".
     */
    private static DecimalFormat integerFormat = new DecimalFormat("#");
    private static DecimalFormat percentFormat = new DecimalFormat("#.#'%'");
    @BindView(R.id.chest_value) TextView chestView;
    @BindView(R.id.abdominal_value) TextView abdominalView;
    @BindView(R.id.thigh_value) TextView thighView;
    @BindView(R.id.fat_value) TextView fatView;
    @BindView(R.id.done_layout) View btnDone;

    /**
     * Recreated in every onCreateView, so measurements do not survive a view recreation.
     */
    FatFoldData foldData;
    private double fatValue;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fat_cal_skinfold_3, container, false);
        ButterKnife.bind(this, v);

        foldData = new FatFoldData();

        btnDone.setVisibility(View.GONE);

        refreshValues();

        return v;
    }

    final void refreshValues(){
        // Last edited values
        chestView.setText(foldData.getChest() > 0?integerFormat.format(foldData.getChest()):"--");
        abdominalView.setText(foldData.getAbdominal() > 0?integerFormat.format(foldData.getAbdominal()):"--");
        thighView.setText(foldData.getThigh() > 0?integerFormat.format(foldData.getThigh()):"--");


        // Called even when folds are unset; only a positive result counts as an estimate, and
        // anything else shows "--" in the grey colour and hides the done button.
        fatValue = BodyMetrics.estimateBodyFat(foldData.getChest(), foldData.getAbdominal(), foldData.getThigh());
        fatView.setText(fatValue > 0?percentFormat.format(fatValue):"--");

        btnDone.setVisibility(fatValue > 0?View.VISIBLE:View.GONE);

        final int disableColor = Color.parseColor("#FF3F4145");
        final int normalColor = Color.parseColor("#FF46cdff");

        fatView.setTextColor(fatValue > 0? normalColor: disableColor);
    }

    @OnClick(R.id.chest_layout)
    public void clickChest() {
        showNumberPicker(new ValueCallback() {
            @Override
            void onValueSet(double value) {
                foldData.setChest(value);refreshValues();
            }
        });
    }

    @OnClick(R.id.abdominal_layout)
    public void clickAbdominal() {
        showNumberPicker(new ValueCallback() {
            @Override
            void onValueSet(double value) {
                foldData.setAbdominal(value);refreshValues();
            }
        });
    }

    @OnClick(R.id.thigh_layout)
    public void clickThigh() {
        showNumberPicker(new ValueCallback() {
            @Override
            void onValueSet(double value) {
                foldData.setThigh(value);refreshValues();
            }
        });
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        Intent intent = getActivity().getIntent();
        // Reuses the activity's launch intent as the result data, so any extras the activity
        // started with are returned as well.
        intent.putExtra("PARAM_VALUE", Double.valueOf(fatValue));
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }

    /**
     * Lets each row decide which FatFoldData setter receives the picked number.
     */
    abstract class ValueCallback {
        abstract void onValueSet(double value);
    }
    public void showNumberPicker(final ValueCallback callback) {

        final NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                          boolean isNegative, BigDecimal fullNumber) {
                callback.onValueSet(fullNumber.doubleValue());
            }
        });
        // The picker is set to reject values below 0.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.show();
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the default resume behaviour.
        super.onResume();
    }
}
