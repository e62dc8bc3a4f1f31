/*
 * Shows a calorie and macronutrient estimate built from the user's goal profile and latest weight,
 * and lets the user change the inputs. onCreateView binds the views, applies theme colors and
 * click listeners, loads four integer selections from preferences, then calls refreshValues.
 * refreshValues recomputes everything in one pass: BMR, then TDEE scaled by activity level, then a
 * daily target shifted by the weekly gain or loss amount, then the macro split drawn in the pie
 * chart. Every user action goes through onClick, which either updates and persists one selection
 * field or opens a number picker whose result is written to a float preference; each path ends in
 * refreshValues.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.valberen.weight.R;
import com.valberen.weight.model.Goal;
import com.valberen.weight.model.Weight;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.util.BodyMetrics;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.SegmentedGroup;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the one click listener for every radio button and tappable row on the screen. The four
 * int fields declared after the views mirror preference keys and hold the current selections
 * between refreshes.
 */
public class CalorieFragment extends Fragment implements View.OnClickListener {

    /**
     * Segment holding the five activity-level buttons; each button maps to activityLevel 1 to 5 in
     * selectActivity.
     */
    @BindView(R.id.activity_segment)
    SegmentedGroup activitySegment;
    @BindView(R.id.activity_1)
    RadioButton activityBtn1;
    @BindView(R.id.activity_2)
    RadioButton activityBtn2;
    @BindView(R.id.activity_3)
    RadioButton activityBtn3;
    @BindView(R.id.activity_4)
    RadioButton activityBtn4;
    @BindView(R.id.activity_5)
    RadioButton activityBtn5;
    @BindView(R.id.bmr_calorie)
    TextView bmrCalorie;
    /**
     * Maintain, gain and loss buttons map to weightAction 1, 2 and 3 in selectWeightAction.
     */
    @BindView(R.id.weight_maintain)
    RadioButton weightMaintainBtn;
    @BindView(R.id.weight_gain)
    RadioButton weightGainBtn;
    @BindView(R.id.weight_loss)
    RadioButton weightLoseBtn;
    /**
     * Container for the weekly and monthly change rows; refreshValues hides it while weightAction
     * is 1 (maintain).
     */
    @BindView(R.id.weight_to_layout)
    View weightLayout;
    @BindView(R.id.weight_week_value)
    TextView weightWeekValue;
    @BindView(R.id.weight_month_value)
    TextView weightMonthValue;
    @BindView(R.id.weight_week_layout)
    View weightWeekLayout;
    @BindView(R.id.weight_week_label)
    TextView weightWeekLabel;
    @BindView(R.id.weight_week_unit)
    TextView weightWeekUnit;
    @BindView(R.id.weight_month_layout)
    View weightMonthLayout;
    @BindView(R.id.weight_month_label)
    TextView weightMonthLabel;
    @BindView(R.id.weight_month_unit)
    TextView weightMonthUnit;
    /**
     * The two diet-type buttons map to dietType 1, which shows the recommended presets, and 2,
     * which shows the custom percentages.
     */
    @BindView(R.id.diet_btn_1)
    RadioButton dietRecommend;
    @BindView(R.id.diet_btn_2)
    RadioButton dietCustom;
    @BindView(R.id.diet_recommend_layout)
    View dietRecommendLayout;
    @BindView(R.id.diet_custom_layout)
    View dietCustomLayout;
    @BindView(R.id.weight_to_desc)
    TextView weightToDesc;
    @BindView(R.id.target_segment)
    SegmentedGroup weightTarget;
    @BindView(R.id.calorie_recommend_value)
    TextView calorieRecommendValue;
    @BindView(R.id.diet_recommend_1_desc)
    TextView dietDesc1;
    @BindView(R.id.diet_recommend_2_desc)
    TextView dietDesc2;
    @BindView(R.id.diet_recommend_3_desc)
    TextView dietDesc3;
    @BindView(R.id.diet_recommend_4_desc)
    TextView dietDesc4;
    @BindView(R.id.diet_recommend_5_desc)
    TextView dietDesc5;
    @BindView(R.id.diet_recommend_6_desc)
    TextView dietDesc6;
    /**
     * Radio buttons for the six preset diets; their checked state follows dietCategory, while
     * clicks are taken on the matching row layouts instead.
     */
    @BindView(R.id.diet_recommend_1_btn)
    RadioButton dietBtn1;
    @BindView(R.id.diet_recommend_2_btn)
    RadioButton dietBtn2;
    @BindView(R.id.diet_recommend_3_btn)
    RadioButton dietBtn3;
    @BindView(R.id.diet_recommend_4_btn)
    RadioButton dietBtn4;
    @BindView(R.id.diet_recommend_5_btn)
    RadioButton dietBtn5;
    @BindView(R.id.diet_recommend_6_btn)
    RadioButton dietBtn6;
    @BindView(R.id.diet_recommend_1_layout)
    View dietCateLayout1;
    @BindView(R.id.diet_recommend_2_layout)
    View dietCateLayout2;
    @BindView(R.id.diet_recommend_3_layout)
    View dietCateLayout3;
    @BindView(R.id.diet_recommend_4_layout)
    View dietCateLayout4;
    @BindView(R.id.diet_recommend_5_layout)
    View dietCateLayout5;
    @BindView(R.id.diet_recommend_6_layout)
    View dietCateLayout6;
    @BindView(R.id.diet_recommend_1_label)
    TextView dietLabel1;
    @BindView(R.id.diet_recommend_2_label)
    TextView dietLabel2;
    @BindView(R.id.diet_recommend_3_label)
    TextView dietLabel3;
    @BindView(R.id.diet_recommend_4_label)
    TextView dietLabel4;
    @BindView(R.id.diet_recommend_5_label)
    TextView dietLabel5;
    @BindView(R.id.diet_recommend_6_label)
    TextView dietLabel6;
    @BindView(R.id.protein_label)
    TextView proteinLabel;
    @BindView(R.id.protein_value)
    TextView proteinValue;
    @BindView(R.id.protein_mass)
    TextView proteinMass;
    @BindView(R.id.carb_label)
    TextView carbLabel;
    @BindView(R.id.carb_value)
    TextView carbValue;
    @BindView(R.id.carb_mass)
    TextView carbMass;
    @BindView(R.id.fat_label)
    TextView fatLabel;
    @BindView(R.id.fat_value)
    TextView fatValue;
    @BindView(R.id.fat_mass)
    TextView fatMass;
    @BindView(R.id.activity_title)
    TextView activityTitle;
    @BindView(R.id.bmr_label)
    TextView bmrLabel;
    @BindView(R.id.bmr_value)
    TextView bmrValue;
    @BindView(R.id.tdee_label)
    TextView tdeeLabel;
    @BindView(R.id.tdee_value)
    TextView tdeeValue;
    @BindView(R.id.calorie_title)
    TextView calorieTitle;
    @BindView(R.id.calorie_recommend_label)
    TextView calorieRecommendLabel;
    @BindView(R.id.macros_title)
    TextView macrosTitle;

