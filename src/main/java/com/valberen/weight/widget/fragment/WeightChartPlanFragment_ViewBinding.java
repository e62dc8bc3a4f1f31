/*
 * Fills WeightChartPlanFragment's four view fields from its layout when the fragment binds,
 * throwing IllegalStateException if an id is missing or has the wrong type, and sets them back to
 * null on unbind. No listeners are attached, so unbind only has fields to clear; calling it a
 * second time throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class WeightChartPlanFragment_ViewBinding implements Unbinder {
  private WeightChartPlanFragment target;

  public WeightChartPlanFragment_ViewBinding(WeightChartPlanFragment target, View source) {
    this.target = target;

    target.actualLabel = Utils.findRequiredViewAsType(source, R.id.line_actual, "field 'actualLabel'", TextView.class);
    target.planLabel = Utils.findRequiredViewAsType(source, R.id.line_plan, "field 'planLabel'", TextView.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartContainer'", LinearLayout.class);
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
  }

  @Override
  public void unbind() {
    WeightChartPlanFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actualLabel = null;
    target.planLabel = null;
    target.chartContainer = null;
    target.containerView = null;
  }
}
