package com.valberen.weight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valberen.weight.R;

/**
 * Binds the injected fields and click methods of GoogleDriveActivity. findRequiredView throws if
 * an id is missing from the layout.
 */
public class GoogleDriveActivity$$ViewInjector<T extends com.valberen.weight.activity.GoogleDriveActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_sync, "field 'syncView'");
    target.syncView = view;
    view = finder.findRequiredView(source, R.id.layout_sync_loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.layout_login, "field 'loginView'");
    target.loginView = view;
    view = finder.findRequiredView(source, R.id.sync_status, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.sync_status, "field 'loadingText'");
    view = finder.findRequiredView(source, R.id.sync_history, "field 'logText'");
    target.logText = finder.castView(view, R.id.sync_history, "field 'logText'");
    view = finder.findRequiredView(source, R.id.login, "method 'clickLogin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickLogin();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sync_up, "method 'clickUpload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickUpload();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sync_down, "method 'clickDownload'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickDownload();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.syncView = null;
    target.loadingView = null;
    target.loginView = null;
    target.loadingText = null;
    target.logText = null;
  }
}
