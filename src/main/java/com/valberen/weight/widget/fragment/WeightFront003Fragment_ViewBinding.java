/*
 * Binds a WeightFront003Fragment's view fields to views looked up in the given source hierarchy
 * and routes debounced taps on the add button to its clickAdd method. Construction must come
 * first; unbind then clears everything it set, and it can run only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.fitchart.FitChart;

public class WeightFront003Fragment_ViewBinding implements Unbinder {
  private WeightFront003Fragment target;

  /**
   * Kept only so unbind can detach the click listener that the constructor installed.
   */
  private View addButton;

  public WeightFront003Fragment_ViewBinding(final WeightFront003Fragment target, View source) {
    this.target = target;

    View view;
    target.valueToday = Utils.findRequiredViewAsType(source, R.id.value_today, "field 'valueToday'", TextView.class);
    target.changeTotal = Utils.findRequiredViewAsType(source, R.id.change_total, "field 'changeTotal'", TextView.class);
    target.toGoalValue = Utils.findRequiredViewAsType(source, R.id.value_to_goal, "field 'toGoalValue'", TextView.class);
    target.valuePrg = Utils.findRequiredViewAsType(source, R.id.prg_value, "field 'valuePrg'", TextView.class);
    target.fitChart = Utils.findRequiredViewAsType(source, R.id.fitChart, "field 'fitChart'", FitChart.class);
    // A plain View lookup is enough here because the button is only used for its click listener
    // and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickAdd'");
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    WeightFront003Fragment target = this.target;
    // A cleared target marks an earlier unbind, so a second call throws instead of touching the
    // already-nulled references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueToday = null;
    target.changeTotal = null;
    target.toGoalValue = null;
    target.valuePrg = null;
    target.fitChart = null;

    addButton.setOnClickListener(null);
    addButton = null;
  }
}
