/*
 * Calculates a waist-to-hip ratio from two values the user enters in number-picker dialogs. Each
 * entered value is stored in a scratch Weight object, and updateViews recomputes and redraws the
 * ratio. The done button shows only while the ratio is positive. It returns the ratio to the
 * calling activity under PARAM_VALUE with result code 30001 and then finishes that activity.
 * Fields and click handlers are wired by the ButterKnife binding class.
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
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.UnitManager;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;

public class WhrCalFragment extends Fragment {
    @BindView(R.id.whr_value)
    TextView whrView;
    @BindView(R.id.waist_value)
    TextView waistValueView;
    @BindView(R.id.hip_value)
    TextView hipValueView;
    @BindView(R.id.waist_unit)
    TextView waistUnitView;
    @BindView(R.id.hip_unit)
    TextView hipUnitView;
    @BindView(R.id.done_layout)
    View btnDone;

    private double whr;
    /**
     * Scratch holder for the entered values; it is never loaded from storage, so both values start
     * at the Weight defaults.
     */
    Weight weight = new Weight();

    /**
     * "#.#" shows at most one decimal, for example 0.8571 as 0.9 and 80.0 as 80.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle bundle) {
        View layout = inflater
                .inflate(R.layout.cal_whr, container, false);
        ButterKnife.bind(this, layout);

        waistUnitView.setText(UnitManager.getHeightUnitLabel());
        hipUnitView.setText(UnitManager.getHeightUnitLabel());
        // Starts hidden; updateViews then shows it only when a positive ratio exists.
        btnDone.setVisibility(View.GONE);
        updateViews();
        return layout;
    }

    final void updateViews() {
        // Any non-positive ratio counts as not yet computable: it shows "--" in dark text and
        // hides done.
        whr = BodyMetrics.ratio(weight.getWaist(), weight.getHip());
        whrView.setText(whr > 0 ? decimalFormat.format(whr) : "--");

        waistValueView.setText(weight.getWaist() > 0 ? decimalFormat.format(weight.getWaist()) : "--");
        hipValueView.setText(weight.getHip() > 0 ? decimalFormat.format(weight.getHip()) : "--");

        btnDone.setVisibility(whr > 0 ? View.VISIBLE : View.GONE);

        int black = Color.parseColor("#FF3F4145");
        int blue = Color.parseColor("#FF46cdff");

        whrView.setTextColor(whr > 0 ? blue : black);
    }

    @OnClick(R.id.waist_layout)
    public void clickWaist() {
        showInputDialog(new ValueCallback() {
            @Override
            void setValue(double value) {
                weight.setWaist(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.hip_layout)
    public void clickHip() {
        showInputDialog(new ValueCallback() {
            @Override
            void setValue(double value) {
                weight.setHip(value);
                updateViews();
            }
        });
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        // Reuses the activity's own launch intent as the result data.
        Intent intent = getActivity().getIntent();
        intent.putExtra("PARAM_VALUE", Double.valueOf(whr));
        getActivity().setResult(30001, intent);
        getActivity().finish();
    }

    /**
     * Lets each click handler decide which field a picked number goes into before the views are
     * refreshed.
     */
    abstract class ValueCallback {
        abstract void setValue(double value);
    }

    public void showInputDialog(final ValueCallback callback) {

        NumberPickerBuilder picker = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);

        picker.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
                // Only the BigDecimal argument is used, converted to a double.
                callback.setValue(bigDecimal.doubleValue());
            }
        });
        // Entry is limited to a minimum of 0. The value 4 is View.INVISIBLE, which hides the sign
        // and decimal controls.
        picker.setMinNumber(new BigDecimal(0));
        picker.setPlusMinusVisibility(4);
        picker.setDecimalVisibility(4);

        picker.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
