/*
 * Wires a calorie-plan fragment's layout views to its fields and click handlers, and later undoes
 * that wiring. The constructor looks up each view by id in the inflated source view, assigns it to
 * the matching fragment field, and gives six views a debouncing click listener that forwards to a
 * fragment method. Those six clickable views are also kept in fields here so unbind can remove
 * their listeners. unbind clears both the fragment's fields and the listeners, and it may run only
 * once per instance.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CaloriePlanEstimateFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; a null value here marks the
     * bindings as already cleared.
     */
    private CaloriePlanEstimateFragment target;

    /**
     * Each of the six view fields keeps a clicked view only so unbind can detach its listener; the
     * fragment's own field for the same view is nulled separately.
     */
    private View viewTargetProgress;

    private View viewCaloriePlan;

    private View viewActivity;

    private View viewStartDate;

    private View viewTargetDate;

    private View viewTargetWeight;

    /**
     * Every lookup is required: if the source view lacks one of these ids, the library call throws
     * at once with the quoted description, so the layout and this list must stay in step.
     */
    public CaloriePlanEstimateFragment_ViewBinding(final CaloriePlanEstimateFragment target, View source) {
        this.target = target;

        View view;
        target.startDays = Utils.findRequiredViewAsType(source, R.id.start_days, "field 'startDays'", TextView.class);
        target.startBmi = Utils.findRequiredViewAsType(source, R.id.start_bmi, "field 'startBmi'", TextView.class);
        target.goalDays = Utils.findRequiredViewAsType(source, R.id.goal_days, "field 'goalDays'", TextView.class);
        target.goalBmi = Utils.findRequiredViewAsType(source, R.id.goal_bmi, "field 'goalBmi'", TextView.class);
        target.goalProgress = Utils.findRequiredViewAsType(source, R.id.target_progress_detail, "field 'goalProgress'", TextView.class);
        target.calDateView = Utils.findRequiredViewAsType(source, R.id.cal_reach_date, "field 'calDateView'", TextView.class);
        target.startWeightView = Utils.findRequiredViewAsType(source, R.id.start_weight_value, "field 'startWeightView'", TextView.class);
        target.goalProgressLabel = Utils.findRequiredViewAsType(source, R.id.target_progress_label, "field 'goalProgressLabel'", TextView.class);
        target.progressValueView = Utils.findRequiredViewAsType(source, R.id.target_progress_value, "field 'progressValueView'", TextView.class);
        // The progress row is stored as a plain View with no cast, since it is used here only as a
        // field and a click target.
        view = Utils.findRequiredView(source, R.id.target_progress, "field 'progressLayout' and method 'clickTargetProgress'");
        target.progressLayout = view;
        viewTargetProgress = view;
        // The debouncing listener ignores further clicks that come right after a handled one, so a
        // quick double tap does not run clickTargetProgress twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickTargetProgress();
            }
        });
        // Like the progress row, the estimate block is bound as a plain View rather than a
        // TextView.
        target.calorieEstimateView = Utils.findRequiredView(source, R.id.calorie_estimate, "field 'calorieEstimateView'");
        target.goalMainCalorieView = Utils.findRequiredViewAsType(source, R.id.cal_maintain_value, "field 'goalMainCalorieView'", TextView.class);
        target.currentCalorieView = Utils.findRequiredViewAsType(source, R.id.cal_current_value, "field 'currentCalorieView'", TextView.class);
        target.planCalorieView = Utils.findRequiredViewAsType(source, R.id.cal_reach_value, "field 'planCalorieView'", TextView.class);
        target.planCalDescView = Utils.findRequiredViewAsType(source, R.id.cal_reach_label, "field 'planCalDescView'", TextView.class);
        target.goalCalDescView = Utils.findRequiredViewAsType(source, R.id.cal_maintain_label, "field 'goalCalDescView'", TextView.class);
        target.healthWeightView = Utils.findRequiredViewAsType(source, R.id.target_weight_health, "field 'healthWeightView'", TextView.class);
        target.nutritionView = Utils.findRequiredViewAsType(source, R.id.pl_calorie_nutrition, "field 'nutritionView'", TextView.class);
        // These five views are both fragment fields and click targets, so each is looked up once and
        // cast for its field.
        view = Utils.findRequiredView(source, R.id.pl_calorie_plan_value, "field 'targetCalorieView' and method 'clickPlanCalorie'");
        // castView checks the view already found against TextView, so the same instance serves as
        // field and click target without a second lookup by id.
        target.targetCalorieView = Utils.castView(view, R.id.pl_calorie_plan_value, "field 'targetCalorieView'", TextView.class);
        viewCaloriePlan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPlanCalorie();
            }
        });
        view = Utils.findRequiredView(source, R.id.pl_activity_value, "field 'activityValueView' and method 'showActivityDialog'");
        target.activityValueView = Utils.castView(view, R.id.pl_activity_value, "field 'activityValueView'", TextView.class);
        viewActivity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showActivityDialog();
            }
        });
        view = Utils.findRequiredView(source, R.id.target_date_value, "field 'goalDateView' and method 'showDateOrDay'");
        target.goalDateView = Utils.castView(view, R.id.target_date_value, "field 'goalDateView'", TextView.class);
        viewTargetDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showDateOrDay();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_date_value, "field 'startDateView' and method 'clickStartDate'");
        target.startDateView = Utils.castView(view, R.id.start_date_value, "field 'startDateView'", TextView.class);
        viewStartDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickStartDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.target_weight_value, "field 'goalWeightView' and method 'showTargetWeightDialog'");
        target.goalWeightView = Utils.castView(view, R.id.target_weight_value, "field 'goalWeightView'", TextView.class);
        viewTargetWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showTargetWeightDialog();
            }
        });
    }

    /**
     * Resets every fragment field the constructor set, then detaches the six click listeners so
     * those views stop calling into the fragment.
     */
    @Override
    public void unbind() {
        CaloriePlanEstimateFragment target = this.target;
        // A second call finds target null and throws; target is cleared before any field is
        // touched, so that check holds from here on.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.startDays = null;
        target.startBmi = null;
        target.activityValueView = null;
        target.goalDays = null;
        target.goalBmi = null;
        target.goalProgress = null;
        target.calDateView = null;
        target.startDateView = null;
        target.startWeightView = null;
        target.goalDateView = null;
        target.goalWeightView = null;
        target.goalProgressLabel = null;
        target.progressValueView = null;
        target.progressLayout = null;
        target.calorieEstimateView = null;
        target.targetCalorieView = null;
        target.goalMainCalorieView = null;
        target.currentCalorieView = null;
        target.planCalorieView = null;
        target.planCalDescView = null;
        target.goalCalDescView = null;
        target.healthWeightView = null;
        target.nutritionView = null;

        // Each listener is removed through the view stored in this class, because the fragment's
        // matching field was already set to null above.
        viewTargetProgress.setOnClickListener(null);
        viewTargetProgress = null;
        viewCaloriePlan.setOnClickListener(null);
        viewCaloriePlan = null;
        viewActivity.setOnClickListener(null);
        viewActivity = null;
        viewTargetDate.setOnClickListener(null);
        viewTargetDate = null;
        viewStartDate.setOnClickListener(null);
        viewStartDate = null;
        viewTargetWeight.setOnClickListener(null);
        viewTargetWeight = null;
    }
}
