package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

/**
 * Binds planTitle and mSlidingLayer. Both views are required, so a missing id makes inject throw.
 */
public class FoodPlanStartFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.FoodPlanStartFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.plan_title, "field 'planTitle'");
    target.planTitle = (TextView) finder.castView(view, R.id.plan_title, "field 'planTitle'");
    view = finder.findRequiredView(source, R.id.slidingLayer, "field 'mSlidingLayer'");
    target.mSlidingLayer = (SlidingLayer) finder.castView(view, R.id.slidingLayer, "field 'mSlidingLayer'");
  }

  /**
   * Clears both fields so the fragment stops holding views.
   */
  @Override public void reset(T target) {
    target.planTitle = null;
    target.mSlidingLayer = null;
  }
}
