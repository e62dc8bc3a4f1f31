package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds each annotated field of the fragment to its view in the inflated layout and wires each
 * click annotation to its method. Fields are assigned directly, so they cannot be private.
 */
public class InitUnitProfileFragment$$ViewInjector<T extends InitUnitProfileFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the layout. The description string only
    // appears in that error message.
    view = finder.findRequiredView(source, R.id.radio_kilos, "field 'radioKilos' and method 'clickWeightKilos'");
    // Radio buttons get both a field and a click listener, since onRadioClicked reads their
    // checked state.
    target.radioKilos = finder.castView(view, R.id.radio_kilos, "field 'radioKilos'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a double tap
    // does not open two pickers or dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWeightKilos();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_pounds, "field 'radioPounds' and method 'clickWeightPounds'");
    target.radioPounds = finder.castView(view, R.id.radio_pounds, "field 'radioPounds'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWeightPounds();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_stones, "field 'radioStones' and method 'clickWeightStones'");
    target.radioStones = finder.castView(view, R.id.radio_stones, "field 'radioStones'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickWeightStones();
      }
    });
    view = finder.findRequiredView(source, R.id.title_unit_weight, "field 'titleWeightUnit'");
    target.titleWeightUnit = finder.castView(view, R.id.title_unit_weight, "field 'titleWeightUnit'");
    view = finder.findRequiredView(source, R.id.radio_meters, "field 'radioMeters' and method 'clickHeightMeters'");
    target.radioMeters = finder.castView(view, R.id.radio_meters, "field 'radioMeters'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHeightMeters();
      }
    });
    view = finder.findRequiredView(source, R.id.radio_feet, "field 'radioFeet' and method 'clickHeightFeet'");
    target.radioFeet = finder.castView(view, R.id.radio_feet, "field 'radioFeet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickHeightFeet();
      }
    });
    view = finder.findRequiredView(source, R.id.title_unit_height, "field 'titleHeightUnit'");
    target.titleHeightUnit = finder.castView(view, R.id.title_unit_height, "field 'titleHeightUnit'");
    view = finder.findRequiredView(source, R.id.init_birthday_value, "field 'birthdayView'");
    target.birthdayView = finder.castView(view, R.id.init_birthday_value, "field 'birthdayView'");
    view = finder.findRequiredView(source, R.id.init_height_value, "field 'heightView'");
    target.heightView = finder.castView(view, R.id.init_height_value, "field 'heightView'");
    view = finder.findRequiredView(source, R.id.init_weight_value, "field 'weightView'");
    target.weightView = finder.castView(view, R.id.init_weight_value, "field 'weightView'");
    view = finder.findRequiredView(source, R.id.init_sex_label, "field 'sexLabelView'");
    target.sexLabelView = finder.castView(view, R.id.init_sex_label, "field 'sexLabelView'");
    view = finder.findRequiredView(source, R.id.init_birthday_label, "field 'birthdayLabelView'");
    target.birthdayLabelView = finder.castView(view, R.id.init_birthday_label, "field 'birthdayLabelView'");
    view = finder.findRequiredView(source, R.id.init_height_label, "field 'heightLabelView'");
    target.heightLabelView = finder.castView(view, R.id.init_height_label, "field 'heightLabelView'");
    view = finder.findRequiredView(source, R.id.init_weight_label, "field 'weightLabelView'");
    target.weightLabelView = finder.castView(view, R.id.init_weight_label, "field 'weightLabelView'");
    view = finder.findRequiredView(source, R.id.gender_male, "field 'radioMale' and method 'clickMale'");
    target.radioMale = finder.castView(view, R.id.gender_male, "field 'radioMale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMale();
      }
    });
    view = finder.findRequiredView(source, R.id.gender_female, "field 'radioFemale' and method 'clickFemale'");
    target.radioFemale = finder.castView(view, R.id.gender_female, "field 'radioFemale'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickFemale();
      }
    });
    view = finder.findRequiredView(source, R.id.iw_fat_value, "field 'fatView'");
    target.fatView = finder.castView(view, R.id.iw_fat_value, "field 'fatView'");
    // These rows only get a click listener. No field keeps them, so reset has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.init_weight, "method 'inputWeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputWeight();
      }
    });
    view = finder.findRequiredView(source, R.id.init_birthday, "method 'inputBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputBirthday();
      }
    });
    view = finder.findRequiredView(source, R.id.iw_fat_layout, "method 'showFatCalDialog'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showFatCalDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.init_height, "method 'inputHeight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inputHeight();
      }
    });
  }

  /**
   * Nulls every view field so the fragment stops referring to the old view hierarchy. initData
   * must not run again until inject has rebound the fields.
   */
  @Override public void reset(T target) {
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
  }
}
