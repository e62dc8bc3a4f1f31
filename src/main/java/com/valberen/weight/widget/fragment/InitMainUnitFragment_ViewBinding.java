/*
 * Binds the five unit circles of InitMainUnitFragment. Each view is looked up once and stored in
 * both the fragment field and a local field. It also gets a click listener that calls the matching
 * click method. unbind reverses this by nulling the fragment fields, detaching each listener and
 * dropping the local references.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class InitMainUnitFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null value serves as the marker that the bindings are gone.
   */
  private InitMainUnitFragment target;

  /**
   * The five local view fields exist only so that unbind can remove their click listeners.
   */
  private View viewWKg;

  private View viewWLb;

  private View viewWSt;

  private View viewHCm;

  private View viewHIn;

  public InitMainUnitFragment_ViewBinding(final InitMainUnitFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, and a missing id fails with the
    // quoted description.
    view = Utils.findRequiredView(source, R.id.w_kg, "field 'wKgLayout' and method 'clickKg'");
    target.wKgLayout = view;
    viewWKg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickKg();
      }
    });
    view = Utils.findRequiredView(source, R.id.w_lb, "field 'wLbLayout' and method 'clickLb'");
    target.wLbLayout = view;
    viewWLb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLb();
      }
    });
    view = Utils.findRequiredView(source, R.id.w_st, "field 'wStLayout' and method 'clickSt'");
    target.wStLayout = view;
    viewWSt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSt();
      }
    });
    view = Utils.findRequiredView(source, R.id.h_cm, "field 'hCmLayout' and method 'clickCm'");
    target.hCmLayout = view;
    viewHCm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCm();
      }
    });
    view = Utils.findRequiredView(source, R.id.h_in, "field 'hInLayout' and method 'clickIn'");
    target.hInLayout = view;
    viewHIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickIn();
      }
    });
  }

  @Override
  public void unbind() {
    InitMainUnitFragment target = this.target;
    // Calling unbind twice throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wKgLayout = null;
    target.wLbLayout = null;
    target.wStLayout = null;
    target.hCmLayout = null;
    target.hInLayout = null;

    // Detaching each listener ensures no circle keeps a reference to the fragment after unbinding.
    viewWKg.setOnClickListener(null);
    viewWKg = null;
    viewWLb.setOnClickListener(null);
    viewWLb = null;
    viewWSt.setOnClickListener(null);
    viewWSt = null;
    viewHCm.setOnClickListener(null);
    viewHCm = null;
    viewHIn.setOnClickListener(null);
    viewHIn = null;
  }
}
