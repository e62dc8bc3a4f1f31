package com.valberen.weight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valberen.weight.R;

public class RecipeBundleDetailActivity$$ViewInjector<T extends RecipeBundleDetailActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.error, "field 'errorView'");
    target.errorView = view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.progressBar = view;
  }

  @Override public void reset(T target) {
    target.contentView = null;
    target.errorView = null;
    target.progressBar = null;
  }
}
