/*
 * Copies three views from an inflated layout into a ProfileFragment's genderView, ageView and
 * heightView fields, and clears them again on unbind. The constructor fails at once if any id is
 * missing from the layout.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    target.genderView = Utils.findRequiredView(source, R.id.pf_gender, "field 'genderView'");
    target.ageView = Utils.findRequiredView(source, R.id.pf_age, "field 'ageView'");
    target.heightView = Utils.findRequiredView(source, R.id.pf_height, "field 'heightView'");
  }

  @Override
  public void unbind() {
    ProfileFragment target = this.target;
    // Unbind works only once per binding: the target is nulled here, so a second call throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderView = null;
    target.ageView = null;
    target.heightView = null;
  }
}
