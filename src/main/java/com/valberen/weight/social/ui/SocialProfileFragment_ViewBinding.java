/*
 * Connects SocialProfileFragment's annotated fields to the views in its layout and routes avatar
 * clicks to clickAvatar. The constructor looks up each view by id and fails if one is missing or
 * has the wrong type. unbind clears those fields and the click listener, and it may run only once
 * per binding.
 */
package com.valberen.weight.social.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class SocialProfileFragment_ViewBinding implements Unbinder {
  private SocialProfileFragment target;

  /**
   * Kept so that unbind can remove the click listener from the avatar view.
   */
  private View avatarView;

  public SocialProfileFragment_ViewBinding(final SocialProfileFragment target, View source) {
    this.target = target;

    View view;
    target.emailView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailView'", TextView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.avatar, "field 'imageView' and method 'clickAvatar'");
    target.imageView = Utils.castView(view, R.id.avatar, "field 'imageView'", ImageView.class);
    avatarView = view;
    // The debouncing listener ignores clicks that come in quick succession, so a single tap starts
    // a single pick request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAvatar();
      }
    });
  }

  @Override
  public void unbind() {
    SocialProfileFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailView = null;
    target.nameView = null;
    target.imageView = null;

    avatarView.setOnClickListener(null);
    avatarView = null;
  }
}
