/*
 * Connects ChallengeDetailFragment's annotated view fields and click handler to views in its
 * layout. The constructor looks up each required view by id and fails if any is missing or of the
 * wrong type. It also makes the calendar button call clickPlan. unbind reverses all of this, and
 * can run only once.
 */
package com.valberen.weight.widget.fragment.challenge;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valberen.weight.R;

public class ChallengeDetailFragment_ViewBinding implements Unbinder {
  private ChallengeDetailFragment target;

  private View btnCalendarView;

  public ChallengeDetailFragment_ViewBinding(final ChallengeDetailFragment target, View source) {
    this.target = target;

    View view;
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'recyclerView'", RecyclerView.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
    btnCalendarView = view;
    // The debouncing listener drops clicks that come too quickly after one another, before passing
    // the rest to clickPlan.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlan();
      }
    });
  }

  @Override
  public void unbind() {
    ChallengeDetailFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverView = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.collapsingToolbarLayout = null;

    // Removing the listener drops its reference to the fragment, so the button no longer reaches
    // it.
    btnCalendarView.setOnClickListener(null);
    btnCalendarView = null;
  }
}
