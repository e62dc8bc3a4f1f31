package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

public class DietStoreFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.DietStoreFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.button, "method 'downloadFile'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.downloadFile();
        }
      });
    view = finder.findRequiredView(source, R.id.read, "method 'readFile'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.readFile();
        }
      });
    view = finder.findRequiredView(source, R.id.delete, "method 'deleteFood'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.deleteFood();
        }
      });
  }

  /**
   * Nothing to clear, since no views are kept in fields.
   */
  @Override public void reset(T target) {
  }
}
