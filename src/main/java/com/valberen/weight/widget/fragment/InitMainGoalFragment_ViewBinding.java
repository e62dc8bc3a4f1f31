/*
 * Connects InitMainGoalFragment to its inflated layout. The constructor looks up each view by id,
 * stores it in the fragment's fields, and wires the two tap areas to clickWeight and clickDate.
 * Both clickable views are kept so that unbind can detach their listeners after nulling every
 * fragment field it filled.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.valberen.weight.R;

public class InitMainGoalFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and its null value marks the bindings as already released.
   */
  private InitMainGoalFragment target;

  private View viewGoalLayout;

  private View viewDateLayout;

  public InitMainGoalFragment_ViewBinding(final InitMainGoalFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted description if the id is absent or the view has another
    // type. The layout and the field types must therefore stay in step.
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    target.weightView = Utils.findRequiredViewAsType(source, R.id.weight_value, "field 'weightView'", TextView.class);
    target.weightChgView = Utils.findRequiredViewAsType(source, R.id.value_change, "field 'weightChgView'", TextView.class);
    target.changeIcon = Utils.findRequiredViewAsType(source, R.id.ic_change, "field 'changeIcon'", ImageView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.horizontalWheelView, "field 'wheelView'", HorizontalWheelView.class);
    view = Utils.findRequiredView(source, R.id.goal_layout, "method 'clickWeight'");
    viewGoalLayout = view;
    // Taps pass through ButterKnife's click listener subclass, which calls the fragment method
    // from doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'clickDate'");
    viewDateLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDate();
      }
    });
  }

  @Override
  public void unbind() {
    InitMainGoalFragment target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descView = null;
    target.weightView = null;
    target.weightChgView = null;
    target.changeIcon = null;
    target.dateView = null;
    target.wheelView = null;

    // Detaching the listeners removes the views' references back to the fragment.
    viewGoalLayout.setOnClickListener(null);
    viewGoalLayout = null;
    viewDateLayout.setOnClickListener(null);
    viewDateLayout = null;
  }
}
