/*
 * Binds FoodPlanListFragment's scrollView and floating add button and routes the button's
 * debounced clicks to showPlanCreationDialog. unbind reverses this once and throws if called
 * again.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;

public class FoodPlanListFragment_ViewBinding implements Unbinder {
  private FoodPlanListFragment target;

  /**
   * The btn_float_add view, kept so unbind can clear its listener after the fragment's
   * actionButton field is nulled.
   */
  private View addButton;

  public FoodPlanListFragment_ViewBinding(final FoodPlanListFragment target, View source) {
    this.target = target;

    View view;
    target.scollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scollView'", ScrollView.class);
    // One lookup serves both the actionButton field and the click handler; castView then checks
    // that the view is a FloatingActionButton.
    view = Utils.findRequiredView(source, R.id.btn_float_add, "field 'actionButton' and method 'showPlanCreationDialog'");
    target.actionButton = Utils.castView(view, R.id.btn_float_add, "field 'actionButton'", FloatingActionButton.class);
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlanCreationDialog();
      }
    });
  }

  @Override
  public void unbind() {
    FoodPlanListFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scollView = null;
    target.actionButton = null;

    addButton.setOnClickListener(null);
    addButton = null;
  }
}
