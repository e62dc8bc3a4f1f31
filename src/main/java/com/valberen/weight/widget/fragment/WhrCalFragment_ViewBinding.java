/*
 * Connects WhrCalFragment's views and click handlers for ButterKnife. The constructor looks up
 * each required view in source, assigns it to the fragment's package-private fields, and attaches
 * debouncing listeners that call clickDone, clickWaist and clickHip. It keeps its own references
 * to the three clickable views so unbind can remove their listeners after clearing the fragment's
 * fields. Calling unbind a second time throws IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class WhrCalFragment_ViewBinding implements Unbinder {
  private WhrCalFragment target;

  private View doneLayout;

  private View waistLayout;

  private View hipLayout;

  public WhrCalFragment_ViewBinding(final WhrCalFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the description string names the
    // field in the error message.
    target.whrView = Utils.findRequiredViewAsType(source, R.id.whr_value, "field 'whrView'", TextView.class);
    target.waistValueView = Utils.findRequiredViewAsType(source, R.id.waist_value, "field 'waistValueView'", TextView.class);
    target.hipValueView = Utils.findRequiredViewAsType(source, R.id.hip_value, "field 'hipValueView'", TextView.class);
    target.waistUnitView = Utils.findRequiredViewAsType(source, R.id.waist_unit, "field 'waistUnitView'", TextView.class);
    target.hipUnitView = Utils.findRequiredViewAsType(source, R.id.hip_unit, "field 'hipUnitView'", TextView.class);
    View view;
    // done_layout is both the btnDone field and the clickDone target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    doneLayout = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not call clickDone
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.waist_layout, "method 'clickWaist'");
    waistLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWaist();
      }
    });
    view = Utils.findRequiredView(source, R.id.hip_layout, "method 'clickHip'");
    hipLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHip();
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local so the field can be cleared first while the old target is still
    // used below.
    WhrCalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.whrView = null;
    target.waistValueView = null;
    target.hipValueView = null;
    target.waistUnitView = null;
    target.hipUnitView = null;
    target.btnDone = null;

    // Removing the listeners releases the references that the anonymous listeners hold to the old
    // target.
    doneLayout.setOnClickListener(null);
    doneLayout = null;
    waistLayout.setOnClickListener(null);
    waistLayout = null;
    hipLayout.setOnClickListener(null);
    hipLayout = null;
  }
}
