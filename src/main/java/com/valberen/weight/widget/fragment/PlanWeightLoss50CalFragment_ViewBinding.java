/*
 * Connects PlanWeightLoss50CalFragment's five TextView fields and three click handlers to its
 * inflated layout, and undoes the connection in unbind. Every lookup is required, so a missing id
 * or a view that is not a TextView fails at construction with an IllegalStateException naming the
 * field or method. Clicks on start, pl_start_weight and pl_activity pass through debouncing
 * listeners to startPlan, clickStartWeight and showActivityDialog.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class PlanWeightLoss50CalFragment_ViewBinding implements Unbinder {
  private PlanWeightLoss50CalFragment target;

  /**
   * These clickable views have no fragment field, so these references are the only way unbind can
   * reach them.
   */
  private View startPlanClickView;

  private View startWeightClickView;

  private View activityClickView;

  public PlanWeightLoss50CalFragment_ViewBinding(final PlanWeightLoss50CalFragment target,
      View source) {
    this.target = target;

    View view;
    target.activityValueView = Utils.findRequiredViewAsType(source, R.id.pl_activity_value, "field 'activityValueView'", TextView.class);
    target.startWeightView = Utils.findRequiredViewAsType(source, R.id.pl_start_weight_value, "field 'startWeightView'", TextView.class);
    target.startDateView = Utils.findRequiredViewAsType(source, R.id.pl_date_start_value, "field 'startDateView'", TextView.class);
    target.endDateView = Utils.findRequiredViewAsType(source, R.id.pl_date_end_value, "field 'endDateView'", TextView.class);
    target.endWeightView = Utils.findRequiredViewAsType(source, R.id.pl_goal_weight_value, "field 'endWeightView'", TextView.class);
    // Only the click handler needs this view, so it is stored here and not in the fragment.
    view = Utils.findRequiredView(source, R.id.start, "method 'startPlan'");
    startPlanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.pl_start_weight, "method 'clickStartWeight'");
    startWeightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStartWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.pl_activity, "method 'showActivityDialog'");
    activityClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showActivityDialog();
      }
    });
  }

  @Override
  public void unbind() {
    PlanWeightLoss50CalFragment target = this.target;
    // Throws on a second call, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activityValueView = null;
    target.startWeightView = null;
    target.startDateView = null;
    target.endDateView = null;
    target.endWeightView = null;

    // The anonymous listeners capture target; detaching them stops the views from calling the
    // fragment after unbind.
    startPlanClickView.setOnClickListener(null);
    startPlanClickView = null;
    startWeightClickView.setOnClickListener(null);
    startWeightClickView = null;
    activityClickView.setOnClickListener(null);
    activityClickView = null;
  }
}
