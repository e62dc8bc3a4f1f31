/*
 * Wires ScaleSyncMainFragment's three sync views to its click methods through debouncing
 * listeners, and removes them again in unbind(). Each view is looked up with findRequiredView,
 * which throws IllegalStateException if the id is absent from source. unbind() may run once;
 * afterwards target is null and a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class ScaleSyncMainFragment_ViewBinding implements Unbinder {
  private ScaleSyncMainFragment target;

  private View viewFit;

  private View viewWithings;

  private View viewFitbit;

  public ScaleSyncMainFragment_ViewBinding(final ScaleSyncMainFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fit, "method 'clickGoogle'");
    viewFit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoogle();
      }
    });
    view = Utils.findRequiredView(source, R.id.withings, "method 'clickWithings'");
    viewWithings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWithings();
      }
    });
    view = Utils.findRequiredView(source, R.id.fitbit, "method 'clickFitbit'");
    viewFitbit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFitbit();
      }
    });
  }

  @Override
  public void unbind() {
    // The constructor sets no fragment fields, so there is nothing to clear on the fragment and
    // the guard tests the field directly without a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener also drops the fragment reference that the anonymous listener
    // captured.
    viewFit.setOnClickListener(null);
    viewFit = null;
    viewWithings.setOnClickListener(null);
    viewWithings = null;
    viewFitbit.setOnClickListener(null);
    viewFitbit = null;
  }
}
