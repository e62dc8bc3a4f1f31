/*
 * Connects a FatCal7FoldFragment to the views of its inflated layout. The constructor looks up
 * eight value TextViews and the done view in source, stores them in the fragment's fields, and
 * gives each of eight layout views a debouncing click listener that calls the fragment's matching
 * click method. unbind undoes this: it clears the fragment's fields, removes every listener and
 * drops the views kept here. It works once per binding, and a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FatCal7FoldFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FatCal7FoldFragment target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener; of these, only the
   * done view is also stored on the fragment.
   */
  private View viewDone;

  private View viewChest;

  private View viewAbdominal;

  private View viewThigh;

  private View viewTricep;

  private View viewSubscapular;

  private View viewSuprailiac;

  private View viewMidaxillary;

  public FatCal7FoldFragment_ViewBinding(final FatCal7FoldFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id or the view has the wrong type, so a
    // layout missing any id fails at bind time; the quoted text names the field in that error.
    target.fatView = Utils.findRequiredViewAsType(source, R.id.fat_value, "field 'fatView'", TextView.class);
    target.chestView = Utils.findRequiredViewAsType(source, R.id.chest_value, "field 'chestView'", TextView.class);
    target.abdominalView = Utils.findRequiredViewAsType(source, R.id.abdominal_value, "field 'abdominalView'", TextView.class);
    target.thighView = Utils.findRequiredViewAsType(source, R.id.thigh_value, "field 'thighView'", TextView.class);
    target.tricepView = Utils.findRequiredViewAsType(source, R.id.tricep_value, "field 'tricepView'", TextView.class);
    target.subscapularView = Utils.findRequiredViewAsType(source, R.id.subscapular_value, "field 'subscapularView'", TextView.class);
    target.suprailiacView = Utils.findRequiredViewAsType(source, R.id.suprailiac_value, "field 'suprailiacView'", TextView.class);
    target.midaxillaryView = Utils.findRequiredViewAsType(source, R.id.midaxillary_value, "field 'midaxillaryView'", TextView.class);
    // done_layout is both a field and a click target, so it goes into target.btnDone and into
    // viewDone.
    view = Utils.findRequiredView(source, R.id.done_layout, "field 'btnDone' and method 'clickDone'");
    target.btnDone = view;
    viewDone = view;
    // The debouncing listener ignores a click that follows another before the main thread has
    // re-enabled clicks, so a fast double tap calls clickDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDone();
      }
    });
    // The remaining layouts have click methods but no fragment field, so they are kept only in
    // this class.
    view = Utils.findRequiredView(source, R.id.chest_layout, "method 'clickChest'");
    viewChest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChest();
      }
    });
    view = Utils.findRequiredView(source, R.id.abdominal_layout, "method 'clickAbdominal'");
    viewAbdominal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAbdominal();
      }
    });
    view = Utils.findRequiredView(source, R.id.thigh_layout, "method 'clickThigh'");
    viewThigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThigh();
      }
    });
    view = Utils.findRequiredView(source, R.id.tricep_layout, "method 'clickTricep'");
    viewTricep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTricep();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscapular_layout, "method 'clickSubscapular'");
    viewSubscapular = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSubscapular();
      }
    });
    view = Utils.findRequiredView(source, R.id.suprailiac_layout, "method 'clickSuprailiac'");
    viewSuprailiac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSuprailiac();
      }
    });
    view = Utils.findRequiredView(source, R.id.midaxillary_layout, "method 'clickMidaxillary'");
    viewMidaxillary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickMidaxillary();
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the target into a local before nulling the field lets the rest of the method still
    // clear the fragment's fields.
    FatCal7FoldFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the fragment holding no views after its view hierarchy is gone.
    target.fatView = null;
    target.chestView = null;
    target.abdominalView = null;
    target.thighView = null;
    target.tricepView = null;
    target.subscapularView = null;
    target.suprailiacView = null;
    target.midaxillaryView = null;
    target.btnDone = null;

    // Each listener captures the target, so it is removed before the reference is dropped;
    // otherwise a surviving view would keep the fragment reachable.
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewChest.setOnClickListener(null);
    viewChest = null;
    viewAbdominal.setOnClickListener(null);
    viewAbdominal = null;
    viewThigh.setOnClickListener(null);
    viewThigh = null;
    viewTricep.setOnClickListener(null);
    viewTricep = null;
    viewSubscapular.setOnClickListener(null);
    viewSubscapular = null;
    viewSuprailiac.setOnClickListener(null);
    viewSuprailiac = null;
    viewMidaxillary.setOnClickListener(null);
    viewMidaxillary = null;
  }
}
