package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

public class EditWeightPlanFragment$$ViewInjector<T extends EditWeightPlanFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field or method if the layout lacks the
    // id. A renamed id therefore shows up as soon as the view is built.
    view = finder.findRequiredView(source, R.id.pl_define_date_value, "field 'dateView'");
    target.dateView = (TextView) finder.castView(view, R.id.pl_define_date_value, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.pl_define_weight_value, "field 'weightView'");
    target.weightView = (TextView) finder.castView(view, R.id.pl_define_weight_value, "field 'weightView'");
    view = finder.findRequiredView(source, R.id.pl_define_bmi_value, "field 'bmiView'");
    target.bmiView = (TextView) finder.castView(view, R.id.pl_define_bmi_value, "field 'bmiView'");
    view = finder.findRequiredView(source, R.id.pl_define_fat_value, "field 'fatView'");
    target.fatView = (TextView) finder.castView(view, R.id.pl_define_fat_value, "field 'fatView'");
    view = finder.findRequiredView(source, R.id.pl_define_weight_icon, "field 'weightIcon'");
    target.weightIcon = (ImageView) finder.castView(view, R.id.pl_define_weight_icon, "field 'weightIcon'");
    view = finder.findRequiredView(source, R.id.pl_define_fat_icon, "field 'fatIcon'");
    target.fatIcon = (ImageView) finder.castView(view, R.id.pl_define_fat_icon, "field 'fatIcon'");
    view = finder.findRequiredView(source, R.id.pl_define_weight, "method 'clickWeight'");
    // A debouncing listener drops a second click that follows too quickly, so one tap cannot open
    // two pickers or save twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickWeight();
        }
      });
    view = finder.findRequiredView(source, R.id.pl_define_fat, "method 'clickFat'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickFat();
        }
      });
    view = finder.findRequiredView(source, R.id.pl_define_date, "method 'clickDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickDate();
        }
      });
    view = finder.findRequiredView(source, R.id.save_button, "method 'clickSave'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickSave();
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_button, "method 'clickCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickCancel();
        }
      });
  }

  /**
   * Only the view fields are cleared. The click listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.dateView = null;
    target.weightView = null;
    target.bmiView = null;
    target.fatView = null;
    target.weightIcon = null;
    target.fatIcon = null;
  }
}
