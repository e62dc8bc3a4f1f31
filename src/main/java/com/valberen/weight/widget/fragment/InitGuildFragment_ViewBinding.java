package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds the fragment's views and click handlers by resource id; the type bound gives access to its
 * package-private fields.
 */
public class InitGuildFragment$$ViewInjector<T extends InitGuildFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.init_unit_value, "field 'unitView'");
    target.unitView = (TextView) finder.castView(view, R.id.init_unit_value, "field 'unitView'");
    view = finder.findRequiredView(source, R.id.init_height_value, "field 'heightView'");
    target.heightView = (TextView) finder.castView(view, R.id.init_height_value, "field 'heightView'");
    view = finder.findRequiredView(source, R.id.init_weight_value, "field 'weightView'");
    target.weightView = (TextView) finder.castView(view, R.id.init_weight_value, "field 'weightView'");
    view = finder.findRequiredView(source, R.id.init_birthday_value, "field 'birthdayView'");
    target.birthdayView = (TextView) finder.castView(view, R.id.init_birthday_value, "field 'birthdayView'");
    view = finder.findRequiredView(source, R.id.init_gender_value, "field 'genderView'");
    target.genderView = (TextView) finder.castView(view, R.id.init_gender_value, "field 'genderView'");
    view = finder.findRequiredView(source, R.id.init_weight_target_value, "field 'weightTargetView'");
    target.weightTargetView = (TextView) finder.castView(view, R.id.init_weight_target_value, "field 'weightTargetView'");
    view = finder.findRequiredView(source, R.id.init_date_target_value, "field 'dateView'");
    target.dateView = (TextView) finder.castView(view, R.id.init_date_target_value, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.init_weight, "method 'inputWeight'");
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.inputWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_weight_target, "method 'clickWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_birthday, "method 'inputBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.inputBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.init_gender, "method 'inputGender'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.inputGender();
      }
    });
    view = finder.findRequiredView(source, R.id.init_height, "method 'inputHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.inputHeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_date_target, "method 'setTargetDateGoal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setTargetDateGoal();
      }
    });
    view = finder.findRequiredView(source, R.id.init_unit, "method 'showUnitPicker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showUnitPicker();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go, "method 'clickStart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.clickStart();
      }
    });
  }

  /**
   * Only the view fields are cleared; the click listeners stay on the views they were set on.
   */
  @Override public void reset(T target) {
    target.unitView = null;
    target.heightView = null;
    target.weightView = null;
    target.birthdayView = null;
    target.genderView = null;
    target.weightTargetView = null;
    target.dateView = null;
  }
}
