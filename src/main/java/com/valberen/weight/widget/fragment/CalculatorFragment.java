/*
 * Shows a menu of calculators, with all six labels tinted in the current theme's action bar color.
 * Taps are bound through @OnClick. The BMI, BMR and WHR handlers open CalculatorDetailActivity,
 * passing the fragment class to show and a title as extras.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.CalculatorDetailActivity;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

public class CalculatorFragment extends Fragment {
    @BindView(R.id.label_bmi)
    TextView bmiLabel;
    @BindView(R.id.label_bfp)
    TextView bfpLabel;
    @BindView(R.id.label_bmr)
    TextView bmrLabel;
    @BindView(R.id.label_whr)
    TextView whrLabel;
    @BindView(R.id.label_whtr)
    TextView whtrLabel;
    @BindView(R.id.label_tdee)
    TextView tdeeLabel;

    public CalculatorFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.bmi_calculator, container, false);

        // Binding comes before applyThemeColor because that method writes to the bound label
        // fields.
        ButterKnife.bind(this, v);
        applyThemeColor();

        return v;
    }

    private void applyThemeColor() {
        // Reads the saved theme index from the PARAM_THEME int preference, defaulting to 0 when
        // none is stored. The index is then mapped to one color that all six labels share.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getActionBarColor(theme);
        bmiLabel.setTextColor(color);
        bfpLabel.setTextColor(color);
        bmrLabel.setTextColor(color);
        whrLabel.setTextColor(color);
        whtrLabel.setTextColor(color);
        tdeeLabel.setTextColor(color);
    }

    @OnClick(R.id.bmi)
    public void clickBmi() {
        Intent i = new Intent(getActivity(), CalculatorDetailActivity.class);
        // Passes the fragment to host as its canonical class name under PARAM_FRAGMENT, and the
        // screen title under PARAM_TITLE.
        i.putExtra("PARAM_FRAGMENT", BmiCalFragment.class.getCanonicalName());
        i.putExtra("PARAM_TITLE", "BMI");
        getActivity().startActivity(i);
    }

    @OnClick(R.id.bfp)
    public void clickBfp() {
    }

    @OnClick(R.id.bmr)
    public void clickBmr() {
        Intent i = new Intent(getActivity(), CalculatorDetailActivity.class);
        // Same pattern as clickBmi, naming BmrCalFragment and the title "BMR".
        i.putExtra("PARAM_FRAGMENT", BmrCalFragment.class.getCanonicalName());
        i.putExtra("PARAM_TITLE", "BMR");
        getActivity().startActivity(i);
    }

    @OnClick(R.id.whr)
    public void clickWhr() {
        Intent i = new Intent(getActivity(), CalculatorDetailActivity.class);
        // Same pattern again, naming WhrCalFragment with the title "WHR".
        i.putExtra("PARAM_FRAGMENT", WhrCalFragment.class.getCanonicalName());
        i.putExtra("PARAM_TITLE", "WHR");
        getActivity().startActivity(i);
    }

    @OnClick(R.id.whtr)
    public void clickWhtr() {
    }

    @OnClick(R.id.tdee)
    public void clickTdee() {
    }
}
