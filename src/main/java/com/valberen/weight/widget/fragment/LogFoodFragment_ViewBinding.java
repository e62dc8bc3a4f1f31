/*
 * Binds LogFoodFragment's annotated view fields from the inflated layout and routes add_layout
 * clicks to clickAdd through a debouncing listener. unbind nulls the fields and detaches the
 * listener, and it may run only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class LogFoodFragment_ViewBinding implements Unbinder {
  private LogFoodFragment target;

  /**
   * Kept so unbind can detach the click listener after the target's addView field has been
   * cleared.
   */
  private View addLayoutView;

  public LogFoodFragment_ViewBinding(final LogFoodFragment target, View source) {
    this.target = target;

    target.foodList = Utils.findRequiredViewAsType(source, R.id.food_list, "field 'foodList'", ExpandableHeightListView.class);
    target.foodTotalView = Utils.findRequiredViewAsType(source, R.id.food_cal, "field 'foodTotalView'", TextView.class);
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.food_title, "field 'foodTitleView'", TextView.class);
    // findRequiredView throws if the id is absent, naming the field and method in the message.
    View view = Utils.findRequiredView(source, R.id.add_layout, "field 'addView' and method 'clickAdd'");
    target.addView = view;
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAdd();
      }
    });
  }

  @Override
  public void unbind() {
    LogFoodFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodList = null;
    target.foodTotalView = null;
    target.foodTitleView = null;
    target.addView = null;

    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
  }
}
