/*
 * Binds a FoodDetailCalendarFragment to its layout. Fourteen text views and the save button are
 * assigned to the fragment's fields, the save button forwards clicks to doSave, and the fa_num
 * view forwards clicks to numClick. The two clickable views are also kept here so unbind can
 * detach their listeners. unbind may run only once; a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FoodDetailCalendarFragment_ViewBinding implements Unbinder {
  private FoodDetailCalendarFragment target;

  /**
   * saveView and numView are held only for unbind, which clears their listeners.
   */
  private View saveView;

  private View numView;

  public FoodDetailCalendarFragment_ViewBinding(final FoodDetailCalendarFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and the error
    // message names the field.
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
    target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fa_nur_title, "field 'nurTitleView'", TextView.class);
    target.numLabelView = Utils.findRequiredViewAsType(source, R.id.fa_num_label, "field 'numLabelView'", TextView.class);
    target.numValueView = Utils.findRequiredViewAsType(source, R.id.fa_num_value, "field 'numValueView'", TextView.class);
    target.servingLabelView = Utils.findRequiredViewAsType(source, R.id.fa_serving_label, "field 'servingLabelView'", TextView.class);
    target.servingValueView = Utils.findRequiredViewAsType(source, R.id.fa_serving_value, "field 'servingValueView'", TextView.class);
    target.calLabelView = Utils.findRequiredViewAsType(source, R.id.fa_cal_label, "field 'calLabelView'", TextView.class);
    target.calValueView = Utils.findRequiredViewAsType(source, R.id.fa_cal_value, "field 'calValueView'", TextView.class);
    target.proteinLabelView = Utils.findRequiredViewAsType(source, R.id.fa_protein_label, "field 'proteinLabelView'", TextView.class);
    target.proteinValueView = Utils.findRequiredViewAsType(source, R.id.fa_protein_value, "field 'proteinValueView'", TextView.class);
    target.carbLabelView = Utils.findRequiredViewAsType(source, R.id.fa_carb_label, "field 'carbLabelView'", TextView.class);
    target.carbValueView = Utils.findRequiredViewAsType(source, R.id.fa_carb_value, "field 'carbValueView'", TextView.class);
    target.fatLabelView = Utils.findRequiredViewAsType(source, R.id.fa_fat_label, "field 'fatLabelView'", TextView.class);
    target.fatValueView = Utils.findRequiredViewAsType(source, R.id.fa_fat_value, "field 'fatValueView'", TextView.class);
    // btn_save is both a field and a click target, so it is found once, cast for the field, and
    // then given its listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'doSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doSave();
      }
    });
    // fa_num has no field in the fragment; only its listener is attached.
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
    numView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.numClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The local copy is taken and the member nulled before clearing, so a second unbind sees null
    // and throws.
    FoodDetailCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.foodTitleView = null;
    target.nurTitleView = null;
    target.numLabelView = null;
    target.numValueView = null;
    target.servingLabelView = null;
    target.servingValueView = null;
    target.calLabelView = null;
    target.calValueView = null;
    target.proteinLabelView = null;
    target.proteinValueView = null;
    target.carbLabelView = null;
    target.carbValueView = null;
    target.fatLabelView = null;
    target.fatValueView = null;
    target.btnSave = null;

    // The listeners capture target, so removing them stops the views from keeping the fragment
    // reachable.
    saveView.setOnClickListener(null);
    saveView = null;
    numView.setOnClickListener(null);
    numView = null;
  }
}
