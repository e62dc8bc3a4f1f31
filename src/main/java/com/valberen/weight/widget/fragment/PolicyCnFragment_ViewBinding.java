/*
 * Looks up the required TextView into the fragment's content field; unbind nulls that field, and a
 * second unbind throws IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class PolicyCnFragment_ViewBinding implements Unbinder {
  private PolicyCnFragment target;

  public PolicyCnFragment_ViewBinding(final PolicyCnFragment target, final View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.text, "field 'content'", TextView.class);
  }

  @Override
  public void unbind() {
    final PolicyCnFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
  }
}
