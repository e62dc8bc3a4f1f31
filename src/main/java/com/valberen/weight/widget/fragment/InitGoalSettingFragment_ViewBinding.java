package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds the fragment's fields and click handlers to views from the inflated layout. The quoted
 * text names the field or method, and it appears in the error raised when a required id is
 * missing.
 */
public class InitGoalSettingFragment$$ViewInjector<T extends InitGoalSettingFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.init_weight_target_value, "field 'weightView'");
    target.weightView = finder.castView(view, R.id.init_weight_target_value, "field 'weightView'");
    view = finder.findRequiredView(source, R.id.init_date_target_value, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.init_date_target_value, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.iw_bmi_value, "field 'bmiView'");
    target.bmiView = finder.castView(view, R.id.iw_bmi_value, "field 'bmiView'");
    view = finder.findRequiredView(source, R.id.iw_fat_value, "field 'fatView'");
    target.fatView = finder.castView(view, R.id.iw_fat_value, "field 'fatView'");
    view = finder.findRequiredView(source, R.id.iw_fat_layout, "method 'showFatCalDialog'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after an earlier click, so
    // rapid taps do not open duplicate dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.showFatCalDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.init_weight_target, "method 'clickWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.clickWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_date_target, "method 'setTargetDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.setTargetDate();
      }
    });
  }

  /**
   * Only the view fields are cleared. The click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.weightView = null;
    target.dateView = null;
    target.bmiView = null;
    target.fatView = null;
  }
}
