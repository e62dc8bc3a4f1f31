/*
 * Binds RecipeBundleDetailActivity's content, error and progress views by id. There are no click
 * handlers, so unbind only clears these three fields.
 */
package com.valberen.weight.activity;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class RecipeBundleDetailActivity_ViewBinding implements Unbinder {
  private RecipeBundleDetailActivity target;

  @UiThread
  public RecipeBundleDetailActivity_ViewBinding(RecipeBundleDetailActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeBundleDetailActivity_ViewBinding(RecipeBundleDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout, with the string naming the field.
    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeBundleDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.errorView = null;
    target.progressBar = null;
  }
}
