/*
 * Connects CaloriePlanCreateFragment to its inflated layout. The constructor looks up each id in
 * the source view, fills the fragment's view fields, and puts a click listener on each clickable
 * view that calls the matching fragment method. Every view given a listener is also kept here so
 * unbind can detach it. Construction runs on the UI thread once the layout exists. unbind nulls
 * the fragment's fields and removes the listeners, and may be called only once, since a second
 * call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds the fragment's view fields and attaches its click handlers. Ids bound only for clicks
 * (pl_activity, start_date, target_date, target_weight, plan_calories) get no field.
 */
public class CaloriePlanCreateFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind clears it, and a null here is how a repeated unbind is detected.
   */
  private CaloriePlanCreateFragment target;

  /**
   * Each view that gets a listener is kept only so unbind can detach it; for the click-only ids
   * these are the sole references this binding holds.
   */
  private View viewBtnCreate;

  private View viewBtnDelete;

  private View viewBtnSave;

  private View viewStartWeight;

  private View viewPlActivity;

  private View viewStartDate;

  private View viewTargetDate;

  private View viewTargetWeight;

  private View viewPlanCalories;

  @UiThread
  public CaloriePlanCreateFragment_ViewBinding(final CaloriePlanCreateFragment target, View source) {
    this.target = target;

    View view;
    // A required view missing from the layout raises an exception whose message includes the
    // description string, for example "field 'startDateLabel'".
    // The as-type lookups check the view type, so a layout id whose view has the wrong class fails here
    // rather than at first use.
    target.startDateLabel = Utils.findRequiredViewAsType(source, R.id.start_date_label, "field 'startDateLabel'", TextView.class);
    target.startDateValue = Utils.findRequiredViewAsType(source, R.id.start_date_value, "field 'startDateValue'", TextView.class);
    target.startWeightLabel = Utils.findRequiredViewAsType(source, R.id.start_weight_label, "field 'startWeightLabel'", TextView.class);
    target.startWeightValue = Utils.findRequiredViewAsType(source, R.id.start_weight_value, "field 'startWeightValue'", TextView.class);
    target.targetDateLabel = Utils.findRequiredViewAsType(source, R.id.target_date_label, "field 'targetDateLabel'", TextView.class);
    target.targetDateValue = Utils.findRequiredViewAsType(source, R.id.target_date_value, "field 'targetDateValue'", TextView.class);
    target.targetWeightLabel = Utils.findRequiredViewAsType(source, R.id.target_weight_label, "field 'targetWeightLabel'", TextView.class);
    target.targetWeightValue = Utils.findRequiredViewAsType(source, R.id.target_weight_value, "field 'targetWeightValue'", TextView.class);
    target.activityLabel = Utils.findRequiredViewAsType(source, R.id.pl_activity_label, "field 'activityLabel'", TextView.class);
    target.activityValue = Utils.findRequiredViewAsType(source, R.id.pl_activity_value, "field 'activityValue'", TextView.class);
    target.goalLabel = Utils.findRequiredViewAsType(source, R.id.goal_title, "field 'goalLabel'", TextView.class);
    target.targetCalories = Utils.findRequiredViewAsType(source, R.id.goal_value, "field 'targetCalories'", TextView.class);
    target.goalRecommendValue = Utils.findRequiredViewAsType(source, R.id.goal_detail, "field 'goalRecommendValue'", TextView.class);
    // A view that is both a field and a click target is looked up once as a plain View, with a
    // description naming both uses. castView then casts it to Button and fails here if the view is
    // another type.
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'clickCreateBtn'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    viewBtnCreate = view;
    // The debouncing listener drops a second click posted before the first is handled, so a double
    // tap does not run create, delete or save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener calls the final constructor parameter, not this.target, so it would still
        // reach the fragment after unbind if left in place; unbind removes it for that reason.
        target.clickCreateBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'clickBtnDelete'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickBtnSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    viewBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnSave();
      }
    });
    // Plain View fields take the lookup result with no cast.
    target.detailView = Utils.findRequiredView(source, R.id.scrollView, "field 'detailView'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    // The start weight row is a plain View, so it is stored without castView.
    view = Utils.findRequiredView(source, R.id.start_weight, "field 'startWeightView' and method 'clickStartWeight'");
    // The fragment disables this view when the start weight is locked. A disabled view delivers no
    // clicks, and clickStartWeight repeats the check.
    target.startWeightView = view;
    viewStartWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartWeight();
      }
    });
    // This image is bound as a field only and gets no listener.
    target.startWeightImage = Utils.findRequiredView(source, R.id.img_start_weight, "field 'startWeightImage'");
    // Click-only ids: the view is looked up just to attach a listener, and the reference lives
    // only in this binding.
    view = Utils.findRequiredView(source, R.id.pl_activity, "method 'clickActivity'");
    viewPlActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date, "method 'clickStartDate'");
    viewStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_date, "method 'clickTargetDate'");
    viewTargetDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTargetDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_weight, "method 'clickTargetWeight'");
    viewTargetWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTargetWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_calories, "method 'clickPlanCalories'");
    viewPlanCalories = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlanCalories();
      }
    });
  }

  /**
   * Clears the fields and takes the click listeners off the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before anything else, so a second call finds null
    // and throws instead of clearing twice.
    CaloriePlanCreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the old view hierarchy.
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

    // These nine fields are never null here because the constructor either sets them all or
    // throws. Removing each listener drops the view's link to the fragment, so a click on a
    // still-attached view no longer reaches it.
    viewBtnCreate.setOnClickListener(null);
    viewBtnCreate = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewStartWeight.setOnClickListener(null);
    viewStartWeight = null;
    viewPlActivity.setOnClickListener(null);
    viewPlActivity = null;
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewTargetDate.setOnClickListener(null);
    viewTargetDate = null;
    viewTargetWeight.setOnClickListener(null);
    viewTargetWeight = null;
    viewPlanCalories.setOnClickListener(null);
    viewPlanCalories = null;
  }
}
