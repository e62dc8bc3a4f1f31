/*
 * Connects 80 views of a layout to fields of CalorieFragment so that the fragment can read and
 * change them, and later drops those references. The constructor looks up each id in the source
 * view with ButterKnife's Utils and assigns the result straight into the target's fields, so those
 * fields cannot be private; unbind nulls the same fields in the same order. The fragment must not
 * use these fields before the constructor returns or after unbind. No listeners are attached here.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

public class CalorieFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can reach the fragment; it is set to null there, which also marks the
     * binding as used up.
     */
    private CalorieFragment target;

    /**
     * Each lookup throws an IllegalStateException naming the quoted field when the id is absent
     * from source, and the typed lookups also throw when the view is of another class; lookups run
     * top to bottom, so a failure leaves every field above it already assigned.
     */
    public CalorieFragment_ViewBinding(CalorieFragment target, View source) {
        this.target = target;

        // The activity group has a title, a description, five RadioButtons with ids activity_1 to
        // activity_5, and the SegmentedGroup bound as activitySegment; adding a sixth button means
        // adding a field here, in unbind and in the fragment.
        target.activityTitle = Utils.findRequiredViewAsType(source, R.id.activity_title, "field 'activityTitle'", TextView.class);
        target.activityDesc = Utils.findRequiredViewAsType(source, R.id.activity_desc, "field 'activityDesc'", TextView.class);
        target.activityBtn1 = Utils.findRequiredViewAsType(source, R.id.activity_1, "field 'activityBtn1'", RadioButton.class);
        target.activityBtn2 = Utils.findRequiredViewAsType(source, R.id.activity_2, "field 'activityBtn2'", RadioButton.class);
        target.activityBtn3 = Utils.findRequiredViewAsType(source, R.id.activity_3, "field 'activityBtn3'", RadioButton.class);
        target.activityBtn4 = Utils.findRequiredViewAsType(source, R.id.activity_4, "field 'activityBtn4'", RadioButton.class);
        target.activityBtn5 = Utils.findRequiredViewAsType(source, R.id.activity_5, "field 'activityBtn5'", RadioButton.class);
        target.activitySegment = Utils.findRequiredViewAsType(source, R.id.activity_segment, "field 'activitySegment'", SegmentedGroup.class);
        // The BMR and TDEE rows each bind a label, a value and a calorie TextView under the bmr_
        // and tdee_ id prefixes, so renaming a layout id must be matched in the R.id reference
        // here.
        target.bmrLabel = Utils.findRequiredViewAsType(source, R.id.bmr_label, "field 'bmrLabel'", TextView.class);
        target.bmrValue = Utils.findRequiredViewAsType(source, R.id.bmr_value, "field 'bmrValue'", TextView.class);
        target.bmrCalorie = Utils.findRequiredViewAsType(source, R.id.bmr_calorie, "field 'bmrCalorie'", TextView.class);
        target.tdeeLabel = Utils.findRequiredViewAsType(source, R.id.tdee_label, "field 'tdeeLabel'", TextView.class);
        target.tdeeValue = Utils.findRequiredViewAsType(source, R.id.tdee_value, "field 'tdeeValue'", TextView.class);
        target.tdeeCalorie = Utils.findRequiredViewAsType(source, R.id.tdee_calorie, "field 'tdeeCalorie'", TextView.class);
        target.calorieTitle = Utils.findRequiredViewAsType(source, R.id.calorie_title, "field 'calorieTitle'", TextView.class);
        // Field names do not follow the ids here: weightTarget is bound to target_segment and
        // weightLoseBtn to weight_loss, so trace these views by id rather than by field name.
        target.weightTarget = Utils.findRequiredViewAsType(source, R.id.target_segment, "field 'weightTarget'", SegmentedGroup.class);
        target.weightMaintainBtn = Utils.findRequiredViewAsType(source, R.id.weight_maintain, "field 'weightMaintainBtn'", RadioButton.class);
        target.weightLoseBtn = Utils.findRequiredViewAsType(source, R.id.weight_loss, "field 'weightLoseBtn'", RadioButton.class);
        target.weightGainBtn = Utils.findRequiredViewAsType(source, R.id.weight_gain, "field 'weightGainBtn'", RadioButton.class);
        target.weightToDesc = Utils.findRequiredViewAsType(source, R.id.weight_to_desc, "field 'weightToDesc'", TextView.class);
        // The week and month rows mirror each other with label, value and unit TextViews; their
        // arrow ImageViews and outer layouts are bound further down, at ic_week_arrow,
        // ic_month_arrow, weight_week_layout and weight_month_layout.
        target.weightWeekLabel = Utils.findRequiredViewAsType(source, R.id.weight_week_label, "field 'weightWeekLabel'", TextView.class);
        target.weightWeekValue = Utils.findRequiredViewAsType(source, R.id.weight_week_value, "field 'weightWeekValue'", TextView.class);
        target.weightWeekUnit = Utils.findRequiredViewAsType(source, R.id.weight_week_unit, "field 'weightWeekUnit'", TextView.class);
        target.weightMonthLabel = Utils.findRequiredViewAsType(source, R.id.weight_month_label, "field 'weightMonthLabel'", TextView.class);
        target.weightMonthValue = Utils.findRequiredViewAsType(source, R.id.weight_month_value, "field 'weightMonthValue'", TextView.class);
        target.weightMonthUnit = Utils.findRequiredViewAsType(source, R.id.weight_month_unit, "field 'weightMonthUnit'", TextView.class);
        // The recommended calorie pair has only a label and a value TextView, with no unit view,
        // unlike the week and month rows.
        target.calorieRecommendLabel = Utils.findRequiredViewAsType(source, R.id.calorie_recommend_label, "field 'calorieRecommendLabel'", TextView.class);
        target.calorieRecommendValue = Utils.findRequiredViewAsType(source, R.id.calorie_recommend_value, "field 'calorieRecommendValue'", TextView.class);
        target.marcoSegment = Utils.findRequiredViewAsType(source, R.id.macro_segment, "field 'marcoSegment'", SegmentedGroup.class);
        // dietRecommend and dietCustom take the numbered ids diet_btn_1 and diet_btn_2 rather than
        // names matching the fields, so swapping those ids in the layout would swap the two
        // fields.
        target.dietRecommend = Utils.findRequiredViewAsType(source, R.id.diet_btn_1, "field 'dietRecommend'", RadioButton.class);
        target.dietCustom = Utils.findRequiredViewAsType(source, R.id.diet_btn_2, "field 'dietCustom'", RadioButton.class);
        // The fat, protein and carb rows each bind a label, a value and a mass TextView in the
        // order fat, protein, carb, while the custom layouts and arrows further down run protein,
        // carb, fat.
        target.fatLabel = Utils.findRequiredViewAsType(source, R.id.fat_label, "field 'fatLabel'", TextView.class);
        target.fatValue = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatValue'", TextView.class);
        target.fatMass = Utils.findRequiredViewAsType(source, R.id.fat_mass, "field 'fatMass'", TextView.class);
        target.proteinLabel = Utils.findRequiredViewAsType(source, R.id.protein_label, "field 'proteinLabel'", TextView.class);
        target.proteinValue = Utils.findRequiredViewAsType(source, R.id.protein_value, "field 'proteinValue'", TextView.class);
        target.proteinMass = Utils.findRequiredViewAsType(source, R.id.protein_mass, "field 'proteinMass'", TextView.class);
        target.carbLabel = Utils.findRequiredViewAsType(source, R.id.carb_label, "field 'carbLabel'", TextView.class);
        target.carbValue = Utils.findRequiredViewAsType(source, R.id.carb_value, "field 'carbValue'", TextView.class);
        target.carbMass = Utils.findRequiredViewAsType(source, R.id.carb_mass, "field 'carbMass'", TextView.class);
        target.macrosTitle = Utils.findRequiredViewAsType(source, R.id.macros_title, "field 'macrosTitle'", TextView.class);
        // The view at chart_macro must be the charting library's PieChart; any other class at that
        // id fails the type check at bind time.
        target.pieChart = Utils.findRequiredViewAsType(source, R.id.chart_macro, "field 'pieChart'", PieChart.class);
        target.icWeekArrow = Utils.findRequiredViewAsType(source, R.id.ic_week_arrow, "field 'icWeekArrow'", ImageView.class);
        target.icMonthArrow = Utils.findRequiredViewAsType(source, R.id.ic_month_arrow, "field 'icMonthArrow'", ImageView.class);
        // These three are bound as plain View, with no cast, so the layout may use any view class
        // at weight_to_layout, diet_custom_layout and diet_recommend_layout.
        target.weightLayout = Utils.findRequiredView(source, R.id.weight_to_layout, "field 'weightLayout'");
        target.dietCustomLayout = Utils.findRequiredView(source, R.id.diet_custom_layout, "field 'dietCustomLayout'");
        target.dietRecommendLayout = Utils.findRequiredView(source, R.id.diet_recommend_layout, "field 'dietRecommendLayout'");
        // Six recommended diets each get a label, a description, a RadioButton and a layout,
        // matched by the digit in diet_recommend_N; adding or removing a slot means changing all
        // four groups, unbind and the fragment.
        target.dietLabel1 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_1_label, "field 'dietLabel1'", TextView.class);
        target.dietLabel2 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_2_label, "field 'dietLabel2'", TextView.class);
        target.dietLabel3 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_3_label, "field 'dietLabel3'", TextView.class);
        target.dietLabel4 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_4_label, "field 'dietLabel4'", TextView.class);
        target.dietLabel5 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_5_label, "field 'dietLabel5'", TextView.class);
        target.dietLabel6 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_6_label, "field 'dietLabel6'", TextView.class);
        target.dietDesc1 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_1_desc, "field 'dietDesc1'", TextView.class);
        target.dietDesc2 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_2_desc, "field 'dietDesc2'", TextView.class);
        target.dietDesc3 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_3_desc, "field 'dietDesc3'", TextView.class);
        target.dietDesc4 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_4_desc, "field 'dietDesc4'", TextView.class);
        target.dietDesc5 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_5_desc, "field 'dietDesc5'", TextView.class);
        target.dietDesc6 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_6_desc, "field 'dietDesc6'", TextView.class);
        target.dietBtn1 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_1_btn, "field 'dietBtn1'", RadioButton.class);
        target.dietBtn2 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_2_btn, "field 'dietBtn2'", RadioButton.class);
        target.dietBtn3 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_3_btn, "field 'dietBtn3'", RadioButton.class);
        target.dietBtn4 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_4_btn, "field 'dietBtn4'", RadioButton.class);
        target.dietBtn5 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_5_btn, "field 'dietBtn5'", RadioButton.class);
        target.dietBtn6 = Utils.findRequiredViewAsType(source, R.id.diet_recommend_6_btn, "field 'dietBtn6'", RadioButton.class);
        // Like the other container fields, these layouts are untyped, so only their presence in
        // the layout is checked.
        target.dietCateLayout1 = Utils.findRequiredView(source, R.id.diet_recommend_1_layout, "field 'dietCateLayout1'");
        target.dietCateLayout2 = Utils.findRequiredView(source, R.id.diet_recommend_2_layout, "field 'dietCateLayout2'");
        target.dietCateLayout3 = Utils.findRequiredView(source, R.id.diet_recommend_3_layout, "field 'dietCateLayout3'");
        target.dietCateLayout4 = Utils.findRequiredView(source, R.id.diet_recommend_4_layout, "field 'dietCateLayout4'");
        target.dietCateLayout5 = Utils.findRequiredView(source, R.id.diet_recommend_5_layout, "field 'dietCateLayout5'");
        target.dietCateLayout6 = Utils.findRequiredView(source, R.id.diet_recommend_6_layout, "field 'dietCateLayout6'");
        // The custom macro inputs get one container View and one arrow ImageView each for protein,
        // carb and fat.
        target.customProteinLayout = Utils.findRequiredView(source, R.id.custom_protein_layout, "field 'customProteinLayout'");
        target.customCarbLayout = Utils.findRequiredView(source, R.id.custom_carb_layout, "field 'customCarbLayout'");
        target.customFatLayout = Utils.findRequiredView(source, R.id.custom_fat_layout, "field 'customFatLayout'");
        target.icProteinArrow = Utils.findRequiredViewAsType(source, R.id.ic_protein_arrow, "field 'icProteinArrow'", ImageView.class);
        target.icCarbArrow = Utils.findRequiredViewAsType(source, R.id.ic_carb_arrow, "field 'icCarbArrow'", ImageView.class);
        target.icFatArrow = Utils.findRequiredViewAsType(source, R.id.ic_fat_arrow, "field 'icFatArrow'", ImageView.class);
        // These last three are untyped like the other layout fields; weightWeekLayout and
        // weightMonthLayout belong to the week and month rows bound above.
        target.themeLayout = Utils.findRequiredView(source, R.id.theme_layout, "field 'themeLayout'");
        target.weightWeekLayout = Utils.findRequiredView(source, R.id.weight_week_layout, "field 'weightWeekLayout'");
        target.weightMonthLayout = Utils.findRequiredView(source, R.id.weight_month_layout, "field 'weightMonthLayout'");
    }

    /**
     * Clears the fragment's references so the view tree is no longer held through these fields; it
     * does not detach or change any view.
     */
    @Override
    public void unbind() {
        // Copied into a local so the field can be cleared at once, while the fields below are
        // still reached through the local.
        CalorieFragment target = this.target;
        // A second call throws, because the first call sets target to null just below; each
        // binding must be unbound once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the 80 fields the constructor assigns is set back to null here, in the same
        // order; a field added to the constructor needs a matching line here.
        target.activityTitle = null;
        target.activityDesc = null;
        target.activityBtn1 = null;
        target.activityBtn2 = null;
        target.activityBtn3 = null;
        target.activityBtn4 = null;
        target.activityBtn5 = null;
        target.activitySegment = null;
        target.bmrLabel = null;
        target.bmrValue = null;
        target.bmrCalorie = null;
        target.tdeeLabel = null;
        target.tdeeValue = null;
        target.tdeeCalorie = null;
        target.calorieTitle = null;
        target.weightTarget = null;
        target.weightMaintainBtn = null;
        target.weightLoseBtn = null;
        target.weightGainBtn = null;
        target.weightToDesc = null;
        target.weightWeekLabel = null;
        target.weightWeekValue = null;
        target.weightWeekUnit = null;
        target.weightMonthLabel = null;
        target.weightMonthValue = null;
        target.weightMonthUnit = null;
        target.calorieRecommendLabel = null;
        target.calorieRecommendValue = null;
        target.marcoSegment = null;
        target.dietRecommend = null;
        target.dietCustom = null;
        target.fatLabel = null;
        target.fatValue = null;
        target.fatMass = null;
        target.proteinLabel = null;
        target.proteinValue = null;
        target.proteinMass = null;
        target.carbLabel = null;
        target.carbValue = null;
        target.carbMass = null;
        target.macrosTitle = null;
        // After unbind, pieChart and every other bound field is null, so fragment code that runs
        // after unbind must check for null or not touch them.
        target.pieChart = null;
        target.icWeekArrow = null;
        target.icMonthArrow = null;
        target.weightLayout = null;
        target.dietCustomLayout = null;
        target.dietRecommendLayout = null;
        // The six diet groups are cleared in the same label, description, button and layout order
        // in which they were bound.
        target.dietLabel1 = null;
        target.dietLabel2 = null;
        target.dietLabel3 = null;
        target.dietLabel4 = null;
        target.dietLabel5 = null;
        target.dietLabel6 = null;
        target.dietDesc1 = null;
        target.dietDesc2 = null;
        target.dietDesc3 = null;
        target.dietDesc4 = null;
        target.dietDesc5 = null;
        target.dietDesc6 = null;
        target.dietBtn1 = null;
        target.dietBtn2 = null;
        target.dietBtn3 = null;
        target.dietBtn4 = null;
        target.dietBtn5 = null;
        target.dietBtn6 = null;
        target.dietCateLayout1 = null;
        target.dietCateLayout2 = null;
        target.dietCateLayout3 = null;
        target.dietCateLayout4 = null;
        target.dietCateLayout5 = null;
        target.dietCateLayout6 = null;
        target.customProteinLayout = null;
        target.customCarbLayout = null;
        target.customFatLayout = null;
        target.icProteinArrow = null;
        target.icCarbArrow = null;
        target.icFatArrow = null;
        // These three clears end the list; the views themselves are left exactly as they were in
        // the layout.
        target.themeLayout = null;
        target.weightWeekLayout = null;
        target.weightMonthLayout = null;
    }
}
