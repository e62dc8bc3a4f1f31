/*
 * Connects PlanWeightLoss50DetailFragment to its inflated layout. The constructor assigns the
 * fragment's six view fields and routes clicks on four views to its click methods, and unbind
 * reverses all of it. The constructor must finish before any click method or bound field is used,
 * and unbind may be called only once per instance.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class PlanWeightLoss50DetailFragment_ViewBinding implements Unbinder {
  /**
   * Serves as the marker for unbind: it is non-null while bindings are live and null afterwards.
   */
  private PlanWeightLoss50DetailFragment target;

  /**
   * The click-source views are kept only so unbind can detach their listeners.
   */
  private View viewP1;

  private View viewP2;

  private View viewP3;

  private View viewExerciseDetail;

  public PlanWeightLoss50DetailFragment_ViewBinding(final PlanWeightLoss50DetailFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw an IllegalStateException naming the quoted field or
    // method, and a view of the wrong type also fails here, so layout mismatches surface at bind
    // time.
    target.iconP1 = Utils.findRequiredViewAsType(source, R.id.wl_detail_p1_icon, "field 'iconP1'", ImageView.class);
    target.p1Content = Utils.findRequiredView(source, R.id.wl_detail_p1_content, "field 'p1Content'");
    target.iconP2 = Utils.findRequiredViewAsType(source, R.id.wl_detail_p2_icon, "field 'iconP2'", ImageView.class);
    target.p2Content = Utils.findRequiredView(source, R.id.wl_detail_p2_content, "field 'p2Content'");
    target.iconP3 = Utils.findRequiredViewAsType(source, R.id.wl_detail_p3_icon, "field 'iconP3'", ImageView.class);
    target.p3Content = Utils.findRequiredView(source, R.id.wl_detail_p3_content, "field 'p3Content'");
    view = Utils.findRequiredView(source, R.id.wl_detail_p1, "method 'clickP1'");
    viewP1 = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap toggles a section only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickP1();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_detail_p2, "method 'clickP2'");
    viewP2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickP2();
      }
    });
    view = Utils.findRequiredView(source, R.id.wl_detail_p3, "method 'clickP3'");
    viewP3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickP3();
      }
    });
    // The exercise row gets the same treatment and calls clickExercises.
    view = Utils.findRequiredView(source, R.id.exercise_detail, "method 'clickExercises'");
    viewExerciseDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExercises();
      }
    });
  }

  @Override
  public void unbind() {
    PlanWeightLoss50DetailFragment target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconP1 = null;
    target.p1Content = null;
    target.iconP2 = null;
    target.p2Content = null;
    target.iconP3 = null;
    target.p3Content = null;

    // Removing the listeners lets go of the anonymous instances, each of which holds the fragment
    // as target.
    viewP1.setOnClickListener(null);
    viewP1 = null;
    viewP2.setOnClickListener(null);
    viewP2 = null;
    viewP3.setOnClickListener(null);
    viewP3 = null;
    viewExerciseDetail.setOnClickListener(null);
    viewExerciseDetail = null;
  }
}
