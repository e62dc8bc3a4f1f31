/*
 * Connects an InitGuildFragment to its setup layout. The constructor writes seven value fields:
 * unit, height, weight, birthday, gender, target weight and target date. It routes taps on eight
 * views to the fragment's input, picker and start methods: the weight, target-weight, birthday,
 * gender, height, target-date and unit rows, and the go button. Those eight views are kept only in
 * this binding, for unbind. unbind clears the seven fields, detaches all eight listeners and may
 * run once; a second call throws.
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
 * Binds the fragment's views and click handlers by resource id; the type bound gives access to its
 * package-private fields.
 */
public class InitGuildFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is the marker a repeated unbind checks.
   */
  private InitGuildFragment target;

  /**
   * One field per clicked view, kept because the fragment has no fields for these rows.
   */
  private View viewInitWeight;

  private View viewInitWeightTarget;

  private View viewInitBirthday;

  private View viewInitGender;

  private View viewInitHeight;

  private View viewInitDateTarget;

  private View viewInitUnit;

  private View viewBtnGo;

  @UiThread
  public InitGuildFragment_ViewBinding(final InitGuildFragment target, View source) {
    // Stored first so that unbind can find the fragment; all lookups below search within source.
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field in
    // that error.
    target.unitView = Utils.findRequiredViewAsType(source, R.id.init_unit_value, "field 'unitView'", TextView.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.init_height_value, "field 'heightView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.init_weight_value, "field 'weightView'", TextView.class);
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.init_birthday_value, "field 'birthdayView'", TextView.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.init_gender_value, "field 'genderView'", TextView.class);
    // The target weight and date use the same init_ ids as the goal bindings for InitGoalFragment
    // and InitGoalSettingFragment.
    target.weightTargetView = Utils.findRequiredViewAsType(source, R.id.init_weight_target_value, "field 'weightTargetView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.init_date_target_value, "field 'dateView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.init_weight, "method 'inputWeight'");
    viewInitWeight = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so one tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputWeight();
      }
    });
    // The target-weight row calls clickWeight, while the current-weight row above calls
    // inputWeight; they are two distinct methods.
    view = Utils.findRequiredView(source, R.id.init_weight_target, "method 'clickWeight'");
    viewInitWeightTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_birthday, "method 'inputBirthday'");
    viewInitBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputBirthday();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_gender, "method 'inputGender'");
    viewInitGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_height, "method 'inputHeight'");
    viewInitHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputHeight();
      }
    });
    // This row calls setTargetDateGoal, not setTargetDate as the other goal bindings do.
    view = Utils.findRequiredView(source, R.id.init_date_target, "method 'setTargetDateGoal'");
    viewInitDateTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTargetDateGoal();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_unit, "method 'showUnitPicker'");
    viewInitUnit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUnitPicker();
      }
    });
    // The go button is wired last, but all lookups finish in the constructor, so a missing btn_go
    // still fails binding before any tap.
    view = Utils.findRequiredView(source, R.id.btn_go, "method 'clickStart'");
    viewBtnGo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
  }

  /**
   * Clears the view fields and takes the click listeners off the views they were set on.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so that this.target can be cleared first while the fields are still
    // reached through the local.
    InitGuildFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unitView = null;
    target.heightView = null;
    target.weightView = null;
    target.birthdayView = null;
    target.genderView = null;
    target.weightTargetView = null;
    target.dateView = null;

    // Each listener is removed before its reference is dropped. The order within each pair
    // matters; the order between pairs does not.
    viewInitWeight.setOnClickListener(null);
    viewInitWeight = null;
    viewInitWeightTarget.setOnClickListener(null);
    viewInitWeightTarget = null;
    viewInitBirthday.setOnClickListener(null);
    viewInitBirthday = null;
    viewInitGender.setOnClickListener(null);
    viewInitGender = null;
    viewInitHeight.setOnClickListener(null);
    viewInitHeight = null;
    viewInitDateTarget.setOnClickListener(null);
    viewInitDateTarget = null;
    viewInitUnit.setOnClickListener(null);
    viewInitUnit = null;
    viewBtnGo.setOnClickListener(null);
    viewBtnGo = null;
  }
}
