/*
 * The constructor finds the refresh view in source, hands it to the fragment and makes its clicks
 * call refresh through a debouncing listener. unbind nulls the field, removes the listener and
 * drops its own references. unbind must follow construction and may run only once, because it
 * nulls target and a second call throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds R.id.refresh both to the refreshView field and to refresh(). findRequiredView fails
 * binding if the layout lacks that id.
 */
public class StoreDietPlanListFragment_ViewBinding implements Unbinder {
  private StoreDietPlanListFragment target;

  private View viewRefresh;

  @UiThread
  public StoreDietPlanListFragment_ViewBinding(final StoreDietPlanListFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.refresh, "field 'refreshView' and method 'refresh'");
    target.refreshView = view;
    // Kept so unbind can take the listener off the view.
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreDietPlanListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is cleared and the click listener is taken off the view.
    target.refreshView = null;

    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
  }
}
