/*
 * Fills FoodPlanStartFragment's planTitle and mSlidingLayer from the inflated view and empties
 * them again on unbind; no click handlers are involved.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

/**
 * Binds planTitle and mSlidingLayer. Both views are required, so a missing id makes bind throw.
 */
public class FoodPlanStartFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind sees null and throws IllegalStateException.
   */
  private FoodPlanStartFragment target;

  @UiThread
  public FoodPlanStartFragment_ViewBinding(FoodPlanStartFragment target, View source) {
    this.target = target;

    target.planTitle = Utils.findRequiredViewAsType(source, R.id.plan_title, "field 'planTitle'", TextView.class);
    // findRequiredViewAsType also casts, so the view with the slidingLayer id must be a
    // SlidingLayer, not just present.
    target.mSlidingLayer = Utils.findRequiredViewAsType(source, R.id.slidingLayer, "field 'mSlidingLayer'", SlidingLayer.class);
  }

  /**
   * Clears both fields so the fragment stops holding views.
   */
  @Override
  @CallSuper
  public void unbind() {
    FoodPlanStartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.planTitle = null;
    target.mSlidingLayer = null;
  }
}
