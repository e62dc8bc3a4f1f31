/*
 * Connects BmiFragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each id in the source view and stores the result in the matching fragment
 * field. It must run after inflation and before the fragment reads any of those fields. unbind
 * then nulls every field, so the fragment no longer holds the view tree.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.anastr.speedviewlib.SpeedView;
import com.valberen.weight.R;

public class BmiFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind clears it, which is how a second unbind call is detected.
   */
  private BmiFragment target;

  public BmiFragment_ViewBinding(BmiFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws an exception, with
    // the quoted field description in its message.
    target.speedView = Utils.findRequiredViewAsType(source, R.id.speedView, "field 'speedView'", SpeedView.class);
    target.bmiResult = Utils.findRequiredViewAsType(source, R.id.bmi_result, "field 'bmiResult'", TextView.class);
    target.bmiIcon1 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_1, "field 'bmiIcon1'", ImageView.class);
    target.bmiIcon2 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_2, "field 'bmiIcon2'", ImageView.class);
    target.bmiIcon3 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_3, "field 'bmiIcon3'", ImageView.class);
    target.bmiIcon4 = Utils.findRequiredViewAsType(source, R.id.bmi_ic_4, "field 'bmiIcon4'", ImageView.class);
    target.bmiLabel1 = Utils.findRequiredViewAsType(source, R.id.bmi_label_1, "field 'bmiLabel1'", TextView.class);
    target.bmiLabel2 = Utils.findRequiredViewAsType(source, R.id.bmi_label_2, "field 'bmiLabel2'", TextView.class);
    target.bmiLabel3 = Utils.findRequiredViewAsType(source, R.id.bmi_label_3, "field 'bmiLabel3'", TextView.class);
    target.bmiLabel4 = Utils.findRequiredViewAsType(source, R.id.bmi_label_4, "field 'bmiLabel4'", TextView.class);
    target.bmiValue1 = Utils.findRequiredViewAsType(source, R.id.bmi_value_1, "field 'bmiValue1'", TextView.class);
    target.bmiValue2 = Utils.findRequiredViewAsType(source, R.id.bmi_value_2, "field 'bmiValue2'", TextView.class);
    target.bmiValue3 = Utils.findRequiredViewAsType(source, R.id.bmi_value_3, "field 'bmiValue3'", TextView.class);
    target.bmiValue4 = Utils.findRequiredViewAsType(source, R.id.bmi_value_4, "field 'bmiValue4'", TextView.class);
    target.bmiTitle = Utils.findRequiredViewAsType(source, R.id.bmi_title, "field 'bmiTitle'", TextView.class);
    target.weightValue = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightValue'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnit'", TextView.class);
    target.weightStart = Utils.findRequiredViewAsType(source, R.id.weight_start, "field 'weightStart'", TextView.class);
    target.weightEnd = Utils.findRequiredViewAsType(source, R.id.weight_end, "field 'weightEnd'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.weight_seekbar, "field 'seekBar'", SeekBar.class);
    // themeLayout is declared as a plain View, so it is fetched without a type check.
    target.themeLayout = Utils.findRequiredView(source, R.id.theme_layout, "field 'themeLayout'");
  }

  @Override
  public void unbind() {
    BmiFragment target = this.target;
    // The first call nulls target, so any later call fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point the fragment's view fields are null, so any fragment code that touches them
    // after unbind would throw a NullPointerException.
    target.speedView = null;
    target.bmiResult = null;
    target.bmiIcon1 = null;
    target.bmiIcon2 = null;
    target.bmiIcon3 = null;
    target.bmiIcon4 = null;
    target.bmiLabel1 = null;
    target.bmiLabel2 = null;
    target.bmiLabel3 = null;
    target.bmiLabel4 = null;
    target.bmiValue1 = null;
    target.bmiValue2 = null;
    target.bmiValue3 = null;
    target.bmiValue4 = null;
    target.bmiTitle = null;
    target.weightValue = null;
    target.weightUnit = null;
    target.weightStart = null;
    target.weightEnd = null;
    target.seekBar = null;
    target.themeLayout = null;
  }
}
