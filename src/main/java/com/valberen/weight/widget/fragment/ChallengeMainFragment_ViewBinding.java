package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;

/**
 * Binds the floating menu and its two action buttons to the fragment. findRequiredView fails if
 * any of these ids is absent from the layout.
 */
public class ChallengeMainFragment$$ViewInjector<T extends ChallengeMainFragment> implements ButterKnife.Injector<T> {
  @Override 
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiple_actions, "field 'actionsMenu'");
    target.actionsMenu = (FloatingActionsMenu) finder.castView(view, R.id.multiple_actions, "field 'actionsMenu'");
    view = finder.findRequiredView(source, R.id.action_pick, "method 'pickChallenge'");
    // DebouncingOnClickListener drops further clicks that arrive right after one that was handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.pickChallenge();
        }
      });
    view = finder.findRequiredView(source, R.id.action_create, "method 'showChallengeCreateDialog'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View clickedView
        ) {
          target.showChallengeCreateDialog();
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.actionsMenu = null;
  }
}
