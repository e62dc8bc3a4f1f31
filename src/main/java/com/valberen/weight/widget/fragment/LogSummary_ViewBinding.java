/*
 * Connects a LogSummary to its inflated layout: it fills the seven summary text fields by id and
 * wires four clickable views to the date and budget handlers. The constructor must run before the
 * fragment's handlers use those fields. unbind undoes it once, clearing fields and listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class LogSummary_ViewBinding implements Unbinder {
  private LogSummary target;

  private View dateLeftView;

  private View dateRightView;

  private View dateButtonView;

  private View budgetLayoutView;

  /**
   * Each lookup is required, so a layout missing one of these ids fails here rather than leaving a
   * null field.
   */
  public LogSummary_ViewBinding(final LogSummary target, View source) {
    this.target = target;

    View view;
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
    target.budgetText = Utils.findRequiredViewAsType(source, R.id.ls_budget_value, "field 'budgetText'", TextView.class);
    target.budgetSetText = Utils.findRequiredViewAsType(source, R.id.ls_budget_setup, "field 'budgetSetText'", TextView.class);
    target.foodText = Utils.findRequiredViewAsType(source, R.id.ls_food_value, "field 'foodText'", TextView.class);
    target.exerciseText = Utils.findRequiredViewAsType(source, R.id.ls_exercise_value, "field 'exerciseText'", TextView.class);
    target.netText = Utils.findRequiredViewAsType(source, R.id.ls_net_value, "field 'netText'", TextView.class);
    target.underText = Utils.findRequiredViewAsType(source, R.id.ls_under_value, "field 'underText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_left, "method 'preDate'");
    dateLeftView = view;
    // Each handler goes through a debouncing listener, so a quick second tap does not, for
    // example, step two days at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.preDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'nextDate'");
    dateRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_btn, "method 'showDateDialog'");
    dateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ls_budget_layout, "method 'showDialogGoal'");
    budgetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogGoal();
      }
    });
  }

  /**
   * Clears every bound field and click listener so the views no longer reach the fragment; calling
   * it a second time throws.
   */
  @Override
  public void unbind() {
    LogSummary target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.dateView = null;
    target.budgetText = null;
    target.budgetSetText = null;
    target.foodText = null;
    target.exerciseText = null;
    target.netText = null;
    target.underText = null;

    dateLeftView.setOnClickListener(null);
    dateLeftView = null;
    dateRightView.setOnClickListener(null);
    dateRightView = null;
    dateButtonView.setOnClickListener(null);
    dateButtonView = null;
    budgetLayoutView.setOnClickListener(null);
    budgetLayoutView = null;
  }
}
