/*
 * Binds the views and click handlers that FitnessActivity declares with annotations: the
 * constructor looks up each view in the given source by id, casts it to the field's type and
 * stores it on the target, failing with the quoted field or method name if a required view is
 * missing. Each clickable view gets a debouncing listener that calls the matching activity method,
 * and the view is kept so unbind can detach it. unbind reverses all of this and may run only once.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FitnessActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null target marks the bindings as already released.
   */
  private FitnessActivity target;

  private View viewRestore;

  private View viewConnect;

  private View viewDisconnect;

  private View viewUpload;

  @UiThread
  public FitnessActivity_ViewBinding(final FitnessActivity target, View source) {
    this.target = target;

    View view;
    target.uploadLabel = Utils.findRequiredViewAsType(source, R.id.txt_upload, "field 'uploadLabel'", TextView.class);
    target.restoreLabel = Utils.findRequiredViewAsType(source, R.id.txt_restore, "field 'restoreLabel'", TextView.class);
    target.noteLabel = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'noteLabel'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.connectDetail = Utils.findRequiredView(source, R.id.connect_detail, "field 'connectDetail'");
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
    // The disconnect button is both a field and a click target, so it is looked up once, then cast
    // to Button for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.disconnect_btn, "field 'btnDisconnect' and method 'viewData'");
    target.btnDisconnect = Utils.castView(view, R.id.disconnect_btn, "field 'btnDisconnect'", Button.class);
    viewDisconnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewData();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_btn, "field 'btnConnect' and method 'connectGoogleFit'");
    target.btnConnect = Utils.castView(view, R.id.connect_btn, "field 'btnConnect'", Button.class);
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.connectGoogleFit();
      }
    });
    // The upload and restore views are only click targets, so they are kept for unbinding but not
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.upload, "method 'upload'");
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    view = Utils.findRequiredView(source, R.id.restore, "method 'restore'");
    viewRestore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.restore();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FitnessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a second call throws instead of touching released views.
    this.target = null;

    target.uploadLabel = null;
    target.restoreLabel = null;
    target.noteLabel = null;
    target.content = null;
    target.connectDetail = null;
    target.progress = null;
    target.btnDisconnect = null;
    target.btnConnect = null;

    viewDisconnect.setOnClickListener(null);
    viewDisconnect = null;
    viewConnect.setOnClickListener(null);
    viewConnect = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
    viewRestore.setOnClickListener(null);
    viewRestore = null;
  }
}
