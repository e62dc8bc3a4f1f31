/*
 * Connects an InitGoalFragment to its goal layout. The constructor writes 21 view fields: target
 * weight and date with their labels, a title, four change rows (total, monthly, weekly, daily)
 * each with a value, label and image, the sub-labels drView, wrView and mrView, and a change
 * title. Taps on the target-weight and target-date rows go to inputWeight and setTargetDate. The
 * two row views are held here only so that their listeners can be removed. unbind clears every
 * field the constructor set, detaches both listeners and may run only once.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds each annotated field of InitGoalFragment to its view in the inflated layout and wires the
 * two click targets.
 */
public class InitGoalFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the null check in unbind relies on this to reject a second call.
   */
  private InitGoalFragment target;

  private View viewInitWeightTarget;

  private View viewInitDateTarget;

  /**
   * Runs on the main thread. source is the root of the inflated layout, and every lookup searches
   * beneath it.
   */
  @UiThread
  public InitGoalFragment_ViewBinding(final InitGoalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout without
    // any of these views breaks binding. The as-type lookups then check that the view's type
    // matches the field.
    target.weightView = Utils.findRequiredViewAsType(source, R.id.init_weight_target_value, "field 'weightView'", TextView.class);
    target.weightLabelView = Utils.findRequiredViewAsType(source, R.id.init_weight_target_label, "field 'weightLabelView'", TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.init_date_target_value, "field 'dateView'", TextView.class);
    target.dateLabelView = Utils.findRequiredViewAsType(source, R.id.init_date_target_label, "field 'dateLabelView'", TextView.class);
    target.goalTitleView = Utils.findRequiredViewAsType(source, R.id.init_goal_title, "field 'goalTitleView'", TextView.class);
    // The change rows use ids with the pl_ prefix and the goal rows use init_. A layout lacking
    // any view of either group fails here, not at first use.
    target.chgTotalView = Utils.findRequiredViewAsType(source, R.id.pl_togoal_value, "field 'chgTotalView'", TextView.class);
    target.chgTotalLabelView = Utils.findRequiredViewAsType(source, R.id.pl_togoal_label, "field 'chgTotalLabelView'", TextView.class);
    // Each change row binds its value, label and image in that order. The images must be ImageView
    // instances and the rest TextView instances.
    target.chgTotalImg = Utils.findRequiredViewAsType(source, R.id.pl_togoal_img, "field 'chgTotalImg'", ImageView.class);
    target.chgMonthView = Utils.findRequiredViewAsType(source, R.id.pl_monthly_value, "field 'chgMonthView'", TextView.class);
    target.chgMonthLabelView = Utils.findRequiredViewAsType(source, R.id.pl_monthly_label, "field 'chgMonthLabelView'", TextView.class);
    target.chgMonthImg = Utils.findRequiredViewAsType(source, R.id.pl_monthly_img, "field 'chgMonthImg'", ImageView.class);
    target.chgWeekView = Utils.findRequiredViewAsType(source, R.id.pl_weekly_value, "field 'chgWeekView'", TextView.class);
    target.chgWeekLabelView = Utils.findRequiredViewAsType(source, R.id.pl_weekly_label, "field 'chgWeekLabelView'", TextView.class);
    target.chgWeekImg = Utils.findRequiredViewAsType(source, R.id.pl_weekly_img, "field 'chgWeekImg'", ImageView.class);
    target.chgDailyView = Utils.findRequiredViewAsType(source, R.id.pl_daily_value, "field 'chgDailyView'", TextView.class);
    target.chgDailyLabelView = Utils.findRequiredViewAsType(source, R.id.pl_daily_label, "field 'chgDailyLabelView'", TextView.class);
    target.chgDailyImg = Utils.findRequiredViewAsType(source, R.id.pl_daily_img, "field 'chgDailyImg'", ImageView.class);
    target.drView = Utils.findRequiredViewAsType(source, R.id.pl_daily_label_sub, "field 'drView'", TextView.class);
    // The weekly and monthly sub-label ids contain a double underscore, and the layout must use
    // exactly these names.
    target.wrView = Utils.findRequiredViewAsType(source, R.id.pl_weekly__label_sub, "field 'wrView'", TextView.class);
    target.mrView = Utils.findRequiredViewAsType(source, R.id.pl_monthly__label_sub, "field 'mrView'", TextView.class);
    target.chgTitleView = Utils.findRequiredViewAsType(source, R.id.title_change, "field 'chgTitleView'", TextView.class);
    // Debouncing drops a rapid second tap, so a double tap cannot open two pickers.
    view = Utils.findRequiredView(source, R.id.init_weight_target, "method 'inputWeight'");
    // Kept so that unbind can reach the view, because the fragment has no field for this row.
    viewInitWeightTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputWeight();
      }
    });
    // The date row is wired the same way as the weight row. It needs the goal to be set before it
    // is tapped.
    view = Utils.findRequiredView(source, R.id.init_date_target, "method 'setTargetDate'");
    viewInitDateTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTargetDate();
      }
    });
  }

  /**
   * Only view fields are cleared here; weight and goal stay set. Click listeners are taken off
   * their views. After unbind, any call to initData would hit these null fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    InitGoalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared, so the fragment drops its references to
    // the destroyed view tree.
    target.weightView = null;
    target.weightLabelView = null;
    target.dateView = null;
    target.dateLabelView = null;
    target.goalTitleView = null;
    target.chgTotalView = null;
    target.chgTotalLabelView = null;
    target.chgTotalImg = null;
    target.chgMonthView = null;
    target.chgMonthLabelView = null;
    target.chgMonthImg = null;
    target.chgWeekView = null;
    target.chgWeekLabelView = null;
    target.chgWeekImg = null;
    target.chgDailyView = null;
    target.chgDailyLabelView = null;
    target.chgDailyImg = null;
    target.drView = null;
    target.wrView = null;
    target.mrView = null;
    target.chgTitleView = null;

    // The row views may outlive the binding; removing the listeners stops taps from reaching the
    // fragment afterwards.
    viewInitWeightTarget.setOnClickListener(null);
    viewInitWeightTarget = null;
    viewInitDateTarget.setOnClickListener(null);
    viewInitDateTarget = null;
  }
}
