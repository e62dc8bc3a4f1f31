/*
 * Connects the fragment's six annotated view fields to views in an inflated layout, and
 * disconnects them later. The constructor looks up each id in source with a type check;
 * ButterKnife's findRequiredViewAsType throws if a view is missing or of the wrong type.
 */
package com.valberen.weight.widget.fragment.workout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valberen.weight.R;
import com.valberen.weight.widget.TextViewExpandableAnimation;

public class WorkoutPlanDayDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as already cleared.
   */
  private WorkoutPlanDayDetailFragment target;

  public WorkoutPlanDayDetailFragment_ViewBinding(WorkoutPlanDayDetailFragment target,
      View source) {
    this.target = target;

    target.containerView = Utils.findRequiredViewAsType(source, R.id.container, "field 'containerView'", LinearLayout.class);
    target.listContainer = Utils.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", LinearLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.workout_title, "field 'titleView'", TextView.class);
    target.summaryView = Utils.findRequiredViewAsType(source, R.id.summary, "field 'summaryView'", TextViewExpandableAnimation.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    WorkoutPlanDayDetailFragment target = this.target;
    // A second unbind call finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the old view hierarchy.
    target.containerView = null;
    target.listContainer = null;
    target.titleView = null;
    target.summaryView = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
  }
}
