package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds R.id.refresh both to the refreshView field and to refresh(). findRequiredView fails
 * injection if the layout lacks that id.
 */
public class StoreDietPlanListFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.StoreDietPlanListFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshView' and method 'refresh'");
    target.refreshView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.refresh();
        }
      });
  }

  @Override public void reset(T target) {
    // Only the field is cleared. The click listener stays on the view.
    target.refreshView = null;
  }
}
