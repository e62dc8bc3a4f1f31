/*
 * Binds the btn_do view into the fragment's actionBtn field as a Button and routes its debounced
 * clicks to clickButton. unbind clears the field and the listener, and throws
 * IllegalStateException if it is called a second time.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FoodPlanDetailFragment_ViewBinding implements Unbinder {
  private FoodPlanDetailFragment target;

  private View viewBtnDo;

  public FoodPlanDetailFragment_ViewBinding(final FoodPlanDetailFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_do, "field 'actionBtn' and method 'clickButton'");
    // castView throws if the view under btn_do is not a Button.
    target.actionBtn = Utils.castView(view, R.id.btn_do, "field 'actionBtn'", Button.class);
    viewBtnDo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickButton();
      }
    });
  }

  @Override
  public void unbind() {
    FoodPlanDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBtn = null;

    viewBtnDo.setOnClickListener(null);
    viewBtnDo = null;
  }
}
