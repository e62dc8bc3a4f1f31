/*
 * Shows a summary of the stored profile (a gender icon, age, height and the number of weight
 * records) and opens ProfileActivity when the gender, age or height row is tapped. onCreateView
 * inflates and binds the layout, sets the click rows and colours the top banner from the saved
 * theme. onResume reloads every value each time the fragment comes back to the foreground, so the
 * summary is rebuilt after ProfileActivity closes.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.activity.ProfileActivity;
import com.valberen.weight.model.Goal;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;

import java.text.DecimalFormat;

public class ProfileOverviewFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.ic_gender)
    ImageView icGender;
    @BindView(R.id.height_value)
    TextView heightValue;
    @BindView(R.id.age_value)
    TextView ageValue;
    @BindView(R.id.records_value)
    TextView recordsValue;
    @BindView(R.id.gender_layout)
    View genderLayout;
    @BindView(R.id.height_layout)
    View heightLayout;
    @BindView(R.id.age_layout)
    View ageLayout;
    @BindView(R.id.up_banner)
    View upBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_overview, container, false);
        ButterKnife.bind(this, rootView);

        genderLayout.setOnClickListener(this);
        ageLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        // PARAM_THEME falls back to theme 0 when no preference is saved; the same index picks the
        // banner colour.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int color = ThemeHelper.getActionBarColor(theme);
        upBanner.setBackgroundColor(color);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadValues();
    }

    private void loadValues() {
        try {
            Goal goal = GoalDao.getGoal();

            // The goal keeps the birth date as a long; it is turned into a Date and then into an
            // age in whole years.
            ageValue.setText(String.valueOf(WeightUtil.getAge(WeightUtil.longToDate(goal.getAge()))));
            recordsValue.setText(String.valueOf(WeightQuery.countAll()));

            // Height unit 1 shows the stored number with at most two decimals, so 170.456 becomes
            // "170.46" and 170.0 becomes "170". Any other unit converts the value and prints it in
            // feet and inches. A height of zero or less counts as unset and shows "--".
            if (UnitManager.getHeightUnit() == 1) {
                heightValue.setText(goal.getHeight() > 0 ? new DecimalFormat("#.##").format(goal.getHeight()) : "--");
            } else {
                heightValue.setText((goal.getHeight() > 0) ? WeightUtil.toFeetInches(UnitManager.toStoredHeight(goal.getHeight())) : "--");
            }

            // Only sex value 1 gets the female icon; every other value shows the male icon.
            icGender.setImageResource(goal.getSex() == 1 ? R.drawable.ic_female : R.drawable.ic_male);
        } catch(Exception e) {
            // Any exception from the lookups or formatting hides the gender icon and puts "--" in
            // all three text values, leaving a consistent placeholder screen.
            e.printStackTrace();
            icGender.setVisibility(View.INVISIBLE);
            heightValue.setText("--");
            ageValue.setText("--");
            recordsValue.setText("--");
        }
    }

    @Override
    public void onClick(View view) {
        // All three rows open the same activity; clicks from any other view are ignored.
        if (view.getId() == R.id.gender_layout || view.getId() == R.id.height_layout || view.getId() == R.id.age_layout) {
            getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class));
        }
    }
}
