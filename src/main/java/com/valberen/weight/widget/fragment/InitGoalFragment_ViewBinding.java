package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds each injected field of InitGoalFragment to its view in the inflated layout and wires the
 * two click targets.
 */
public class InitGoalFragment$$ViewInjector<T extends InitGoalFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent, so a layout without
    // any of these views breaks injection. castView then checks that the view's type matches the
    // field.
    view = finder.findRequiredView(source, R.id.init_weight_target_value, "field 'weightView'");
    target.weightView = finder.castView(view, R.id.init_weight_target_value, "field 'weightView'");
    view = finder.findRequiredView(source, R.id.init_weight_target_label, "field 'weightLabelView'");
    target.weightLabelView = finder.castView(view, R.id.init_weight_target_label, "field 'weightLabelView'");
    view = finder.findRequiredView(source, R.id.init_date_target_value, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.init_date_target_value, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.init_date_target_label, "field 'dateLabelView'");
    target.dateLabelView = finder.castView(view, R.id.init_date_target_label, "field 'dateLabelView'");
    view = finder.findRequiredView(source, R.id.init_goal_title, "field 'goalTitleView'");
    target.goalTitleView = finder.castView(view, R.id.init_goal_title, "field 'goalTitleView'");
    view = finder.findRequiredView(source, R.id.pl_togoal_value, "field 'chgTotalView'");
    target.chgTotalView = finder.castView(view, R.id.pl_togoal_value, "field 'chgTotalView'");
    view = finder.findRequiredView(source, R.id.pl_togoal_label, "field 'chgTotalLabelView'");
    target.chgTotalLabelView = finder.castView(view, R.id.pl_togoal_label, "field 'chgTotalLabelView'");
    view = finder.findRequiredView(source, R.id.pl_togoal_img, "field 'chgTotalImg'");
    target.chgTotalImg = finder.castView(view, R.id.pl_togoal_img, "field 'chgTotalImg'");
    view = finder.findRequiredView(source, R.id.pl_monthly_value, "field 'chgMonthView'");
    target.chgMonthView = finder.castView(view, R.id.pl_monthly_value, "field 'chgMonthView'");
    view = finder.findRequiredView(source, R.id.pl_monthly_label, "field 'chgMonthLabelView'");
    target.chgMonthLabelView = finder.castView(view, R.id.pl_monthly_label, "field 'chgMonthLabelView'");
    view = finder.findRequiredView(source, R.id.pl_monthly_img, "field 'chgMonthImg'");
    target.chgMonthImg = finder.castView(view, R.id.pl_monthly_img, "field 'chgMonthImg'");
    view = finder.findRequiredView(source, R.id.pl_weekly_value, "field 'chgWeekView'");
    target.chgWeekView = finder.castView(view, R.id.pl_weekly_value, "field 'chgWeekView'");
    view = finder.findRequiredView(source, R.id.pl_weekly_label, "field 'chgWeekLabelView'");
    target.chgWeekLabelView = finder.castView(view, R.id.pl_weekly_label, "field 'chgWeekLabelView'");
    view = finder.findRequiredView(source, R.id.pl_weekly_img, "field 'chgWeekImg'");
    target.chgWeekImg = finder.castView(view, R.id.pl_weekly_img, "field 'chgWeekImg'");
    view = finder.findRequiredView(source, R.id.pl_daily_value, "field 'chgDailyView'");
    target.chgDailyView = finder.castView(view, R.id.pl_daily_value, "field 'chgDailyView'");
    view = finder.findRequiredView(source, R.id.pl_daily_label, "field 'chgDailyLabelView'");
    target.chgDailyLabelView = finder.castView(view, R.id.pl_daily_label, "field 'chgDailyLabelView'");
    view = finder.findRequiredView(source, R.id.pl_daily_img, "field 'chgDailyImg'");
    target.chgDailyImg = finder.castView(view, R.id.pl_daily_img, "field 'chgDailyImg'");
    view = finder.findRequiredView(source, R.id.pl_daily_label_sub, "field 'drView'");
    target.drView = finder.castView(view, R.id.pl_daily_label_sub, "field 'drView'");
    view = finder.findRequiredView(source, R.id.pl_weekly__label_sub, "field 'wrView'");
    target.wrView = finder.castView(view, R.id.pl_weekly__label_sub, "field 'wrView'");
    view = finder.findRequiredView(source, R.id.pl_monthly__label_sub, "field 'mrView'");
    target.mrView = finder.castView(view, R.id.pl_monthly__label_sub, "field 'mrView'");
    view = finder.findRequiredView(source, R.id.title_change, "field 'chgTitleView'");
    target.chgTitleView = finder.castView(view, R.id.title_change, "field 'chgTitleView'");
    // Debouncing drops a rapid second tap, so a double tap cannot open two pickers.
    view = finder.findRequiredView(source, R.id.init_weight_target, "method 'inputWeight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.inputWeight();
        }
      });
    // The date row is wired the same way as the weight row. It needs the goal to be set before it
    // is tapped.
    view = finder.findRequiredView(source, R.id.init_date_target, "method 'setTargetDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.setTargetDate();
        }
      });
  }

  /**
   * Only view fields are cleared here; weight and goal stay set. Click listeners stay attached to
   * their views. After reset, any call to initData would hit these null fields.
   */
  @Override public void reset(T target) {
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
  }
}
