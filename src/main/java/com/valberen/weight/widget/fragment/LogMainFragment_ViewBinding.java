/*
 * Assigns LogMainFragment's placeholder icon and text fields from the inflated layout. Each lookup
 * requires the view to exist and to have the expected type. unbind nulls both fields and may run
 * only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class LogMainFragment_ViewBinding implements Unbinder {
  private LogMainFragment target;

  public LogMainFragment_ViewBinding(LogMainFragment target, View source) {
    this.target = target;

    target.placeHolderImage = Utils.findRequiredViewAsType(source, R.id.place_holder_ic, "field 'placeHolderImage'", ImageView.class);
    target.placeHolderText = Utils.findRequiredViewAsType(source, R.id.place_holder_text, "field 'placeHolderText'", TextView.class);
  }

  @Override
  public void unbind() {
    LogMainFragment target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeHolderImage = null;
    target.placeHolderText = null;
  }
}
