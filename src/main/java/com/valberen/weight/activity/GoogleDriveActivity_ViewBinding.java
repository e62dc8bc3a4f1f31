/*
 * Looks up the activity's sync, loading and login panels and its two status texts. It wires the
 * login, upload and download buttons to the activity's click methods. The clickable views are also
 * kept here, so unbind can take their listeners off after clearing the activity's fields. One
 * binding serves one bind: a second unbind throws.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds the annotated fields and click methods of GoogleDriveActivity. findRequiredView throws if
 * an id is missing from the layout.
 */
public class GoogleDriveActivity_ViewBinding implements Unbinder {
  private GoogleDriveActivity target;

  private View viewLogin;

  private View viewBtnSyncUp;

  private View viewBtnSyncDown;

  @UiThread
  public GoogleDriveActivity_ViewBinding(GoogleDriveActivity target) {
    // With no root view given, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoogleDriveActivity_ViewBinding(final GoogleDriveActivity target, View source) {
    this.target = target;

    View view;
    // The string names the field in the error thrown when the id is missing.
    target.syncView = Utils.findRequiredView(source, R.id.layout_sync, "field 'syncView'");
    target.loadingView = Utils.findRequiredView(source, R.id.layout_sync_loading, "field 'loadingView'");
    target.loginView = Utils.findRequiredView(source, R.id.layout_login, "field 'loginView'");
    target.loadingText = Utils.findRequiredViewAsType(source, R.id.sync_status, "field 'loadingText'", TextView.class);
    target.logText = Utils.findRequiredViewAsType(source, R.id.sync_history, "field 'logText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'clickLogin'");
    viewLogin = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap starts only one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_up, "method 'clickUpload'");
    viewBtnSyncUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sync_down, "method 'clickDownload'");
    viewBtnSyncDown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDownload();
      }
    });
  }

  /**
   * Clears the field references and takes the click listeners off the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoogleDriveActivity target = this.target;
    // target is nulled first, so this check makes a repeated unbind fail loudly instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.syncView = null;
    target.loadingView = null;
    target.loginView = null;
    target.loadingText = null;
    target.logText = null;

    // The view fields stay set until here, as they are the only handles left for removing the
    // listeners.
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewBtnSyncUp.setOnClickListener(null);
    viewBtnSyncUp = null;
    viewBtnSyncDown.setOnClickListener(null);
    viewBtnSyncDown = null;
  }
}
