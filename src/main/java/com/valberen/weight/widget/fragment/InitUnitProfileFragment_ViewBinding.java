/*
 * Connects InitUnitProfileFragment to its inflated layout. Five unit radio buttons and two gender
 * radio buttons are each found once and used both as a typed fragment field and as a click source.
 * Ten TextViews are bound as plain fields, and four rows get click listeners only. The constructor
 * runs the lookups top to bottom on the UI thread, and the first missing id or wrong type throws
 * and leaves later fields unset. unbind, allowed only once, nulls every field the constructor set
 * and strips every listener it added.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds each annotated field of the fragment to its view in the inflated layout and wires each
 * click annotation to its method. Fields are assigned directly, so they cannot be private.
 */
public class InitUnitProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; null means the bindings are gone.
   */
  private InitUnitProfileFragment target;

  /**
   * For the seven radio buttons, each of these fields points at the same view as a fragment field,
   * and the binder's copy is what unbind uses to detach the listener.
   */
  private View viewRadioKilos;

  private View viewRadioPounds;

  private View viewRadioStones;

  private View viewRadioMeters;

  private View viewRadioFeet;

  private View viewGenderMale;

  private View viewGenderFemale;

  private View viewInitWeight;

  private View viewInitBirthday;

  private View viewIwFatLayout;

  private View viewInitHeight;

  @UiThread
  public InitUnitProfileFragment_ViewBinding(final InitUnitProfileFragment target, View source) {
    this.target = target;

    // Holds the view of the current lookup; it is copied into a per-view field before the next
    // lookup replaces it.
    View view;
    // findRequiredView fails if the id is missing from the layout. The description string only
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.radio_kilos, "field 'radioKilos' and method 'clickWeightKilos'");
    // Radio buttons get both a field and a click listener, since onRadioClicked reads their
    // checked state.
    target.radioKilos = Utils.castView(view, R.id.radio_kilos, "field 'radioKilos'", RadioButton.class);
    // The same object now sits in both target.radioKilos and this field. castView has already
    // thrown if the view was not a RadioButton, so no listener is ever set on a wrong view.
    viewRadioKilos = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not open two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // CompoundButton toggles its checked state before calling the click listener, so the radio
        // is already checked when clickWeightKilos runs.
        target.clickWeightKilos();
      }
    });
    // Pounds, stones, meters and feet follow the kilos pattern: one lookup, a cast into the field,
    // the view stored for unbind, then a debounced listener.
    view = Utils.findRequiredView(source, R.id.radio_pounds, "field 'radioPounds' and method 'clickWeightPounds'");
    target.radioPounds = Utils.castView(view, R.id.radio_pounds, "field 'radioPounds'", RadioButton.class);
    viewRadioPounds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeightPounds();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_stones, "field 'radioStones' and method 'clickWeightStones'");
    target.radioStones = Utils.castView(view, R.id.radio_stones, "field 'radioStones'", RadioButton.class);
    viewRadioStones = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeightStones();
      }
    });
    // The unit titles are text only and get no listener, so this binder keeps no field for them.
    target.titleWeightUnit = Utils.findRequiredViewAsType(source, R.id.title_unit_weight, "field 'titleWeightUnit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.radio_meters, "field 'radioMeters' and method 'clickHeightMeters'");
    target.radioMeters = Utils.castView(view, R.id.radio_meters, "field 'radioMeters'", RadioButton.class);
    viewRadioMeters = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeightMeters();
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_feet, "field 'radioFeet' and method 'clickHeightFeet'");
    target.radioFeet = Utils.castView(view, R.id.radio_feet, "field 'radioFeet'", RadioButton.class);
    viewRadioFeet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHeightFeet();
      }
    });
    target.titleHeightUnit = Utils.findRequiredViewAsType(source, R.id.title_unit_height, "field 'titleHeightUnit'", TextView.class);
    // These seven TextViews are bound by type only. Changing one of them in the layout to a widget
    // that is not a TextView makes this constructor throw.
    target.birthdayView = Utils.findRequiredViewAsType(source, R.id.init_birthday_value, "field 'birthdayView'", TextView.class);
    target.heightView = Utils.findRequiredViewAsType(source, R.id.init_height_value, "field 'heightView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.init_weight_value, "field 'weightView'", TextView.class);
    target.sexLabelView = Utils.findRequiredViewAsType(source, R.id.init_sex_label, "field 'sexLabelView'", TextView.class);
    target.birthdayLabelView = Utils.findRequiredViewAsType(source, R.id.init_birthday_label, "field 'birthdayLabelView'", TextView.class);
    target.heightLabelView = Utils.findRequiredViewAsType(source, R.id.init_height_label, "field 'heightLabelView'", TextView.class);
    target.weightLabelView = Utils.findRequiredViewAsType(source, R.id.init_weight_label, "field 'weightLabelView'", TextView.class);
    // Male and female are bound separately, each to its own handler. Nothing here links the two,
    // so any unchecking of the other button happens outside this binder.
    view = Utils.findRequiredView(source, R.id.gender_male, "field 'radioMale' and method 'clickMale'");
    target.radioMale = Utils.castView(view, R.id.gender_male, "field 'radioMale'", RadioButton.class);
    viewGenderMale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMale();
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_female, "field 'radioFemale' and method 'clickFemale'");
    target.radioFemale = Utils.castView(view, R.id.gender_female, "field 'radioFemale'", RadioButton.class);
    viewGenderFemale = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFemale();
      }
    });
    // fatView gets no listener; taps for the fat value go to the iw_fat_layout row bound further
    // down.
    target.fatView = Utils.findRequiredViewAsType(source, R.id.iw_fat_value, "field 'fatView'", TextView.class);
    // These rows only get a click listener. No field of the fragment keeps them; the binder keeps
    // them only to take the listener off in unbind.
    view = Utils.findRequiredView(source, R.id.init_weight, "method 'inputWeight'");
    viewInitWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_birthday, "method 'inputBirthday'");
    viewInitBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputBirthday();
      }
    });
    // This row calls showFatCalDialog. It shares the one debounce state with the other listeners,
    // so a tap here right after a tap on another control is dropped.
    view = Utils.findRequiredView(source, R.id.iw_fat_layout, "method 'showFatCalDialog'");
    viewIwFatLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFatCalDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_height, "method 'inputHeight'");
    viewInitHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputHeight();
      }
    });
  }

  /**
   * Nulls every view field so the fragment stops referring to the old view hierarchy. initData
   * must not run again until bind has rebound the fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy and nulling target before any other work means a second unbind throws
    // instead of clearing twice.
    InitUnitProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first. Its radio fields point at the same views as the
    // viewRadio fields, which still hold them until their listeners are removed below.
    target.radioKilos = null;
    target.radioPounds = null;
    target.radioStones = null;
    target.titleWeightUnit = null;
    target.radioMeters = null;
    target.radioFeet = null;
    target.titleHeightUnit = null;
    target.birthdayView = null;
    target.heightView = null;
    target.weightView = null;
    target.sexLabelView = null;
    target.birthdayLabelView = null;
    target.heightLabelView = null;
    target.weightLabelView = null;
    target.radioMale = null;
    target.radioFemale = null;
    target.fatView = null;

    // Clearing each listener drops the captured fragment reference from the view, and nulling the
    // stored view then leaves this binder holding nothing.
    viewRadioKilos.setOnClickListener(null);
    viewRadioKilos = null;
    viewRadioPounds.setOnClickListener(null);
    viewRadioPounds = null;
    viewRadioStones.setOnClickListener(null);
    viewRadioStones = null;
    viewRadioMeters.setOnClickListener(null);
    viewRadioMeters = null;
    viewRadioFeet.setOnClickListener(null);
    viewRadioFeet = null;
    viewGenderMale.setOnClickListener(null);
    viewGenderMale = null;
    viewGenderFemale.setOnClickListener(null);
    viewGenderFemale = null;
    viewInitWeight.setOnClickListener(null);
    viewInitWeight = null;
    viewInitBirthday.setOnClickListener(null);
    viewInitBirthday = null;
    viewIwFatLayout.setOnClickListener(null);
    viewIwFatLayout = null;
    viewInitHeight.setOnClickListener(null);
    viewInitHeight = null;
  }
}
