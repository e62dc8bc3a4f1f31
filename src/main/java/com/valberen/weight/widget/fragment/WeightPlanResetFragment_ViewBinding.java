/*
 * Connects WeightPlanResetFragment's view fields and click handlers to views found in the inflated
 * layout, and undoes this in unbind. Each view is looked up as required, so a missing id fails at
 * binding time with the message naming the field or method. Each click is routed through a
 * DebouncingOnClickListener, which drops a click that comes right after another, before it calls
 * the fragment method. Clickable views are kept in fields only so that unbind can remove their
 * listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class WeightPlanResetFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; it is set to null there, which also marks the bindings as cleared.
   */
  private WeightPlanResetFragment target;

  private View viewTargetProgress;

  private View viewTargetDate;

  private View viewStartDate;

  private View viewStartWeight;

  private View viewSave;

  private View viewCancel;

  private View viewTargetWeight;

  /**
   * Assigns the twelve view fields first, then attaches the seven click listeners; the same local
   * view variable is reused for each click target.
   */
  public WeightPlanResetFragment_ViewBinding(final WeightPlanResetFragment target, View source) {
    this.target = target;

    View view;
    target.startDays = Utils.findRequiredViewAsType(source, R.id.start_days, "field 'startDays'", TextView.class);
    target.startBmi = Utils.findRequiredViewAsType(source, R.id.start_bmi, "field 'startBmi'", TextView.class);
    target.goalDays = Utils.findRequiredViewAsType(source, R.id.goal_days, "field 'goalDays'", TextView.class);
    target.goalBmi = Utils.findRequiredViewAsType(source, R.id.goal_bmi, "field 'goalBmi'", TextView.class);
    target.goalProgress = Utils.findRequiredViewAsType(source, R.id.target_progress_detail, "field 'goalProgress'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.start_date_value, "field 'startDateView'", TextView.class);
    target.startWeightView = Utils.findRequiredViewAsType(source, R.id.start_weight_value, "field 'startWeightView'", TextView.class);
    target.goalDateView = Utils.findRequiredViewAsType(source, R.id.target_date_value, "field 'goalDateView'", TextView.class);
    target.goalWeightView = Utils.findRequiredViewAsType(source, R.id.target_weight_value, "field 'goalWeightView'", TextView.class);
    target.goalProgressLabel = Utils.findRequiredViewAsType(source, R.id.target_progress_label, "field 'goalProgressLabel'", TextView.class);
    target.progressValueView = Utils.findRequiredViewAsType(source, R.id.target_progress_value, "field 'progressValueView'", TextView.class);
    // target_progress is both the progressLayout field and the click target for
    // clickTargetProgress.
    view = Utils.findRequiredView(source, R.id.target_progress, "field 'progressLayout' and method 'clickTargetProgress'");
    target.progressLayout = view;
    viewTargetProgress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTargetProgress();
      }
    });
    // The remaining click targets are not stored in the fragment, only here so their listeners can
    // be cleared.
    view = Utils.findRequiredView(source, R.id.target_date, "method 'showDateOrDay'");
    viewTargetDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateOrDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_date, "method 'clickStartDate'");
    viewStartDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.start_weight, "method 'clickStartWeight'");
    viewStartWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.target_weight, "method 'showTargetWeightDialog'");
    viewTargetWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showTargetWeightDialog();
      }
    });
  }

  /**
   * Nulls every fragment view field and detaches every listener, so the views no longer point back
   * to the fragment.
   */
  @Override
  public void unbind() {
    WeightPlanResetFragment target = this.target;
    // A second call fails, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startDays = null;
    target.startBmi = null;
    target.goalDays = null;
    target.goalBmi = null;
    target.goalProgress = null;
    target.startDateView = null;
    target.startWeightView = null;
    target.goalDateView = null;
    target.goalWeightView = null;
    target.goalProgressLabel = null;
    target.progressValueView = null;
    target.progressLayout = null;

    viewTargetProgress.setOnClickListener(null);
    viewTargetProgress = null;
    viewTargetDate.setOnClickListener(null);
    viewTargetDate = null;
    viewStartDate.setOnClickListener(null);
    viewStartDate = null;
    viewStartWeight.setOnClickListener(null);
    viewStartWeight = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewTargetWeight.setOnClickListener(null);
    viewTargetWeight = null;
  }
}
