/*
 * Connects FoodNewFragment's annotated fields to views found by id in the inflated layout, and
 * routes clicks on the save button to doSave. The constructor does all lookups and listener setup
 * at once. unbind reverses this so the fragment no longer holds the views.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FoodNewFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FoodNewFragment target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View saveView;

  public FoodNewFragment_ViewBinding(final FoodNewFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time with the quoted field name if the id is missing from the
    // layout or the view has another type.
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fd_food_title, "field 'foodTitleView'", TextView.class);
    target.foodNameLabelView = Utils.findRequiredViewAsType(source, R.id.fd_name_label, "field 'foodNameLabelView'", TextView.class);
    target.foodNameValueView = Utils.findRequiredViewAsType(source, R.id.fd_name_value, "field 'foodNameValueView'", EditText.class);
    target.foodDescLabelView = Utils.findRequiredViewAsType(source, R.id.fd_desc_label, "field 'foodDescLabelView'", TextView.class);
    target.foodDescValueView = Utils.findRequiredViewAsType(source, R.id.fd_desc_value, "field 'foodDescValueView'", EditText.class);
    target.foodSerLabelView = Utils.findRequiredViewAsType(source, R.id.fd_serving_label, "field 'foodSerLabelView'", TextView.class);
    target.foodSerValueView = Utils.findRequiredViewAsType(source, R.id.fd_serving_value, "field 'foodSerValueView'", EditText.class);
    target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fd_nur_title, "field 'nurTitleView'", TextView.class);
    target.calLabelView = Utils.findRequiredViewAsType(source, R.id.fd_cal_label, "field 'calLabelView'", TextView.class);
    target.calValueView = Utils.findRequiredViewAsType(source, R.id.fd_cal_value, "field 'calValueView'", EditText.class);
    target.carLabelView = Utils.findRequiredViewAsType(source, R.id.fd_car_label, "field 'carLabelView'", TextView.class);
    target.carValueView = Utils.findRequiredViewAsType(source, R.id.fd_car_value, "field 'carValueView'", EditText.class);
    target.proteinLabelView = Utils.findRequiredViewAsType(source, R.id.fd_protein_label, "field 'proteinLabelView'", TextView.class);
    target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fd_protein_value, "field 'proteinValueView'", EditText.class);
    target.fatLabelView = Utils.findRequiredViewAsType(source, R.id.fd_fat_label, "field 'fatLabelView'", TextView.class);
    target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fd_fat_value, "field 'fatValueView'", EditText.class);
    // The save button is looked up as a plain View, since only its click listener is needed.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'doSave'");
    saveView = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a rapid
    // double tap triggers doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSave();
      }
    });
  }

  @Override
  public void unbind() {
    FoodNewFragment target = this.target;
    // A second call fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released, so the null check above holds from then
    // on.
    this.target = null;

    target.foodTitleView = null;
    target.foodNameLabelView = null;
    target.foodNameValueView = null;
    target.foodDescLabelView = null;
    target.foodDescValueView = null;
    target.foodSerLabelView = null;
    target.foodSerValueView = null;
    target.nurTitleView = null;
    target.calLabelView = null;
    target.calValueView = null;
    target.carLabelView = null;
    target.carValueView = null;
    target.proteinLabelView = null;
    target.proteinValueView = null;
    target.fatLabelView = null;
    target.fatValueView = null;

    // Removing the listener drops the anonymous class's hold on the fragment.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
