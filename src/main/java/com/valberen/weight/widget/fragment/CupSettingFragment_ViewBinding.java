/*
 * Connects three buttons of a cup settings screen to the fragment's handlers. The constructor
 * looks up each button in the source view and installs a debounced click listener that calls one
 * fragment method, and unbind later detaches those listeners. The binding keeps the fragment and
 * the three views only so that unbind can undo this wiring.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class CupSettingFragment_ViewBinding implements Unbinder {
  private CupSettingFragment target;

  private View viewBtnDefault;

  private View viewAdd;

  private View viewEdit;

  public CupSettingFragment_ViewBinding(final CupSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the bound
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_default, "method 'setDefaultCup'");
    viewBtnDefault = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDefaultCup();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'addCupSetting'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCupSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_modify, "method 'editCupSetting'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editCupSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind call fails here instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnDefault.setOnClickListener(null);
    viewBtnDefault = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;
  }
}
