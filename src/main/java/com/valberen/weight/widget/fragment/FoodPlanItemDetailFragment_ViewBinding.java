/*
 * Wires a FoodPlanItemDetailFragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields, and attaches debounced click listeners
 * that call doSave and numClick. unbind clears those fields and listeners. The constructor runs
 * once the layout exists, and unbind may run only once, because a second call finds target null
 * and throws. saveView and numView hold the two clickable views so that unbind can detach their
 * listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FoodPlanItemDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null then marks the bindings as
   * already cleared.
   */
  private FoodPlanItemDetailFragment target;

  /**
   * The btn_save view, held only so unbind can remove its click listener after the fragment's
   * btnView field is nulled.
   */
  private View saveView;

  /**
   * The fa_num_value view, kept for the same reason as saveView.
   */
  private View numView;

  public FoodPlanItemDetailFragment_ViewBinding(final FoodPlanItemDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType lookup throws, naming the quoted field, when the id is absent
    // from source or the view has the wrong type. A layout change therefore fails here rather than
    // as a later null field.
    target.foodTitleView = Utils.findRequiredViewAsType(source, R.id.fa_title, "field 'foodTitleView'", TextView.class);
    target.nurTitleView = Utils.findRequiredViewAsType(source, R.id.fa_nur_title, "field 'nurTitleView'", TextView.class);
    target.numLabelView = Utils.findRequiredViewAsType(source, R.id.fa_num_label, "field 'numLabelView'", TextView.class);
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
    // btn_save is fetched untyped first because the same view both fills btnView and receives the
    // doSave listener; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnView' and method 'doSave'");
    target.btnView = Utils.castView(view, R.id.btn_save, "field 'btnView'", Button.class);
    saveView = view;
    // The debouncing listener ignores further debounced clicks until the main thread runs the
    // re-enable step it posts, so a quick double tap calls doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave(p0);
      }
    });
    // fa_num_value is both the numValueView field and the numClick trigger.
    view = Utils.findRequiredView(source, R.id.fa_num_value, "field 'numValueView' and method 'numClick'");
    target.numValueView = Utils.castView(view, R.id.fa_num_value, "field 'numValueView'", TextView.class);
    numView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FoodPlanItemDetailFragment target = this.target;
    // Guards against a double unbind: target is nulled on the next line, so a second call throws
    // here.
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
    target.btnView = null;

    // Detaching the listeners stops these views from keeping the fragment reachable through the
    // anonymous listeners that capture it.
    saveView.setOnClickListener(null);
    saveView = null;
    numView.setOnClickListener(null);
    numView = null;
  }
}