    @BindView(R.id.chart_macro)
    PieChart pieChart;

    @BindView(R.id.tdee_calorie)
    TextView tdeeCalorie;

    @BindView(R.id.activity_desc)
    TextView activityDesc;

    /**
     * Tapping one of these three rows opens a whole-number picker whose value becomes the new
     * percentage for that macro.
     */
    @BindView(R.id.custom_protein_layout)
    View customProteinLayout;

    @BindView(R.id.custom_carb_layout)
    View customCarbLayout;

    @BindView(R.id.custom_fat_layout)
    View customFatLayout;

    @BindView(R.id.macro_segment)
    SegmentedGroup marcoSegment;

    @BindView(R.id.ic_week_arrow)
    ImageView icWeekArrow;

    @BindView(R.id.ic_month_arrow)
    ImageView icMonthArrow;

    @BindView(R.id.ic_protein_arrow)
    ImageView icProteinArrow;

    @BindView(R.id.ic_carb_arrow)
    ImageView icCarbArrow;

    @BindView(R.id.ic_fat_arrow)
    ImageView icFatArrow;

    @BindView(R.id.theme_layout)
    View themeLayout;

    /**
     * Activity level 1 to 5, stored under PARAM_CALORIE_ACTIVITY; calcTdee treats any other value
     * like 1.
     */
    private int activityLevel;

