/*
 * Collects seven skinfold readings (chest, abdominal, thigh, tricep, subscapular, suprailiac,
 * midaxillary) and turns them into a body-fat percentage. The bound views start from a fresh
 * FatFoldData. Tapping any reading's layout opens a number picker, and confirming a value stores
 * it in foldData and re-runs refreshValues. refreshValues redraws all seven readings, recomputes
 * fatPercent through BodyMetrics and shows the done button only for a positive result; clickDone
 * then hands fatPercent back to the hosting activity and finishes it.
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

public class FatCal7FoldFragment extends Fragment {
    /**
     * DecimalFormat's default rounding sends halves to the even neighbour, so 14.5 shows as "14"
     * and 15.5 as "16"; percentFormat turns 21.04 into "21%" because a zero final decimal is
     * dropped.
     */
    private static DecimalFormat wholeFormat = new DecimalFormat("#");
    private static DecimalFormat percentFormat = new DecimalFormat("#.#'%'");

    FatFoldData foldData;
    /**
     * Written only by refreshValues and read by clickDone, so the value returned is the one last
     * displayed.
     */
    private double fatPercent;

    @BindView(R.id.fat_value)
    TextView fatView;
    @BindView(R.id.chest_value)
    TextView chestView;
    @BindView(R.id.abdominal_value)
    TextView abdominalView;
    @BindView(R.id.thigh_value)
    TextView thighView;
    @BindView(R.id.tricep_value)
    TextView tricepView;
    @BindView(R.id.subscapular_value)
    TextView subscapularView;
    @BindView(R.id.suprailiac_value)
    TextView suprailiacView;
    @BindView(R.id.midaxillary_value)
    TextView midaxillaryView;
    @BindView(R.id.done_layout)
    View btnDone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fat_cal_skinfold_7, container, false);
        // ButterKnife fills the annotated fields and attaches the @OnClick methods; refreshValues
        // below depends on that.
        ButterKnife.bind(this, view);

        // A new FatFoldData is made for each created view, so readings are not carried over when
        // the view is recreated.
        foldData = new FatFoldData();
        btnDone.setVisibility(View.GONE);
        refreshValues();
        return view;
    }

    final void refreshValues() {
        // Any reading that is zero or negative is treated as missing and shown as "--".
        chestView.setText(foldData.getChest() > 0 ? wholeFormat.format(foldData.getChest()) : "--");
        abdominalView.setText(foldData.getAbdominal() > 0 ? wholeFormat.format(foldData.getAbdominal()) : "--");
        thighView.setText(foldData.getThigh() > 0 ? wholeFormat.format(foldData.getThigh()) : "--");
        tricepView.setText(foldData.getTricep() > 0 ? wholeFormat.format(foldData.getTricep()) : "--");
        subscapularView.setText(foldData.getSubscapular() > 0 ? wholeFormat.format(foldData.getSubscapular()) : "--");
        suprailiacView.setText(foldData.getSuprailiac() > 0 ? wholeFormat.format(foldData.getSuprailiac()) : "--");
        midaxillaryView.setText(foldData.getMidaxillary() > 0 ? wholeFormat.format(foldData.getMidaxillary()) : "--");

        // All seven readings are passed in the order BodyMetrics expects, which differs from the
        // on-screen order; readings not yet entered are passed as they are.
        fatPercent = BodyMetrics.estimateBodyFat7Fold(foldData.getChest(), foldData.getMidaxillary(), foldData.getTricep(), foldData.getSubscapular(), foldData.getAbdominal(), foldData.getSuprailiac(), foldData.getThigh());
        fatView.setText(fatPercent > 0 ? percentFormat.format(fatPercent) : "--");
        // A non-positive estimate hides done and shows "--", so no such value can be sent back.
        btnDone.setVisibility(fatPercent > 0 ? View.VISIBLE : View.GONE);

        int defFatColor = Color.parseColor("#FF3F4145");
        int defBlueColor = Color.parseColor("#FF46cdff");
        // The text colour follows the same positive test as the text.
        fatView.setTextColor(fatPercent > 0 ? defBlueColor : defFatColor);
    }

    @OnClick(R.id.chest_layout)
    public void clickChest() {
        // The picker's callback, not this method, updates foldData, so the chest reading changes
        // only once a number is set.
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setChest(value);
                refreshValues();
            }
        });
    }

    @OnClick(R.id.abdominal_layout)
    public void clickAbdominal() {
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

    @OnClick(R.id.subscapular_layout)
    public void clickSubscapular() {
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setSubscapular(value);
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

    @OnClick(R.id.midaxillary_layout)
    public void clickMidaxillary() {
        showNumberPicker(new ValueCallback(){
            @Override
            void onValue(double value) {
                foldData.setMidaxillary(value);
                refreshValues();
            }
        });
    }

    @OnClick(R.id.done_layout)
    public void clickDone() {
        // The result reuses the intent that started the activity; the estimate goes in as a Double
        // extra named PARAM_VALUE.
        Intent intent = getActivity().getIntent();

        intent.putExtra("PARAM_VALUE", Double.valueOf(fatPercent));
        getActivity().setResult(30001, intent);
        // Finishing delivers the result to whoever started the activity for a result.
        getActivity().finish();
    }

    public void showNumberPicker(final ValueCallback callback) {
        // The dialog is attached to the activity's fragment manager rather than to this fragment's
        // child manager.
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                          boolean isNegative, BigDecimal fullNumber) {
                // Only the complete BigDecimal value is used; the separate integer part, decimal
                // part and sign flag are ignored.
                callback.onValue(fullNumber.doubleValue());
            }
        });
        // A minimum of zero keeps negative numbers out of the picker.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.setDecimalVisibility(4);
        npb.show();
    }

    /**
     * Non-static, so every callback instance is tied to this fragment instance.
     */
    abstract class ValueCallback {
        abstract void onValue(double value);
    }

    @Override
    public void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
    }
}
