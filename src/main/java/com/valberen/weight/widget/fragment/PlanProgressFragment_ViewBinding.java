/*
 * Looks up the fragment's two line labels, chart container and container view in the inflated
 * source view and assigns them to its fields, then nulls all four on unbind.
 */
package com.valberen.weight.widget.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class PlanProgressFragment_ViewBinding implements Unbinder {
  private PlanProgressFragment target;

  @UiThread
  public PlanProgressFragment_ViewBinding(PlanProgressFragment target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when its id is absent or, for
    // the typed lookups, when the view has another type.
    target.actualLabel = Utils.findRequiredViewAsType(source, R.id.line_actual, "field 'actualLabel'", TextView.class);
    target.planLabel = Utils.findRequiredViewAsType(source, R.id.line_plan, "field 'planLabel'", TextView.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_layout, "field 'chartContainer'", LinearLayout.class);
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanProgressFragment target = this.target;
    // Clearing target before the fields makes any second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actualLabel = null;
    target.planLabel = null;
    target.chartContainer = null;
    target.containerView = null;
  }
}