    /**
     * 1 maintain, 2 gain, 3 loss, stored under PARAM_CALORIE_ACTION; it also picks which
     * weekly-change preference key is read and written.
     */
    private int weightAction;

    /**
     * 1 recommended preset, 2 custom split, stored under PARAM_CALORIE_DIET_TYPE.
     */
    private int dietType;

    /**
     * Preset diet 1 to 6, stored under PARAM_CALORIE_DIET_CATE; values outside that range give an
     * empty chart in updateMacroChart.
     */
    private int dietCategory;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calorie_estimate_layout, container, false);

        // Binding has to happen before initViews, since every view field is null until ButterKnife
        // fills it from rootView.
        ButterKnife.bind(this, rootView);
        initViews();

        // Each selection defaults to 1 when no preference exists yet, so a first run shows
        // sedentary, maintain and the first recommended diet.
        activityLevel = WeightUtil.getIntPref(getActivity(), "PARAM_CALORIE_ACTIVITY", 1);
        weightAction = WeightUtil.getIntPref(getActivity(), "PARAM_CALORIE_ACTION", 1);
        dietType = WeightUtil.getIntPref(getActivity(), "PARAM_CALORIE_DIET_TYPE", 1);
        dietCategory = WeightUtil.getIntPref(getActivity(), "PARAM_CALORIE_DIET_CATE", 1);

        // Runs only after the four fields are loaded, because every value it draws depends on
        // them.
        refreshValues();

        return rootView;
    }

    /**
     * Applies the primary color of the saved theme to titles, labels, values and segment tints,
     * then registers this fragment as the listener for every interactive view. It also writes the
     * six preset descriptions once.
     */
    private void initViews() {
        ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        int pc = ThemeHelper.getPrimaryColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));

        activityTitle.setTextColor(pc);
        bmrLabel.setTextColor(pc);
        bmrValue.setTextColor(pc);
        tdeeLabel.setTextColor(pc);
        tdeeValue.setTextColor(pc);
        weightWeekLabel.setTextColor(pc);
        weightWeekValue.setTextColor(pc);
        weightMonthLabel.setTextColor(pc);
        weightMonthValue.setTextColor(pc);
        calorieTitle.setTextColor(pc);
        calorieRecommendLabel.setTextColor(pc);
        calorieRecommendValue.setTextColor(pc);
        fatLabel.setTextColor(pc);
        fatValue.setTextColor(pc);
        proteinLabel.setTextColor(pc);
        proteinValue.setTextColor(pc);
        carbLabel.setTextColor(pc);
        carbValue.setTextColor(pc);
        dietLabel1.setTextColor(pc);
        dietLabel2.setTextColor(pc);
        dietLabel3.setTextColor(pc);
        dietLabel4.setTextColor(pc);
        dietLabel5.setTextColor(pc);
        dietLabel6.setTextColor(pc);
        macrosTitle.setTextColor(pc);


        // Each segment is tinted with the theme color, with white for the contrasting part.
        activitySegment.setTintColors(pc, Color.WHITE);
        weightTarget.setTintColors(pc, Color.WHITE);
        marcoSegment.setTintColors(pc, Color.WHITE);

        activityBtn1.setOnClickListener(this);
        activityBtn2.setOnClickListener(this);
        activityBtn3.setOnClickListener(this);
        activityBtn4.setOnClickListener(this);
        activityBtn5.setOnClickListener(this);
        weightMaintainBtn.setOnClickListener(this);
        weightGainBtn.setOnClickListener(this);
        weightLoseBtn.setOnClickListener(this);
        weightWeekLayout.setOnClickListener(this);
        weightMonthLayout.setOnClickListener(this);
        dietRecommend.setOnClickListener(this);
        dietCustom.setOnClickListener(this);
        dietCateLayout1.setOnClickListener(this);
        dietCateLayout2.setOnClickListener(this);
        dietCateLayout3.setOnClickListener(this);
        dietCateLayout4.setOnClickListener(this);
        dietCateLayout5.setOnClickListener(this);
        dietCateLayout6.setOnClickListener(this);
        customProteinLayout.setOnClickListener(this);
        customCarbLayout.setOnClickListener(this);
        customFatLayout.setOnClickListener(this);

        String protein = getString(R.string.label_protein);
        String carb = getString(R.string.label_carbohydrates);
        String fat = getString(R.string.label_fat);


        // These percentages must match the table in updateMacroChart: description n describes
        // dietCategory n, and the chart reads only its own copy of the numbers.
        dietDesc1.setText(protein + " 50%, " + carb + " 25%, " + fat + " 25%");
        dietDesc2.setText(protein + " 55%, " + carb + " 25%, " + fat + " 20%");
        dietDesc3.setText(protein + " 40%, " + carb + " 30%, " + fat + " 30%");
        dietDesc4.setText(protein + " 60%, " + carb + " 25%, " + fat + " 15%");
        dietDesc5.setText(protein + " 25%, " + carb + " 40%, " + fat + " 35%");
        dietDesc6.setText(protein + " 10%, " + carb + " 45%, " + fat + " 45%");

    }

    /**
     * Recomputes and redraws the whole screen from the four selection fields and the stored
     * preferences. The order matters, because each figure feeds the next: BMR feeds TDEE, TDEE
     * feeds the adjusted target, and the target feeds the macro chart and the custom calorie
     * shares.
     */
    private void refreshValues() {
        //update activity value
        activityBtn1.setChecked(activityLevel == 1);
        activityBtn2.setChecked(activityLevel == 2);
        activityBtn3.setChecked(activityLevel == 3);
        activityBtn4.setChecked(activityLevel == 4);
        activityBtn5.setChecked(activityLevel == 5);

        // Updates the activity description text to match the selected level.
        updateActivityDesc();

        //update calorie
        Goal goal = GoalDao.getGoal();
        Weight latestValue = WeightQuery.getLatestWeight();
        // BMR comes from the goal's height and sex plus the latest weight entry and an age value,
        // truncated to a whole number; a result of zero or less is shown as "--".
        int bmr = Double.valueOf(BodyMetrics.estimateBmr(goal.getHeight(), latestValue.getWeight(), latestValue.getAgeValue(goal.getAge()), goal.getSex())).intValue();
        bmrValue.setText(bmr > 0 ? String.valueOf(bmr) : "--");


        // TDEE is built from the truncated BMR, so a BMR of zero gives a TDEE of zero and also
        // shows "--".
        int tdee = calcTdee(bmr);
        tdeeValue.setText(tdee <= 0 ? "--" : String.valueOf(tdee));
        //update weight pref
        String wgUnit = UnitManager.getWeightUnitLabel();
        weightWeekUnit.setText(wgUnit);
        weightMonthUnit.setText(wgUnit);
        weightMaintainBtn.setChecked(weightAction == 1);
        weightGainBtn.setChecked(weightAction == 2);
        weightLoseBtn.setChecked(weightAction == 3);
        // Sets the description above the change rows to the text for the current action.
        updateWeightToDesc();
        // The weekly and monthly rows mean nothing while maintaining weight, so they are hidden;
        // when shown, the block below fills them.
        weightLayout.setVisibility(weightAction == 1 ? View.GONE : View.VISIBLE);

        double w1 = 0;
        // Only gain (2) and loss (3) keep a change amount, each under its own key, so switching
        // between them shows each one's saved value.
        if (weightAction > 1) {
            // The stored pref is always the weekly amount in stored units, shown in the display
            // unit; the monthly figure is derived from it. 0.5 per week shows 0.5 / 7 * 30 ≈ 2.14
            // per month.
            w1 = WeightUtil.roundTo2Places(UnitManager.toDisplayWeight(WeightUtil.getFloatPref(getActivity(),
                    weightAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W", 0.453592F)));

            double w2 = WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(w1, 7), 30);
            weightWeekValue.setText(WeightUtil.formatTwoDecimal(w1));
            weightMonthValue.setText(WeightUtil.formatTwoDecimal(w2));
        }

        //update goal tdee
        int tdeeGoal = adjustCalories(tdee);
        calorieRecommendValue.setText(tdeeGoal <= 0 ? "--" : String.valueOf(tdeeGoal));

        //update diet value
        dietRecommendLayout.setVisibility(dietType == 1 ? View.VISIBLE : View.GONE);
        dietCustomLayout.setVisibility(dietType == 2 ? View.VISIBLE : View.GONE);
        dietRecommend.setChecked(dietType == 1);
        dietCustom.setChecked(dietType == 2);

        // The preset radio buttons keep showing the saved category even while the custom panel is
        // visible.
        dietBtn1.setChecked(dietCategory == 1);
        dietBtn2.setChecked(dietCategory == 2);
        dietBtn3.setChecked(dietCategory == 3);
        dietBtn4.setChecked(dietCategory == 4);
        dietBtn5.setChecked(dietCategory == 5);
        dietBtn6.setChecked(dietCategory == 6);

        //update pie chart
        updateMacroChart(tdeeGoal);

        // The custom panel's percent and calorie figures are only refreshed in custom mode. Each
        // calorie share is the percentage of the adjusted target, truncated: 50% of 2000 gives
        // 1000.
        if (dietType == 2) {
            float p = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", 50);
            float c = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", 25);
            float f = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", 25);

            // Fractional parts of the stored floats are dropped for display.
            proteinValue.setText(Double.valueOf(p).intValue() + "%");
            carbValue.setText(Double.valueOf(c).intValue() + "%");
            fatValue.setText(Double.valueOf(f).intValue() + "%");

            proteinMass.setText(Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(p, 100), tdeeGoal)).intValue() + " " + getString(R.string.label_calorie));
            carbMass.setText(Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(c, 100), tdeeGoal)).intValue() + " " + getString(R.string.label_calorie));
            fatMass.setText(Double.valueOf(WeightUtil.multiplyPrecise(WeightUtil.dividePrecise(f, 100), tdeeGoal)).intValue() + " " + getString(R.string.label_calorie));
        }
    }


    /**
     * Multiplies BMR by a factor for the activity level and truncates the result. For example, BMR
     * 1500 at level 3 gives 1.55 * 1500 = 2325. Any level outside 2 to 5 uses the lowest factor,
     * 1.2.
     */
    private int calcTdee(int bmr) {
        int val;
        switch (activityLevel) {
            case 5:
                val = Double.valueOf(WeightUtil.multiplyPrecise(1.9, bmr)).intValue();
                break;
            case 4:
                val = Double.valueOf(WeightUtil.multiplyPrecise(1.725, bmr)).intValue();
                break;
            case 3:
                val = Double.valueOf(WeightUtil.multiplyPrecise(1.55, bmr)).intValue();
                break;
            case 2:
                val = Double.valueOf(WeightUtil.multiplyPrecise(1.375, bmr)).intValue();
                break;
            case 1:
            default:
                val = Double.valueOf(WeightUtil.multiplyPrecise(1.2, bmr)).intValue();
                break;
        }

        return val;
    }

    /**
     * Maps a clicked activity button to a level, saves it and redraws. An id not in the switch
     * leaves the level as it was, but it is still saved and the screen still refreshed.
     */
    private void selectActivity(int id) {
        switch (id) {
            case R.id.activity_1:
                activityLevel = 1;
                break;
            case R.id.activity_2:
                activityLevel = 2;
                break;
            case R.id.activity_3:
                activityLevel = 3;
                break;
            case R.id.activity_4:
                activityLevel = 4;
                break;
            case R.id.activity_5:
                activityLevel = 5;
                break;
        }

        WeightUtil.putIntPref(getActivity(), "PARAM_CALORIE_ACTIVITY", activityLevel);
        refreshValues();
    }

    /**
     * Levels outside 1 to 5 leave the previous description text in place.
     */
    private void updateActivityDesc() {
        switch (activityLevel) {
            case 5:
                activityDesc.setText(R.string.msg_activity_level_desc_5);
                break;
            case 4:
                activityDesc.setText(R.string.msg_activity_level_desc_4);
                break;
            case 3:
                activityDesc.setText(R.string.msg_activity_level_desc_3);
                break;
            case 2:
                activityDesc.setText(R.string.msg_activity_level_desc_2);
                break;
            case 1:
                activityDesc.setText(R.string.msg_activity_level_desc_1);
                break;
        }
    }

    /**
     * Maps the maintain, gain or loss button to weightAction, saves it and redraws. Redrawing
     * shows or hides the change rows and reapplies the calorie adjustment.
     */
    private void selectWeightAction(int id) {
        switch (id) {
            case R.id.weight_gain:
                weightAction = 2;
                break;
            case R.id.weight_loss:
                weightAction = 3;
                break;
            case R.id.weight_maintain:
                weightAction = 1;
                break;
        }

        WeightUtil.putIntPref(getActivity(), "PARAM_CALORIE_ACTION", weightAction);
        refreshValues();
    }

    /**
     * Picks the heading text shown above the weekly and monthly change rows for the current
     * action.
     */
    private void updateWeightToDesc() {
        switch (weightAction) {
            case 3:
                weightToDesc.setText(R.string.msg_weight_lose_to);
                break;
            case 2:
                weightToDesc.setText(R.string.msg_weight_gain_to);
                break;
            case 1:
                weightToDesc.setText(R.string.msg_weight_maintain_to);
                break;
        }
    }

    /**
     * Clicks arrive from the whole row layout rather than the radio button, so the row id is
     * mapped to the category 1 to 6 here.
     */
    private void selectDietCategory(int id) {
        switch (id) {
            case R.id.diet_recommend_1_layout:
                dietCategory = 1;
                break;
            case R.id.diet_recommend_2_layout:
                dietCategory = 2;
                break;
            case R.id.diet_recommend_3_layout:
                dietCategory = 3;
                break;
            case R.id.diet_recommend_4_layout:
                dietCategory = 4;
                break;
            case R.id.diet_recommend_5_layout:
                dietCategory = 5;
                break;
            case R.id.diet_recommend_6_layout:
                dietCategory = 6;
                break;
        }

        WeightUtil.putIntPref(getActivity(), "PARAM_CALORIE_DIET_CATE", dietCategory);
        refreshValues();
    }

    /**
     * Switches between preset and custom macro splits; refreshValues then swaps the visible panel.
     */
    private void selectDietType(int id) {
        switch (id) {
            case R.id.diet_btn_1:
                dietType = 1;
                break;
            case R.id.diet_btn_2:
                dietType = 2;
                break;
        }

        WeightUtil.putIntPref(getActivity(), "PARAM_CALORIE_DIET_TYPE", dietType);
        refreshValues();
    }

    /**
     * Turns the weekly change goal into a daily calorie offset, using 3500 calories per unit of
     * stored weight. The stored weekly amount is rounded to two places first, then multiplied by
     * 3500, divided by 7 and truncated. For example, 0.5 per week gives 1750 / 7 = 250, so a TDEE
     * of 2325 becomes 2575 for gain or 2075 for loss.
     */
    private int adjustCalories(int tdee) {
        //calorie to adjust
        if (weightAction == 1) {
            return tdee;
        }
        // This reads the stored value directly, not the display-unit value shown in the weekly
        // row.
        double wt = WeightUtil.getFloatPref(getActivity(),
                weightAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W", 0.453592F);
        double calChange = WeightUtil.multiplyPrecise(WeightUtil.roundTwoPlaces(wt), 3500);
        double calDay = WeightUtil.dividePrecise(calChange, 7);
        int calDelta = Double.valueOf(calDay).intValue();
        // Any weightAction other than 2 or 3 passes through unchanged.
        if (weightAction == 2) {
            tdee += calDelta;
        } else if (weightAction == 3) {
            tdee -= calDelta;
        }

        return tdee;
    }

    /**
     * Sets one custom macro to the picked whole-number percentage and moves the difference onto
     * the other two, so the three values keep their total. Example: starting at 50/25/25 and
     * setting protein to 61 gives residual -11, so fat gets -11 / 2 = -5 and carbs get -5 + (-11 %
     * 2) = -6. The result is 61/19/20. Java integer division and remainder keep the sign of the
     * residual, which is what keeps the sum exact when it is negative.
     */
    private void adjustCustomMacro(int layoutId, int value) {
        float p = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", 50);
        float c = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", 25);
        float f = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", 25);

        // spread the change over the other two macros, the odd remainder goes to the second one
        if (layoutId == R.id.custom_protein_layout) {
            int residual = (int) p - value;
            f += residual / 2;
            c += residual / 2 + residual % 2;
            p = value;
        } else if (layoutId == R.id.custom_carb_layout) {
            int residual = (int) c - value;
            f += residual / 2;
            p += residual / 2 + residual % 2;
            c = value;
        } else if (layoutId == R.id.custom_fat_layout) {
            int residual = (int) f - value;
            p += residual / 2;
            c += residual / 2 + residual % 2;
            f = value;
        }

        // All three values are written back, because both other macros changed too.
        WeightUtil.putFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", p);
        WeightUtil.putFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", c);
        WeightUtil.putFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", f);

        refreshValues();
    }

    /**
     * Builds the pie chart from either a preset split chosen by dietCategory or the three custom
     * preferences. Values are truncated to whole numbers before plotting.
     */
    private void updateMacroChart(int tdee) {
        float p = 50;
        float c = 25;
        float f = 25;
        if (dietType == 1) {
            switch (dietCategory) {
                case 1:
                    p = 50;
                    c = 25;
                    f = 25;
                    break;
                case 2:
                    p = 55;
                    c = 25;
                    f = 20;
                    break;
                case 3:
                    p = 40;
                    c = 30;
                    f = 30;
                    break;
                case 4:
                    p = 60;
                    c = 25;
                    f = 15;
                    break;
                case 5:
                    p = 25;
                    c = 40;
                    f = 35;
                    break;
                case 6:
                    p = 10;
                    c = 45;
                    f = 45;
                    break;
                // An unknown category gives three zeros, which adds no entries below, so the chart
                // is drawn with no slices.
                default:
                    p = 0;
                    c = 0;
                    f = 0;
                    break;
            }

        } else {
            p = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_PROTEIN", 50);
            c = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_CARB", 25);
            f = WeightUtil.getFloatPref(getActivity(), "PARAM_CALORIE_DIET_CUSTOM_FAT", 25);
        }

        int ip = Double.valueOf(p).intValue();
        int ic = Double.valueOf(c).intValue();
        int ig = Double.valueOf(f).intValue();

        // Percent mode makes each slice show its share of the entries' sum, so the labels stay
        // correct even when custom values do not total 100.
        pieChart.setUsePercentValues(true);
        List<PieEntry> yValues = new ArrayList<>();
        // Slices of zero or less are left out, for example a custom macro pushed to 0 by
        // adjustCustomMacro. Entries go in protein, fat, carbs order, which fixes which
        // COLORFUL_COLORS color each one gets.
        if (ip > 0) {
            yValues.add(new PieEntry(ip, getString(R.string.label_protein)));
        }
        if (ig > 0) {
            yValues.add(new PieEntry(ig, getString(R.string.label_fat)));
        }
        if (ic > 0) {
            yValues.add(new PieEntry(ic, getString(R.string.label_carbohydrates)));
        }

        PieDataSet dataSet = new PieDataSet(yValues, "");
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        dataSet.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0")));

        PieData data = new PieData(dataSet);
        data.setValueTextSize(13f);
        data.setValueFormatter(new PercentFormatter());

        pieChart.setData(data);

        // update pie chart
        Description description = new Description();
        // An empty description text keeps the chart's corner description blank, and the legend is
        // turned off because each slice carries its own label.
        description.setText("");
        pieChart.setDescription(description);
        pieChart.getLegend().setEnabled(false);
        // invalidate forces a redraw with the new data; without it the chart can keep showing the
        // old slices.
        pieChart.invalidate();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Selection clicks update a field directly, while the macro and
        // weight-change rows open a number picker whose callback later writes a preference and
        // redraws.
        if (v.getId() == R.id.activity_1 || v.getId() == R.id.activity_2 || v.getId() == R.id.activity_3 || v.getId() == R.id.activity_4 || v.getId() == R.id.activity_5) {
            selectActivity(v.getId());
        } else if (v.getId() == R.id.weight_maintain || v.getId() == R.id.weight_gain || v.getId() == R.id.weight_loss) {
            selectWeightAction(v.getId());
        } else if (v.getId() == R.id.diet_recommend_1_layout || v.getId() == R.id.diet_recommend_2_layout || v.getId() == R.id.diet_recommend_3_layout
                || v.getId() == R.id.diet_recommend_4_layout || v.getId() == R.id.diet_recommend_5_layout || v.getId() == R.id.diet_recommend_6_layout) {
            selectDietCategory(v.getId());
        } else if (v.getId() == R.id.diet_btn_1 || v.getId() == R.id.diet_btn_2) {
            selectDietType(v.getId());
        } else if (v.getId() == R.id.custom_protein_layout || v.getId() == R.id.custom_carb_layout || v.getId() == R.id.custom_fat_layout) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            // The picker allows only positive whole numbers, since the sign and decimal keys are
            // hidden and the minimum is 1. Its value goes straight to adjustCustomMacro as the new
            // percentage.
            npb.setMinNumber(new BigDecimal(1));
            npb.setPlusMinusVisibility(View.INVISIBLE);
            npb.setDecimalVisibility(View.INVISIBLE);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // v is captured by the callback, so the id tells adjustCustomMacro which macro
                    // row was tapped.
                    adjustCustomMacro(v.getId(), fullNumber.intValue());
                    refreshValues();
                }
            });

            npb.show();
        } else if (v.getId() == R.id.weight_week_layout) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            // The weekly amount is typed in the display unit with decimals allowed and a minimum
            // of 0.1. It is converted to the stored unit before saving under the gain or loss key
            // for the current action.
            npb.setMinNumber(new BigDecimal(0.1));
            npb.setPlusMinusVisibility(View.INVISIBLE);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    double w = UnitManager.toStoredWeight(fullNumber.doubleValue());
                    // Only gain selects the gain key; any other action writes the loss key. The
                    // row can only be tapped while gain or loss is selected, because it is hidden
                    // for maintain.
                    WeightUtil.putFloatPref(getActivity(),
                            weightAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W", Double.valueOf(w).floatValue());
                    refreshValues();
                }
            });

            npb.show();
        } else if (v.getId() == R.id.weight_month_layout) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.setMinNumber(new BigDecimal(0.1));
            npb.setPlusMinusVisibility(View.INVISIBLE);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // A monthly amount is turned into the stored weekly amount as month / 30 * 7.
                    // With no unit change, 2 per month saves about 0.4667 per week. It then shows
                    // as 0.47 per week and 0.47 / 7 * 30 ≈ 2.01 per month, so the shown monthly
                    // figure can differ slightly from what was typed.
                    double wtMonth = UnitManager.toStoredWeight(fullNumber.doubleValue());
                    double wtWeek = WeightUtil.dividePrecise(wtMonth, 30);
                    wtWeek = WeightUtil.multiplyPrecise(wtWeek, 7);
                    WeightUtil.putFloatPref(getActivity(),
                            weightAction == 2 ? "PARAM_CALORIE_ACTION_GAIN_CHANGE_W" : "PARAM_CALORIE_ACTION_LOSS_CHANGE_W", Double.valueOf(wtWeek).floatValue());
                    refreshValues();
                }
            });

            npb.show();
        }
    }
}
