/*
 * Connects InitWaterProfileFragment to its inflated layout. The constructor looks up each required
 * view by id, stores the text views and radio buttons in the fragment's fields, and attaches a
 * debouncing click listener that forwards to the matching fragment method. The clickable views are
 * kept here as well, so that unbind can detach their listeners. unbind clears the fragment's view
 * fields and each listener, and it can succeed only once, because a second call throws
 * IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class InitWaterProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null as its already-cleared
   * marker.
   */
  private InitWaterProfileFragment target;

  /**
   * These click sources are held only so unbind can remove the listeners attached to them.
   */
  private View radioOzClickView;
  private View radioMlClickView;
  private View cupClickView;
  private View getupClickView;
  private View bedClickView;
  private View intakeClickView;
  private View saveClickView;

  public InitWaterProfileFragment_ViewBinding(final InitWaterProfileFragment target, View source) {
    this.target = target;

    View view;
    // Fails if the id is missing from the layout; the description string names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.unit_oz, "field 'radioOz' and method 'clickWaterOz'");
    // The same view serves as the radioOz field and as the click source, so one lookup feeds both.
    target.radioOz = Utils.castView(view, R.id.unit_oz, "field 'radioOz'", RadioButton.class);
    radioOzClickView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap on a row does not open its
    // dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWaterOz();
      }
    });
    view = Utils.findRequiredView(source, R.id.unit_ml, "field 'radioMl' and method 'clickWaterMl'");
    target.radioMl = Utils.castView(view, R.id.unit_ml, "field 'radioMl'", RadioButton.class);
    radioMlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWaterMl();
      }
    });
    // These value views only display text, so they are bound without listeners.
    target.cupView = Utils.findRequiredViewAsType(source, R.id.cup_value, "field 'cupView'", TextView.class);
    target.getupView = Utils.findRequiredViewAsType(source, R.id.get_up_value, "field 'getupView'", TextView.class);
    target.gobedView = Utils.findRequiredViewAsType(source, R.id.go_bed_value, "field 'gobedView'", TextView.class);
    target.intakeView = Utils.findRequiredViewAsType(source, R.id.intake_value, "field 'intakeView'", TextView.class);
    target.intakeSuggestView = Utils.findRequiredViewAsType(source, R.id.suggest_intake_value, "field 'intakeSuggestView'", TextView.class);
    // The row containers, not the value text views, receive the clicks that open the dialogs.
    view = Utils.findRequiredView(source, R.id.cup, "method 'showCupDialog'");
    cupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCupDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_up, "method 'showGetupDialog'");
    getupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGetupDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_bed, "method 'showBedDialog'");
    bedClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showBedDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.intake, "method 'showIntakeDialog'");
    intakeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showIntakeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'doSave'");
    saveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  public void unbind() {
    InitWaterProfileFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields releases the fragment's references to the views.
    target.radioOz = null;
    target.radioMl = null;
    target.cupView = null;
    target.getupView = null;
    target.gobedView = null;
    target.intakeView = null;
    target.intakeSuggestView = null;

    // Each listener captures target, so it is detached before the stored view reference is
    // dropped.
    radioOzClickView.setOnClickListener(null);
    radioOzClickView = null;
    radioMlClickView.setOnClickListener(null);
    radioMlClickView = null;
    cupClickView.setOnClickListener(null);
    cupClickView = null;
    getupClickView.setOnClickListener(null);
    getupClickView = null;
    bedClickView.setOnClickListener(null);
    bedClickView = null;
    intakeClickView.setOnClickListener(null);
    intakeClickView = null;
    saveClickView.setOnClickListener(null);
    saveClickView = null;
  }
}
