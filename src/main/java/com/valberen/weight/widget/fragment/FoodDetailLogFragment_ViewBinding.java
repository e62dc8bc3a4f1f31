/*
 * Looks up the detail fragment's title, label and value text views and three clickable views
 * inside a given root view. It stores them on the fragment and sends their clicks to the
 * fragment's clickMore, doSave and numClick methods. The constructor does every lookup and
 * attaches every listener in one pass. unbind reverses this by nulling the fragment's fields and
 * removing the listeners, and it works once per instance.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FoodDetailLogFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared, and the guard in unbind
   * checks for it.
   */
  private FoodDetailLogFragment target;

  /**
   * viewMore, viewSave and viewNum keep their own references so unbind can detach the listeners
   * after the fragment's fields are nulled; fa_num has no field on the fragment at all.
   */
  private View viewMore;

  private View viewSave;

  private View viewNum;

  public FoodDetailLogFragment_ViewBinding(final FoodDetailLogFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view is not a TextView; the quoted
    // field name appears in the message.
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
    // btn_more is stored as a plain View without a cast, so any view type is accepted for
    // moreView.
    view = Utils.findRequiredView(source, R.id.btn_more, "field 'moreView' and method 'clickMore'");
    target.moreView = view;
    viewMore = view;
    // A DebouncingOnClickListener drops further clicks until the main thread has processed the
    // first one, so a quick double tap calls clickMore only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnView' and method 'doSave'");
    // castView checks that the view is a Button before it is assigned; viewSave keeps the uncast
    // view for clearing the listener later.
    target.btnView = Utils.castView(view, R.id.btn_save, "field 'btnView'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike clickMore, doSave and numClick receive the clicked view as their argument.
        target.doSave(p0);
      }
    });
    // This view is only wired for clicks; viewNum is the sole reference to it, which unbind needs.
    view = Utils.findRequiredView(source, R.id.fa_num, "method 'numClick'");
    viewNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.numClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FoodDetailLogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind call hits the guard above and throws
    // instead of running twice.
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
    target.moreView = null;
    target.btnView = null;

    // Listeners are removed through the saved references, since moreView and btnView on the
    // fragment are already null here.
    viewMore.setOnClickListener(null);
    viewMore = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewNum.setOnClickListener(null);
    viewNum = null;
  }
}
