/*
 * Assigns WebActivity's three pane views from the bound root and sets them to null in unbind. Each
 * lookup fails with the quoted field name if its id is missing, and a second unbind throws because
 * the first one clears target.
 */
package com.valberen.weight.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
    target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentView = null;
    target.errorView = null;
    target.progressBar = null;
  }
}
