/*
 * Connects an InitGoalSettingFragment to its layout. Four value fields (weight, date, BMI, fat)
 * are written into the fragment. Taps on the fat row, the target-weight row and the target-date
 * row go to showFatCalDialog, clickWeight and setTargetDate. The three clicked views are held here
 * only for unbind, which clears the fields, detaches the listeners and rejects a second call.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds the fragment's fields and click handlers to views from the inflated layout. The quoted
 * text names the field or method, and it appears in the error raised when a required id is
 * missing.
 */
public class InitGoalSettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; a null value is how unbind detects that it has already run.
   */
  private InitGoalSettingFragment target;

  private View viewIwFatLayout;

  private View viewInitWeightTarget;

  private View viewInitDateTarget;

  @UiThread
  public InitGoalSettingFragment_ViewBinding(final InitGoalSettingFragment target, View source) {
    this.target = target;

    View view;
    // The init_ weight and date ids are the same ones that InitGoalFragment's binding looks up.
    target.weightView = Utils.findRequiredViewAsType(source, R.id.init_weight_target_value, "field 'weightView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.init_date_target_value, "field 'dateView'", TextView.class);
    target.bmiView = Utils.findRequiredViewAsType(source, R.id.iw_bmi_value, "field 'bmiView'", TextView.class);
    target.fatView = Utils.findRequiredViewAsType(source, R.id.iw_fat_value, "field 'fatView'", TextView.class);
    // The click target is the view iw_fat_layout, which has a different id from fatView.
    view = Utils.findRequiredView(source, R.id.iw_fat_layout, "method 'showFatCalDialog'");
    viewIwFatLayout = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after an earlier click, so
    // rapid taps do not open duplicate dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFatCalDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_weight_target, "method 'clickWeight'");
    viewInitWeightTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_date_target, "method 'setTargetDate'");
    viewInitDateTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTargetDate();
      }
    });
  }

  /**
   * Clears the view fields and takes the click listeners off the views themselves.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitGoalSettingFragment target = this.target;
    // The check comes before any field is touched, so a repeated unbind throws and leaves nothing
    // half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightView = null;
    target.dateView = null;
    target.bmiView = null;
    target.fatView = null;

    // Listeners are removed before the references are dropped, because those fields are the only
    // way to reach the views.
    viewIwFatLayout.setOnClickListener(null);
    viewIwFatLayout = null;
    viewInitWeightTarget.setOnClickListener(null);
    viewInitWeightTarget = null;
    viewInitDateTarget.setOnClickListener(null);
    viewInitDateTarget = null;
  }
}
