package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valberen.weight.R;

/**
 * ButterKnife.inject finds this binding class by the fragment's class name plus "$$ViewInjector".
 * Renaming the fragment or moving its package without renaming this class breaks injection.
 */
public class WeightTrackFragment$$ViewInjector<T extends WeightTrackFragment> implements ButterKnife.Injector<T> {
  /**
   * Looks up every view in the inflated layout and stores it in the matching field.
   * findRequiredView throws when an id is absent, and castView throws when the view's class
   * differs from the field's type; the quoted field name goes into that error message. Because
   * onCreateView wraps only initDetail, such an exception is not caught there.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; only the typed field keeps the result.
    View view;
    // trackView is a plain View field, so no cast is needed; the fragment only toggles its
    // visibility.
    view = finder.findRequiredView(source, R.id.wt_track, "field 'trackView'");
    target.trackView = view;
    // The view with this id must be a LinearLayout, matching the field's type.
    view = finder.findRequiredView(source, R.id.chart_layout, "field 'chartContainer'");
    target.chartContainer = (LinearLayout) finder.castView(view, R.id.chart_layout, "field 'chartContainer'");
    // Every field declared with @InjectView in the fragment needs a lookup pair here and a null
    // line in reset. A field left out stays null, and the fragment fails when it first touches it.
    view = finder.findRequiredView(source, R.id.wt_actual_title, "field 'actualWeightTitle'");
    target.actualWeightTitle = (TextView) finder.castView(view, R.id.wt_actual_title, "field 'actualWeightTitle'");
    view = finder.findRequiredView(source, R.id.wt_actual_weight, "field 'actualWeightValue'");
    target.actualWeightValue = (TextView) finder.castView(view, R.id.wt_actual_weight, "field 'actualWeightValue'");
    view = finder.findRequiredView(source, R.id.wt_actual_detail, "field 'actualWeightDetail'");
    target.actualWeightDetail = (TextView) finder.castView(view, R.id.wt_actual_detail, "field 'actualWeightDetail'");
    view = finder.findRequiredView(source, R.id.wt_actual_date, "field 'actualWeightDate'");
    target.actualWeightDate = (TextView) finder.castView(view, R.id.wt_actual_date, "field 'actualWeightDate'");
    view = finder.findRequiredView(source, R.id.pl_actual_img, "field 'actualWeightImg'");
    target.actualWeightImg = (ImageView) finder.castView(view, R.id.pl_actual_img, "field 'actualWeightImg'");
    view = finder.findRequiredView(source, R.id.wt_plan_title, "field 'planWeightTitle'");
    target.planWeightTitle = (TextView) finder.castView(view, R.id.wt_plan_title, "field 'planWeightTitle'");
    view = finder.findRequiredView(source, R.id.wt_plan_weight, "field 'planWeightValue'");
    target.planWeightValue = (TextView) finder.castView(view, R.id.wt_plan_weight, "field 'planWeightValue'");
    view = finder.findRequiredView(source, R.id.wt_plan_detail, "field 'planWeightDetail'");
    target.planWeightDetail = (TextView) finder.castView(view, R.id.wt_plan_detail, "field 'planWeightDetail'");
    view = finder.findRequiredView(source, R.id.wt_plan_date, "field 'planWeightDate'");
    target.planWeightDate = (TextView) finder.castView(view, R.id.wt_plan_date, "field 'planWeightDate'");
    view = finder.findRequiredView(source, R.id.pl_plan_img, "field 'planWeightImg'");
    target.planWeightImg = (ImageView) finder.castView(view, R.id.pl_plan_img, "field 'planWeightImg'");
    // Title views are bound even though the fragment only sets their typeface.
    view = finder.findRequiredView(source, R.id.wt_week_last_label, "field 'chgWeekLastTitle'");
    target.chgWeekLastTitle = (TextView) finder.castView(view, R.id.wt_week_last_label, "field 'chgWeekLastTitle'");
    view = finder.findRequiredView(source, R.id.wt_week_last_value, "field 'chgWeekLastValue'");
    target.chgWeekLastValue = (TextView) finder.castView(view, R.id.wt_week_last_value, "field 'chgWeekLastValue'");
    view = finder.findRequiredView(source, R.id.wt_month_last_label, "field 'chgMonthLastTitle'");
    target.chgMonthLastTitle = (TextView) finder.castView(view, R.id.wt_month_last_label, "field 'chgMonthLastTitle'");
    view = finder.findRequiredView(source, R.id.wt_month_last_value, "field 'chgMonthLastValue'");
    target.chgMonthLastValue = (TextView) finder.castView(view, R.id.wt_month_last_value, "field 'chgMonthLastValue'");
    view = finder.findRequiredView(source, R.id.wt_daily_label, "field 'chgDailyTitle'");
    target.chgDailyTitle = (TextView) finder.castView(view, R.id.wt_daily_label, "field 'chgDailyTitle'");
    view = finder.findRequiredView(source, R.id.wt_daily_value, "field 'chgDailyValue'");
    target.chgDailyValue = (TextView) finder.castView(view, R.id.wt_daily_value, "field 'chgDailyValue'");
    view = finder.findRequiredView(source, R.id.wt_weekly_label, "field 'chgWeeklyTitle'");
    target.chgWeeklyTitle = (TextView) finder.castView(view, R.id.wt_weekly_label, "field 'chgWeeklyTitle'");
    view = finder.findRequiredView(source, R.id.wt_weekly_value, "field 'chgWeeklyValue'");
    target.chgWeeklyValue = (TextView) finder.castView(view, R.id.wt_weekly_value, "field 'chgWeeklyValue'");
    view = finder.findRequiredView(source, R.id.wt_monthly_label, "field 'chgMonthlyTitle'");
    target.chgMonthlyTitle = (TextView) finder.castView(view, R.id.wt_monthly_label, "field 'chgMonthlyTitle'");
    view = finder.findRequiredView(source, R.id.wt_monthly_value, "field 'chgMonthlyValue'");
    target.chgMonthlyValue = (TextView) finder.castView(view, R.id.wt_monthly_value, "field 'chgMonthlyValue'");
    view = finder.findRequiredView(source, R.id.wt_yearly_label, "field 'chgYearlyTitle'");
    target.chgYearlyTitle = (TextView) finder.castView(view, R.id.wt_yearly_label, "field 'chgYearlyTitle'");
    view = finder.findRequiredView(source, R.id.wt_yearly_value, "field 'chgYearlyValue'");
    target.chgYearlyValue = (TextView) finder.castView(view, R.id.wt_yearly_value, "field 'chgYearlyValue'");
    // The six trend icons are bound separately from their values; initDetail sets both the image
    // and the visibility of each one.
    view = finder.findRequiredView(source, R.id.wt_last7day_img, "field 'chgLast7Img'");
    target.chgLast7Img = (ImageView) finder.castView(view, R.id.wt_last7day_img, "field 'chgLast7Img'");
    view = finder.findRequiredView(source, R.id.wt_month2date_img, "field 'chgMonth2DateImg'");
    target.chgMonth2DateImg = (ImageView) finder.castView(view, R.id.wt_month2date_img, "field 'chgMonth2DateImg'");
    view = finder.findRequiredView(source, R.id.wt_daily_img, "field 'chgDailyImg'");
    target.chgDailyImg = (ImageView) finder.castView(view, R.id.wt_daily_img, "field 'chgDailyImg'");
    view = finder.findRequiredView(source, R.id.wt_weekly_img, "field 'chgWeeklyImg'");
    target.chgWeeklyImg = (ImageView) finder.castView(view, R.id.wt_weekly_img, "field 'chgWeeklyImg'");
    view = finder.findRequiredView(source, R.id.wt_monthly_img, "field 'chgMonthlyImg'");
    target.chgMonthlyImg = (ImageView) finder.castView(view, R.id.wt_monthly_img, "field 'chgMonthlyImg'");
    view = finder.findRequiredView(source, R.id.wt_yearly_img, "field 'chgYearlyImg'");
    target.chgYearlyImg = (ImageView) finder.castView(view, R.id.wt_yearly_img, "field 'chgYearlyImg'");
    // Each detail row (start, min, max, avg) has its label, value and date bound.
    view = finder.findRequiredView(source, R.id.wt_start_label, "field 'startLabel'");
    target.startLabel = (TextView) finder.castView(view, R.id.wt_start_label, "field 'startLabel'");
    view = finder.findRequiredView(source, R.id.wt_start_value, "field 'startValue'");
    target.startValue = (TextView) finder.castView(view, R.id.wt_start_value, "field 'startValue'");
    view = finder.findRequiredView(source, R.id.wt_start_date, "field 'startDate'");
    target.startDate = (TextView) finder.castView(view, R.id.wt_start_date, "field 'startDate'");
    view = finder.findRequiredView(source, R.id.wt_min_label, "field 'minLabel'");
    target.minLabel = (TextView) finder.castView(view, R.id.wt_min_label, "field 'minLabel'");
    view = finder.findRequiredView(source, R.id.wt_min_value, "field 'minValue'");
    target.minValue = (TextView) finder.castView(view, R.id.wt_min_value, "field 'minValue'");
    view = finder.findRequiredView(source, R.id.wt_min_date, "field 'minDate'");
    target.minDate = (TextView) finder.castView(view, R.id.wt_min_date, "field 'minDate'");
    view = finder.findRequiredView(source, R.id.wt_max_label, "field 'maxLabel'");
    target.maxLabel = (TextView) finder.castView(view, R.id.wt_max_label, "field 'maxLabel'");
    view = finder.findRequiredView(source, R.id.wt_max_value, "field 'maxValue'");
    target.maxValue = (TextView) finder.castView(view, R.id.wt_max_value, "field 'maxValue'");
    view = finder.findRequiredView(source, R.id.wt_max_date, "field 'maxDate'");
    target.maxDate = (TextView) finder.castView(view, R.id.wt_max_date, "field 'maxDate'");
    view = finder.findRequiredView(source, R.id.wt_avg_label, "field 'avgLabel'");
    target.avgLabel = (TextView) finder.castView(view, R.id.wt_avg_label, "field 'avgLabel'");
    view = finder.findRequiredView(source, R.id.wt_avg_value, "field 'avgValue'");
    target.avgValue = (TextView) finder.castView(view, R.id.wt_avg_value, "field 'avgValue'");
    view = finder.findRequiredView(source, R.id.wt_avg_date, "field 'avgDate'");
    target.avgDate = (TextView) finder.castView(view, R.id.wt_avg_date, "field 'avgDate'");
    // Field names and ids are paired exactly as in the fragment's annotations, including apTitle
    // with wt_track_title. Keep the two in step when renaming.
    view = finder.findRequiredView(source, R.id.wt_track_title, "field 'apTitle'");
    target.apTitle = (TextView) finder.castView(view, R.id.wt_track_title, "field 'apTitle'");
    view = finder.findRequiredView(source, R.id.wt_prg_title, "field 'prgTitle'");
    target.prgTitle = (TextView) finder.castView(view, R.id.wt_prg_title, "field 'prgTitle'");
    view = finder.findRequiredView(source, R.id.wt_weight_title, "field 'weightTitle'");
    target.weightTitle = (TextView) finder.castView(view, R.id.wt_weight_title, "field 'weightTitle'");
    // initDetail gives these unit labels the weight unit string, so all ten must exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.unit_start, "field 'unitStart'");
    target.unitStart = (TextView) finder.castView(view, R.id.unit_start, "field 'unitStart'");
    view = finder.findRequiredView(source, R.id.unit_max, "field 'unitMax'");
    target.unitMax = (TextView) finder.castView(view, R.id.unit_max, "field 'unitMax'");
    view = finder.findRequiredView(source, R.id.unit_min, "field 'unitMin'");
    target.unitMin = (TextView) finder.castView(view, R.id.unit_min, "field 'unitMin'");
    view = finder.findRequiredView(source, R.id.unit_avg, "field 'unitAvg'");
    target.unitAvg = (TextView) finder.castView(view, R.id.unit_avg, "field 'unitAvg'");
    view = finder.findRequiredView(source, R.id.unit_week_last, "field 'unitWeekLast'");
    target.unitWeekLast = (TextView) finder.castView(view, R.id.unit_week_last, "field 'unitWeekLast'");
    view = finder.findRequiredView(source, R.id.unit_month_last, "field 'unitMonthLast'");
    target.unitMonthLast = (TextView) finder.castView(view, R.id.unit_month_last, "field 'unitMonthLast'");
    view = finder.findRequiredView(source, R.id.unit_daily, "field 'unitDaily'");
    target.unitDaily = (TextView) finder.castView(view, R.id.unit_daily, "field 'unitDaily'");
    view = finder.findRequiredView(source, R.id.unit_weekly, "field 'unitWeekly'");
    target.unitWeekly = (TextView) finder.castView(view, R.id.unit_weekly, "field 'unitWeekly'");
    view = finder.findRequiredView(source, R.id.unit_monthly, "field 'unitMonthly'");
    target.unitMonthly = (TextView) finder.castView(view, R.id.unit_monthly, "field 'unitMonthly'");
    view = finder.findRequiredView(source, R.id.unit_yearly, "field 'unitYearly'");
    target.unitYearly = (TextView) finder.castView(view, R.id.unit_yearly, "field 'unitYearly'");
  }

  /**
   * Clears every binding so the fragment no longer holds the old view tree; ButterKnife.reset
   * calls this. Any use of a field afterwards throws NullPointerException until inject runs again.
   */
  @Override public void reset(T target) {
    target.trackView = null;
    target.chartContainer = null;
    target.actualWeightTitle = null;
    target.actualWeightValue = null;
    target.actualWeightDetail = null;
    target.actualWeightDate = null;
    target.actualWeightImg = null;
    target.planWeightTitle = null;
    target.planWeightValue = null;
    target.planWeightDetail = null;
    target.planWeightDate = null;
    target.planWeightImg = null;
    target.chgWeekLastTitle = null;
    target.chgWeekLastValue = null;
    target.chgMonthLastTitle = null;
    target.chgMonthLastValue = null;
    target.chgDailyTitle = null;
    target.chgDailyValue = null;
    target.chgWeeklyTitle = null;
    target.chgWeeklyValue = null;
    target.chgMonthlyTitle = null;
    target.chgMonthlyValue = null;
    target.chgYearlyTitle = null;
    target.chgYearlyValue = null;
    target.chgLast7Img = null;
    target.chgMonth2DateImg = null;
    target.chgDailyImg = null;
    target.chgWeeklyImg = null;
    target.chgMonthlyImg = null;
    target.chgYearlyImg = null;
    target.startLabel = null;
    target.startValue = null;
    target.startDate = null;
    target.minLabel = null;
    target.minValue = null;
    target.minDate = null;
    target.maxLabel = null;
    target.maxValue = null;
    target.maxDate = null;
    target.avgLabel = null;
    target.avgValue = null;
    target.avgDate = null;
    target.apTitle = null;
    target.prgTitle = null;
    target.weightTitle = null;
    target.unitStart = null;
    target.unitMax = null;
    target.unitMin = null;
    target.unitAvg = null;
    target.unitWeekLast = null;
    target.unitMonthLast = null;
    target.unitDaily = null;
    target.unitWeekly = null;
    target.unitMonthly = null;
    target.unitYearly = null;
  }
}
