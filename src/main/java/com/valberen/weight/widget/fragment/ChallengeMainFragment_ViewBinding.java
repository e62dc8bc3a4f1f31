/*
 * Connects a ChallengeMainFragment to its inflated layout. The constructor stores the fragment,
 * puts the floating actions menu into its actionsMenu field, and sends taps on the pick and create
 * buttons to pickChallenge and showChallengeCreateDialog. The two button views are kept here only
 * so that unbind can detach their listeners. unbind may run once; after it, the fragment no longer
 * holds the menu.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;

/**
 * Binds the floating menu and its two action buttons to the fragment. findRequiredView fails if
 * any of these ids is absent from the layout.
 */
public class ChallengeMainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and relies on that null to
   * reject a second call.
   */
  private ChallengeMainFragment target;

  private View viewActionPick;

  private View viewActionCreate;

  @UiThread
  public ChallengeMainFragment_ViewBinding(final ChallengeMainFragment target, View source) {
    this.target = target;

    View view;
    target.actionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'actionsMenu'", FloatingActionsMenu.class);
    view = Utils.findRequiredView(source, R.id.action_pick, "method 'pickChallenge'");
    viewActionPick = view;
    // DebouncingOnClickListener drops further clicks that arrive right after one that was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickChallenge();
      }
    });
    // The same local view is reused for the second button; its previous value is already saved in
    // viewActionPick.
    view = Utils.findRequiredView(source, R.id.action_create, "method 'showChallengeCreateDialog'");
    viewActionCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChallengeCreateDialog();
      }
    });
  }

  /**
   * Clears the field and takes the click listeners off the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChallengeMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionsMenu = null;

    viewActionPick.setOnClickListener(null);
    viewActionPick = null;
    viewActionCreate.setOnClickListener(null);
    viewActionCreate = null;
  }
}
