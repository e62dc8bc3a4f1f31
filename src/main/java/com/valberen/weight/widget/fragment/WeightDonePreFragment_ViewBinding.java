/*
 * Copies the seven views of the forecast layout into WeightDonePreFragment's fields, and unbind
 * sets them back to null. No listeners are bound here; the continue row is wired in the fragment
 * itself.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * The fields must be assigned before the fragment touches them, which is why ButterKnife.bind runs
 * before loadWeightStats.
 */
public class WeightDonePreFragment_ViewBinding implements Unbinder {
  private WeightDonePreFragment target;

  public WeightDonePreFragment_ViewBinding(WeightDonePreFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView. A layout
    // change shows up at bind time, not later.
    target.preWeek1Text = Utils.findRequiredViewAsType(source, R.id.pre_week_1_value, "field 'preWeek1Text'", TextView.class);
    target.preWeek1Date = Utils.findRequiredViewAsType(source, R.id.pre_week_1_date, "field 'preWeek1Date'", TextView.class);
    target.preWeek2Text = Utils.findRequiredViewAsType(source, R.id.pre_week_2_value, "field 'preWeek2Text'", TextView.class);
    target.preWeek2Date = Utils.findRequiredViewAsType(source, R.id.pre_week_2_date, "field 'preWeek2Date'", TextView.class);
    target.preMonth1Text = Utils.findRequiredViewAsType(source, R.id.pre_month_1_value, "field 'preMonth1Text'", TextView.class);
    target.preMonth1Date = Utils.findRequiredViewAsType(source, R.id.pre_month_1_date, "field 'preMonth1Date'", TextView.class);
    // preLayout is looked up without a type check, so any View is accepted.
    target.preLayout = Utils.findRequiredView(source, R.id.pre_weight_layout, "field 'preLayout'");
  }

  @Override
  public void unbind() {
    WeightDonePreFragment target = this.target;
    // A second unbind throws rather than running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preWeek1Text = null;
    target.preWeek1Date = null;
    target.preWeek2Text = null;
    target.preWeek2Date = null;
    target.preMonth1Text = null;
    target.preMonth1Date = null;
    target.preLayout = null;
  }
}
