package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds the fragment's view fields and attaches its click handlers. Ids bound only for clicks
 * (pl_activity, start_date, target_date, target_weight, plan_calories) get no field.
 */
public class CaloriePlanCreateFragment$$ViewInjector<T extends CaloriePlanCreateFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view missing from the layout raises an exception whose message includes the
    // description string, for example "field 'startDateLabel'".
    view = finder.findRequiredView(source, R.id.start_date_label, "field 'startDateLabel'");
    // castView checks the view type, so a layout id whose view has the wrong class fails here
    // rather than at first use.
    target.startDateLabel = finder.castView(view, R.id.start_date_label, "field 'startDateLabel'");
    view = finder.findRequiredView(source, R.id.start_date_value, "field 'startDateValue'");
    target.startDateValue = finder.castView(view, R.id.start_date_value, "field 'startDateValue'");
    view = finder.findRequiredView(source, R.id.start_weight_label, "field 'startWeightLabel'");
    target.startWeightLabel = finder.castView(view, R.id.start_weight_label, "field 'startWeightLabel'");
    view = finder.findRequiredView(source, R.id.start_weight_value, "field 'startWeightValue'");
    target.startWeightValue = finder.castView(view, R.id.start_weight_value, "field 'startWeightValue'");
    view = finder.findRequiredView(source, R.id.target_date_label, "field 'targetDateLabel'");
    target.targetDateLabel = finder.castView(view, R.id.target_date_label, "field 'targetDateLabel'");
    view = finder.findRequiredView(source, R.id.target_date_value, "field 'targetDateValue'");
    target.targetDateValue = finder.castView(view, R.id.target_date_value, "field 'targetDateValue'");
    view = finder.findRequiredView(source, R.id.target_weight_label, "field 'targetWeightLabel'");
    target.targetWeightLabel = finder.castView(view, R.id.target_weight_label, "field 'targetWeightLabel'");
    view = finder.findRequiredView(source, R.id.target_weight_value, "field 'targetWeightValue'");
    target.targetWeightValue = finder.castView(view, R.id.target_weight_value, "field 'targetWeightValue'");
    view = finder.findRequiredView(source, R.id.pl_activity_label, "field 'activityLabel'");
    target.activityLabel = finder.castView(view, R.id.pl_activity_label, "field 'activityLabel'");
    view = finder.findRequiredView(source, R.id.pl_activity_value, "field 'activityValue'");
    target.activityValue = finder.castView(view, R.id.pl_activity_value, "field 'activityValue'");
    view = finder.findRequiredView(source, R.id.goal_title, "field 'goalLabel'");
    target.goalLabel = finder.castView(view, R.id.goal_title, "field 'goalLabel'");
    view = finder.findRequiredView(source, R.id.goal_value, "field 'targetCalories'");
    target.targetCalories = finder.castView(view, R.id.goal_value, "field 'targetCalories'");
    view = finder.findRequiredView(source, R.id.goal_detail, "field 'goalRecommendValue'");
    target.goalRecommendValue = finder.castView(view, R.id.goal_detail, "field 'goalRecommendValue'");
    view = finder.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'clickCreateBtn'");
    target.btnCreate = finder.castView(view, R.id.btn_create, "field 'btnCreate'");
    // The debouncing listener drops a second click posted before the first is handled, so a double
    // tap does not run create, delete or save twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickCreateBtn();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'clickBtnDelete'");
    target.btnDelete = finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickBtnDelete();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickBtnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickBtnSave();
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'detailView'");
    target.detailView = view;
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.start_weight, "field 'startWeightView' and method 'clickStartWeight'");
    // The fragment disables this view when the start weight is locked. A disabled view delivers no
    // clicks, and clickStartWeight repeats the check.
    target.startWeightView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickStartWeight();
        }
      });
    view = finder.findRequiredView(source, R.id.img_start_weight, "field 'startWeightImage'");
    target.startWeightImage = view;
    view = finder.findRequiredView(source, R.id.pl_activity, "method 'clickActivity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickActivity();
        }
      });
    view = finder.findRequiredView(source, R.id.start_date, "method 'clickStartDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickStartDate();
        }
      });
    view = finder.findRequiredView(source, R.id.target_date, "method 'clickTargetDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickTargetDate();
        }
      });
    view = finder.findRequiredView(source, R.id.target_weight, "method 'clickTargetWeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickTargetWeight();
        }
      });
    view = finder.findRequiredView(source, R.id.plan_calories, "method 'clickPlanCalories'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickPlanCalories();
        }
      });
  }

  /**
   * Clears only the fields; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.startDateLabel = null;
    target.startDateValue = null;
    target.startWeightLabel = null;
    target.startWeightValue = null;
    target.targetDateLabel = null;
    target.targetDateValue = null;
    target.targetWeightLabel = null;
    target.targetWeightValue = null;
    target.activityLabel = null;
    target.activityValue = null;
    target.goalLabel = null;
    target.targetCalories = null;
    target.goalRecommendValue = null;
    target.btnCreate = null;
    target.btnDelete = null;
    target.btnSave = null;
    target.detailView = null;
    target.emptyView = null;
    target.startWeightView = null;
    target.startWeightImage = null;
  }
}
