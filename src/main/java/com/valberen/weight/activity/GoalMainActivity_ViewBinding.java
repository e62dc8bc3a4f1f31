/*
 * Binds the toolbar view from a source view into a GoalMainActivity's toolbar field and clears it
 * on unbind; the constructor must run before unbind, and unbind may run only once.
 */
package com.valberen.weight.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class GoalMainActivity_ViewBinding implements Unbinder {
  private GoalMainActivity target;

  @UiThread
  public GoalMainActivity_ViewBinding(GoalMainActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoalMainActivity target = this.target;
    // A second unbind finds target null and throws, so each binding is cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
