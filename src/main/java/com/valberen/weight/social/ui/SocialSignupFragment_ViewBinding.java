/*
 * Connects SocialSignupFragment's annotated fields to the views in its layout and sends sign-up
 * button clicks to login. Each lookup fails at once if its id is missing or, for typed fields, if
 * the view has another type. unbind clears every field and the button's listener, and it may run
 * only once.
 */
package com.valberen.weight.social.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class SocialSignupFragment_ViewBinding implements Unbinder {
  private SocialSignupFragment target;

  /**
   * The sign-up button view, kept so unbind can detach its click listener.
   */
  private View signupView;

  public SocialSignupFragment_ViewBinding(final SocialSignupFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'button' and method 'login'");
    target.button = Utils.castView(view, R.id.btn_signup, "field 'button'", Button.class);
    signupView = view;
    // Quick repeated taps are debounced, so one tap calls login once and starts only one sign-up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.username, "field 'userName'", EditText.class);
    // Looked up as a plain View because only its background colour and its role as the Snackbar
    // anchor are used.
    target.container = Utils.findRequiredView(source, R.id.theme_layout, "field 'container'");
  }

  @Override
  public void unbind() {
    SocialSignupFragment target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;
    target.email = null;
    target.password = null;
    target.userName = null;
    target.container = null;

    signupView.setOnClickListener(null);
    signupView = null;
  }
}
