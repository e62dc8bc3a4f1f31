/*
 * Connects four clickable views in a fragment's layout to fragment methods and later disconnects
 * them. The constructor finds each required view under the source view, keeps it in a field and
 * gives it a debouncing click listener that calls one fragment method; unbind then clears the
 * target and every listener, and may run only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CalendarWeekPlanFragment_ViewBinding implements Unbinder {
  private CalendarWeekPlanFragment target;

  private View viewPeriod;

  private View viewDateLeft;

  private View viewDateRight;

  private View viewDateLayout;

  public CalendarWeekPlanFragment_ViewBinding(final CalendarWeekPlanFragment target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout lacks this id; the quoted method name labels that error.
    view = Utils.findRequiredView(source, R.id.period, "method 'clickPeriod'");
    viewPeriod = view;
    // The debouncing listener drops further clicks until the current one is handled, so a rapid
    // double tap calls clickPeriod once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPeriod();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_pre, "method 'clickDatePre'");
    viewDateLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_date_next, "method 'clickDateNext'");
    viewDateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickDateNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_date, "method 'showDateDialog'");
    viewDateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDateDialog();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks bindings already released, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its captured fragment reference, so views outliving the
    // fragment don't hold it.
    viewPeriod.setOnClickListener(null);
    viewPeriod = null;
    viewDateLeft.setOnClickListener(null);
    viewDateLeft = null;
    viewDateRight.setOnClickListener(null);
    viewDateRight = null;
    viewDateLayout.setOnClickListener(null);
    viewDateLayout = null;
  }
}
