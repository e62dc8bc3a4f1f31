/*
 * Binds InitMainCurrentFragment's four value TextViews and its container View. Taps on the four
 * editable rows are routed to clickWeight, clickBirthday, clickHeight and clickGender through
 * debouncing listeners. The row views are kept only in private fields, so that unbind, which may
 * run once, can detach their listeners after clearing the fragment's fields.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class InitMainCurrentFragment_ViewBinding implements Unbinder {
  private InitMainCurrentFragment target;

  private View initWeightView;

  private View initBirthdayView;

  private View initHeightView;

  private View initGenderView;

  /**
   * Each id must exist in source. Utils throws, naming the quoted field or method, when one is
   * missing or when a field's view has another type.
   */
  public InitMainCurrentFragment_ViewBinding(final InitMainCurrentFragment target, View source) {
    this.target = target;

    View view;
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.birthday_value, "field 'birthdayView'", TextView.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.gender_value, "field 'genderView'", TextView.class);
    target.containerView = Utils.findRequiredView(source, R.id.layout, "field 'containerView'");
    // The rows are click targets only and are never assigned to the fragment. The stored reference
    // serves only to remove the listener later.
    view = Utils.findRequiredView(source, R.id.init_weight, "method 'clickWeight'");
    initWeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_birthday, "method 'clickBirthday'");
    initBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_height, "method 'clickHeight'");
    initHeightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_gender, "method 'clickGender'");
    initGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGender();
      }
    });
  }

  @Override
  public void unbind() {
    InitMainCurrentFragment target = this.target;
    // A second call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthdayView = null;
    target.heightView = null;
    target.weightView = null;
    target.genderView = null;
    target.containerView = null;

    // Removing the listeners drops the references they hold to the fragment through target.
    initWeightView.setOnClickListener(null);
    initWeightView = null;
    initBirthdayView.setOnClickListener(null);
    initBirthdayView = null;
    initHeightView.setOnClickListener(null);
    initHeightView = null;
    initGenderView.setOnClickListener(null);
    initGenderView = null;
  }
}
