/*
 * Connects RecipeDetailLogFragment's annotated fields and click methods to its inflated layout.
 * The constructor looks up each required view by id and assigns it to the matching fragment field.
 * It also wraps doSave and numClick in DebouncingOnClickListener instances on the save button and
 * the serving row. unbind reverses this by nulling the fields and detaching both listeners, and it
 * may run only once per binding.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class RecipeDetailLogFragment_ViewBinding implements Unbinder {
  private RecipeDetailLogFragment target;

  /**
   * Kept so that unbind can detach the save button's listener after the fragment's field has been
   * cleared.
   */
  private View saveView;

  /**
   * The serving row has no field on the fragment, so this is the only reference unbind has to it.
   */
  private View numView;

  public RecipeDetailLogFragment_ViewBinding(final RecipeDetailLogFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id or the view is not a TextView, and
    // the quoted text names the field in the error.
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
    // The save button is both a field and a click target. It is found once, cast to Button for the
    // field and kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnView' and method 'doSave'");
    target.btnView = Utils.castView(view, R.id.btn_save, "field 'btnView'", Button.class);
    saveView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap calls doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave(p0);
      }
    });
    // This row is only a click target and gets no field on the fragment.
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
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
    RecipeDetailLogFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled first, so from here on this binding counts as already cleared.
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

    // Detaching both listeners drops the lambdas' references to the fragment along with the views.
    saveView.setOnClickListener(null);
    saveView = null;
    numView.setOnClickListener(null);
    numView = null;
  }
}
