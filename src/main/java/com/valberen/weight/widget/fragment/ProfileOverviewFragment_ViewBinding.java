/*
 * Binds the eight views that ProfileOverviewFragment uses from its inflated layout and nulls them
 * on unbind. The constructor throws if an id is missing, and the typed lookups also throw if a
 * view is not of the expected class. Unbinding a second time throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class ProfileOverviewFragment_ViewBinding implements Unbinder {
  private ProfileOverviewFragment target;

  public ProfileOverviewFragment_ViewBinding(ProfileOverviewFragment target, View source) {
    this.target = target;

    // The image and text fields are fetched with a type check, because the fragment calls
    // ImageView and TextView methods on them.
    target.icGender = Utils.findRequiredViewAsType(source, R.id.ic_gender, "field 'icGender'", ImageView.class);
    target.heightValue = Utils.findRequiredViewAsType(source, R.id.height_value, "field 'heightValue'", TextView.class);
    target.ageValue = Utils.findRequiredViewAsType(source, R.id.age_value, "field 'ageValue'", TextView.class);
    target.recordsValue = Utils.findRequiredViewAsType(source, R.id.records_value, "field 'recordsValue'", TextView.class);
    // The layout rows and the banner only need plain View methods, so no type check is made here.
    target.genderLayout = Utils.findRequiredView(source, R.id.gender_layout, "field 'genderLayout'");
    target.heightLayout = Utils.findRequiredView(source, R.id.height_layout, "field 'heightLayout'");
    target.ageLayout = Utils.findRequiredView(source, R.id.age_layout, "field 'ageLayout'");
    target.upBanner = Utils.findRequiredView(source, R.id.up_banner, "field 'upBanner'");
  }

  @Override
  public void unbind() {
    ProfileOverviewFragment target = this.target;
    // Nulling the target first makes a repeated unbind fail instead of silently clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icGender = null;
    target.heightValue = null;
    target.ageValue = null;
    target.recordsValue = null;
    target.genderLayout = null;
    target.heightLayout = null;
    target.ageLayout = null;
    target.upBanner = null;
  }
}
