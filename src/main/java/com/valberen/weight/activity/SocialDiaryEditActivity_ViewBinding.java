/*
 * Connects SocialDiaryEditActivity's fields and send button to views in a given root view, in the
 * form ButterKnife binding classes take. The constructor fills imageView and diaryView and wires
 * the send button to a debouncing listener that calls send. unbind clears those fields and the
 * listener and may run only once.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class SocialDiaryEditActivity_ViewBinding implements Unbinder {
  private SocialDiaryEditActivity target;

  private View sendView;

  public SocialDiaryEditActivity_ViewBinding(final SocialDiaryEditActivity target, View source) {
    this.target = target;

    View view;
    // The "required" lookups fail when the id is missing or of another type; the text argument
    // names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'imageView'", ImageView.class);
    target.diaryView = Utils.findRequiredViewAsType(source, R.id.diary, "field 'diaryView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "method 'send'");
    sendView = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap calls send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  public void unbind() {
    SocialDiaryEditActivity target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.diaryView = null;

    // Removing the listener drops the click path into the activity once the binding is cleared.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
