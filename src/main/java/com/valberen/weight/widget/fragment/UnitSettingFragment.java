/*
 * Lets the user choose weight and height units through radio buttons and stores each choice as an
 * integer preference. onCreateView binds the views, reads UNIT_WEIGHT and UNIT_HEIGHT, checks the
 * matching buttons and applies the regular typeface to the buttons and titles. Each radio click
 * passes its button to onWeightUnitSelected or onHeightUnitSelected. Those handlers write the unit
 * code when the button is checked and then call UnitManager.init and Unit.initWeightHeightUnit.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.util.Unit;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

public class UnitSettingFragment extends Fragment {

    @BindView(R.id.radio_kilos)
    RadioButton radioKilos;

    @BindView(R.id.radio_pounds)
    RadioButton radioPounds;

    @BindView(R.id.radio_stones)
    RadioButton radioStones;

    @BindView(R.id.title_unit_weight)
    TextView titleWeightUnit;

    @BindView(R.id.radio_meters)
    RadioButton radioMeters;

    @BindView(R.id.radio_feet)
    RadioButton radioFeet;

    @BindView(R.id.title_unit_height)
    TextView titleHeightUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.unit_setting, container, false);

        ButterKnife.bind(this, view);

        // Reads with a default of 2 and writes the value straight back, so a first visit stores
        // the default for later reads; weight codes are 2 for kilos, 1 for pounds and 3 for
        // stones.
        int WEIGHT_UNIT = WeightUtil.getIntPref(getActivity(), "UNIT_WEIGHT", 2);
        WeightUtil.putIntPref(getActivity(), "UNIT_WEIGHT", WEIGHT_UNIT);

        // Height codes are 1 for meters and 2 for feet, with 1 as the default.
        int HEIGHT_UNIT = WeightUtil.getIntPref(getActivity(), "UNIT_HEIGHT", 1);
        WeightUtil.putIntPref(getActivity(), "UNIT_HEIGHT", HEIGHT_UNIT);

        // A stored code outside the known set leaves every button in its group unchecked.
        radioKilos.setChecked(WEIGHT_UNIT == 2);
        radioPounds.setChecked(WEIGHT_UNIT == 1);
        radioStones.setChecked(WEIGHT_UNIT == 3);

        radioMeters.setChecked(HEIGHT_UNIT == 1);
        radioFeet.setChecked(HEIGHT_UNIT == 2);

        applyTypeface();

        return view;
    }

    private void applyTypeface() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());

        radioKilos.setTypeface(typeface);
        radioPounds.setTypeface(typeface);
        radioStones.setTypeface(typeface);
        titleWeightUnit.setTypeface(typeface);

        radioMeters.setTypeface(typeface);
        radioFeet.setTypeface(typeface);
        titleHeightUnit.setTypeface(typeface);
    }

    @OnClick(R.id.radio_pounds)
    public void clickWeightPounds() {
        onWeightUnitSelected(radioPounds);
    }

    @OnClick(R.id.radio_kilos)
    public void clickWeightKilos() {
        onWeightUnitSelected(radioKilos);
    }

    @OnClick(R.id.radio_stones)
    public void clickWeightStones() {
        onWeightUnitSelected(radioStones);
    }

    @OnClick(R.id.radio_meters)
    public void clickHeightMeters() {
        onHeightUnitSelected(radioMeters);
    }

    @OnClick(R.id.radio_feet)
    public void clickHeightFeet() {
        onHeightUnitSelected(radioFeet);
    }

    private void onWeightUnitSelected(View v) {
        // The preference is written only when the clicked button ends up checked, and the id
        // switch maps that button to its code.
        boolean isSelected = ((RadioButton) v).isChecked();

        switch (v.getId()) {
            case R.id.radio_kilos:
                if (isSelected)
                    WeightUtil.putIntPref(getActivity(), "UNIT_WEIGHT", 2);
                break;
            case R.id.radio_pounds:
                if (isSelected)
                    WeightUtil.putIntPref(getActivity(), "UNIT_WEIGHT", 1);
                break;
            case R.id.radio_stones:
                if (isSelected)
                    WeightUtil.putIntPref(getActivity(), "UNIT_WEIGHT", 3);
                break;
        }

        // UnitManager and Unit (the older conversions) are re-initialized after every click, even
        // when nothing was written.
        UnitManager.init(getActivity());
        Unit.initWeightHeightUnit(getActivity());
    }

    private void onHeightUnitSelected(View v) {
        // Same pattern as the weight handler for the height buttons; any id other than meters or
        // feet writes nothing.
        boolean isSelected = ((RadioButton) v).isChecked();

        switch (v.getId()) {
            case R.id.radio_meters:
                if (isSelected)
                    WeightUtil.putIntPref(getActivity(), "UNIT_HEIGHT", 1);
                break;
            case R.id.radio_feet:
                if (isSelected)
                    WeightUtil.putIntPref(getActivity(), "UNIT_HEIGHT", 2);
                break;
        }

        UnitManager.init(getActivity());
        Unit.initWeightHeightUnit(getActivity());
    }

}
