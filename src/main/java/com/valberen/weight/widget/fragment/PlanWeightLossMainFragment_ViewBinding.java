/*
 * Finds the fragment's required action view, casts it into actionButton and sends its clicks to
 * clickAction through a debouncing listener. unbind reverses both steps: it clears the field and
 * the listener, and drops the target so that a second call throws IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;

public class PlanWeightLossMainFragment_ViewBinding implements Unbinder {
  private PlanWeightLossMainFragment target;

  private View actionView;

  public PlanWeightLossMainFragment_ViewBinding(final PlanWeightLossMainFragment target,
      final View source) {
    this.target = target;

    final View view;
    view = Utils.findRequiredView(source, R.id.action, "field 'actionButton' and method 'clickAction'");
    target.actionButton = Utils.castView(view, R.id.action, "field 'actionButton'", FloatingActionButton.class);
    actionView = view;
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled, so a double tap cannot run clickAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(final View v) {
        target.clickAction();
      }
    });
  }

  @Override
  public void unbind() {
    final PlanWeightLossMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton = null;

    // The listener is removed so the view no longer holds a path back to the fragment after
    // unbinding.
    actionView.setOnClickListener(null);
    actionView = null;
  }
}
