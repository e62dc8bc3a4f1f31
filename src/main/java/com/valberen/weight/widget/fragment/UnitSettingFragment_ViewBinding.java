/*
 * ButterKnife binding class for UnitSettingFragment that finds its views, assigns the fragment
 * fields and attaches click listeners to the five radio buttons. Each click calls the fragment's
 * matching handler method. unbind nulls the fields and detaches those listeners, while the two
 * title text views are only assigned and get no listener.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class UnitSettingFragment_ViewBinding implements Unbinder {
  private UnitSettingFragment target;

  /**
   * Kept so unbind can remove the listener on this view after the fragment field is nulled; the
   * other four view fields serve the same purpose.
   */
  private View radioKilosView;

  private View radioPoundsView;

  private View radioStonesView;

  private View radioMetersView;

  private View radioFeetView;

  public UnitSettingFragment_ViewBinding(final UnitSettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing and castView then checks the type; the
    // description names both the field and the click method for that error.
    view = Utils.findRequiredView(source, R.id.radio_kilos, "field 'radioKilos' and method 'clickWeightKilos'");
    target.radioKilos = Utils.castView(view, R.id.radio_kilos, "field 'radioKilos'", RadioButton.class);
    radioKilosView = view;
    // ButterKnife's debouncing listener passes each accepted click to clickWeightKilos; target is
    // declared final so the anonymous class can call it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeightKilos();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_pounds, "field 'radioPounds' and method 'clickWeightPounds'");
    target.radioPounds = Utils.castView(view, R.id.radio_pounds, "field 'radioPounds'", RadioButton.class);
    radioPoundsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeightPounds();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_stones, "field 'radioStones' and method 'clickWeightStones'");
    target.radioStones = Utils.castView(view, R.id.radio_stones, "field 'radioStones'", RadioButton.class);
    radioStonesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeightStones();
      }
    });
    target.titleWeightUnit = Utils.findRequiredViewAsType(source, R.id.title_unit_weight, "field 'titleWeightUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.radio_meters, "field 'radioMeters' and method 'clickHeightMeters'");
    target.radioMeters = Utils.castView(view, R.id.radio_meters, "field 'radioMeters'", RadioButton.class);
    radioMetersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeightMeters();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_feet, "field 'radioFeet' and method 'clickHeightFeet'");
    target.radioFeet = Utils.castView(view, R.id.radio_feet, "field 'radioFeet'", RadioButton.class);
    radioFeetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHeightFeet();
      }
    });
    target.titleHeightUnit = Utils.findRequiredViewAsType(source, R.id.title_unit_height, "field 'titleHeightUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    UnitSettingFragment target = this.target;
    // Throws on a second call, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioKilos = null;
    target.radioPounds = null;
    target.radioStones = null;
    target.titleWeightUnit = null;
    target.radioMeters = null;
    target.radioFeet = null;
    target.titleHeightUnit = null;

    // Detaching the listeners means the anonymous classes, which hold the fragment, can no longer
    // be reached through these views after unbind.
    radioKilosView.setOnClickListener(null);
    radioKilosView = null;
    radioPoundsView.setOnClickListener(null);
    radioPoundsView = null;
    radioStonesView.setOnClickListener(null);
    radioStonesView = null;
    radioMetersView.setOnClickListener(null);
    radioMetersView = null;
    radioFeetView.setOnClickListener(null);
    radioFeetView = null;
  }
}
