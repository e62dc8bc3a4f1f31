/*
 * ButterKnife binding class that wires TrendAnalysisFrontFragment's annotated fields to views in
 * an inflated layout and clears them again. The constructor looks up each view by id inside source
 * and assigns it to the matching fragment field, and unbind nulls the same fields. It attaches no
 * listeners, so unbinding only drops view references.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class TrendAnalysisFrontFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; set in the constructor and cleared first in unbind, which is how a
   * second unbind is detected.
   */
  private TrendAnalysisFrontFragment target;

  public TrendAnalysisFrontFragment_ViewBinding(TrendAnalysisFrontFragment target, View source) {
    this.target = target;

    // Each lookup uses findRequiredViewAsType, which fails if the id is absent from source or the
    // view is not of the given class; the quoted text names the field in that error.
    target.trendLast7Text = Utils.findRequiredViewAsType(source, R.id.vaue_trend_last_7, "field 'trendLast7Text'", TextView.class);
    target.trendMonthText = Utils.findRequiredViewAsType(source, R.id.value_trend_month_to_date, "field 'trendMonthText'", TextView.class);
    target.trendYearText = Utils.findRequiredViewAsType(source, R.id.value_trend_year_date, "field 'trendYearText'", TextView.class);
    target.trendDailyText = Utils.findRequiredViewAsType(source, R.id.value_trend_daily, "field 'trendDailyText'", TextView.class);
    target.trendWeeklyText = Utils.findRequiredViewAsType(source, R.id.value_trend_weekly, "field 'trendWeeklyText'", TextView.class);
    target.trendMonthlyText = Utils.findRequiredViewAsType(source, R.id.value_trend_monthly, "field 'trendMonthlyText'", TextView.class);
    target.preWeek1Text = Utils.findRequiredViewAsType(source, R.id.pre_week_1_value, "field 'preWeek1Text'", TextView.class);
    target.preWeek1Date = Utils.findRequiredViewAsType(source, R.id.pre_week_1_date, "field 'preWeek1Date'", TextView.class);
    target.preWeek2Text = Utils.findRequiredViewAsType(source, R.id.pre_week_2_value, "field 'preWeek2Text'", TextView.class);
    target.preWeek2Date = Utils.findRequiredViewAsType(source, R.id.pre_week_2_date, "field 'preWeek2Date'", TextView.class);
    target.preMonth1Text = Utils.findRequiredViewAsType(source, R.id.pre_month_1_value, "field 'preMonth1Text'", TextView.class);
    target.preMonth1Date = Utils.findRequiredViewAsType(source, R.id.pre_month_1_date, "field 'preMonth1Date'", TextView.class);
    target.trendLast7Img = Utils.findRequiredViewAsType(source, R.id.ic_trend_last_7, "field 'trendLast7Img'", ImageView.class);
    target.trendMonthImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_month_to_date, "field 'trendMonthImg'", ImageView.class);
    target.trendYearImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_year_date, "field 'trendYearImg'", ImageView.class);
    target.trendDailyImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_daily, "field 'trendDailyImg'", ImageView.class);
    target.trendWeeklyImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_weekly, "field 'trendWeeklyImg'", ImageView.class);
    target.trendMonthlyImg = Utils.findRequiredViewAsType(source, R.id.ic_trend_monthly, "field 'trendMonthlyImg'", ImageView.class);
    // This field is a plain View, so only the view's presence is checked, with no cast to a
    // subtype.
    target.preWeightLayout = Utils.findRequiredView(source, R.id.pre_weight_layout, "field 'preWeightLayout'");
  }

  @Override
  public void unbind() {
    TrendAnalysisFrontFragment target = this.target;
    // A second call throws instead of silently succeeding, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment no longer holds views from the old hierarchy, and any use of these
    // fields sees null.
    target.trendLast7Text = null;
    target.trendMonthText = null;
    target.trendYearText = null;
    target.trendDailyText = null;
    target.trendWeeklyText = null;
    target.trendMonthlyText = null;
    target.preWeek1Text = null;
    target.preWeek1Date = null;
    target.preWeek2Text = null;
    target.preWeek2Date = null;
    target.preMonth1Text = null;
    target.preMonth1Date = null;
    target.trendLast7Img = null;
    target.trendMonthImg = null;
    target.trendYearImg = null;
    target.trendDailyImg = null;
    target.trendWeeklyImg = null;
    target.trendMonthlyImg = null;
    target.preWeightLayout = null;
  }
}
