package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

/**
 * Binds each annotated field of the fragment to a view inside source and attaches the three click
 * handlers. reset clears the fields again. Every id listed here must exist in the inflated layout.
 */
public class WeightPlanFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.WeightPlanFragment> implements ButterKnife.Injector<T> {
    /**
     * source is the root view passed to ButterKnife.inject. finder performs the lookups inside it.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView throws when the id is absent, and castView throws when the view is not of
      // the field's type. The quoted name appears in the error message. A layout missing any of
      // these ids therefore fails inside inject, before refreshViews runs.
      view = finder.findRequiredView(source, R.id.wt_week_last_label, "field 'chgWeekLastTitle'");
      target.chgWeekLastTitle = finder.castView(view, R.id.wt_week_last_label, "field 'chgWeekLastTitle'");
      view = finder.findRequiredView(source, R.id.wt_week_last_value, "field 'chgWeekLastValue'");
      target.chgWeekLastValue = finder.castView(view, R.id.wt_week_last_value, "field 'chgWeekLastValue'");
      view = finder.findRequiredView(source, R.id.wt_month_last_label, "field 'chgMonthLastTitle'");
      target.chgMonthLastTitle = finder.castView(view, R.id.wt_month_last_label, "field 'chgMonthLastTitle'");
      view = finder.findRequiredView(source, R.id.wt_month_last_value, "field 'chgMonthLastValue'");
      target.chgMonthLastValue = finder.castView(view, R.id.wt_month_last_value, "field 'chgMonthLastValue'");
      view = finder.findRequiredView(source, R.id.wt_daily_label, "field 'chgDailyTitle'");
      target.chgDailyTitle = finder.castView(view, R.id.wt_daily_label, "field 'chgDailyTitle'");
      view = finder.findRequiredView(source, R.id.wt_daily_value, "field 'chgDailyValue'");
      target.chgDailyValue = finder.castView(view, R.id.wt_daily_value, "field 'chgDailyValue'");
      view = finder.findRequiredView(source, R.id.wt_weekly_label, "field 'chgWeeklyTitle'");
      target.chgWeeklyTitle = finder.castView(view, R.id.wt_weekly_label, "field 'chgWeeklyTitle'");
      view = finder.findRequiredView(source, R.id.wt_weekly_value, "field 'chgWeeklyValue'");
      target.chgWeeklyValue = finder.castView(view, R.id.wt_weekly_value, "field 'chgWeeklyValue'");
      view = finder.findRequiredView(source, R.id.wt_monthly_label, "field 'chgMonthlyTitle'");
      target.chgMonthlyTitle = finder.castView(view, R.id.wt_monthly_label, "field 'chgMonthlyTitle'");
      view = finder.findRequiredView(source, R.id.wt_monthly_value, "field 'chgMonthlyValue'");
      target.chgMonthlyValue = finder.castView(view, R.id.wt_monthly_value, "field 'chgMonthlyValue'");
      view = finder.findRequiredView(source, R.id.wt_yearly_label, "field 'chgYearlyTitle'");
      target.chgYearlyTitle = finder.castView(view, R.id.wt_yearly_label, "field 'chgYearlyTitle'");
      view = finder.findRequiredView(source, R.id.wt_yearly_value, "field 'chgYearlyValue'");
      target.chgYearlyValue = finder.castView(view, R.id.wt_yearly_value, "field 'chgYearlyValue'");
      view = finder.findRequiredView(source, R.id.wt_last7day_img, "field 'chgLast7Img'");
      target.chgLast7Img = finder.castView(view, R.id.wt_last7day_img, "field 'chgLast7Img'");
      view = finder.findRequiredView(source, R.id.wt_month2date_img, "field 'chgMonth2DateImg'");
      target.chgMonth2DateImg = finder.castView(view, R.id.wt_month2date_img, "field 'chgMonth2DateImg'");
      view = finder.findRequiredView(source, R.id.wt_daily_img, "field 'chgDailyImg'");
      target.chgDailyImg = finder.castView(view, R.id.wt_daily_img, "field 'chgDailyImg'");
      view = finder.findRequiredView(source, R.id.wt_weekly_img, "field 'chgWeeklyImg'");
      target.chgWeeklyImg = finder.castView(view, R.id.wt_weekly_img, "field 'chgWeeklyImg'");
      view = finder.findRequiredView(source, R.id.wt_monthly_img, "field 'chgMonthlyImg'");
      target.chgMonthlyImg = finder.castView(view, R.id.wt_monthly_img, "field 'chgMonthlyImg'");
      view = finder.findRequiredView(source, R.id.wt_yearly_img, "field 'chgYearlyImg'");
      target.chgYearlyImg = finder.castView(view, R.id.wt_yearly_img, "field 'chgYearlyImg'");
      view = finder.findRequiredView(source, R.id.wt_start_label, "field 'startLabel'");
      target.startLabel = finder.castView(view, R.id.wt_start_label, "field 'startLabel'");
      view = finder.findRequiredView(source, R.id.wt_start_value, "field 'startValue'");
      target.startValue = finder.castView(view, R.id.wt_start_value, "field 'startValue'");
      view = finder.findRequiredView(source, R.id.wt_start_date, "field 'startDate'");
      target.startDate = finder.castView(view, R.id.wt_start_date, "field 'startDate'");
      view = finder.findRequiredView(source, R.id.wt_min_label, "field 'minLabel'");
      target.minLabel = finder.castView(view, R.id.wt_min_label, "field 'minLabel'");
      view = finder.findRequiredView(source, R.id.wt_min_value, "field 'minValue'");
      target.minValue = finder.castView(view, R.id.wt_min_value, "field 'minValue'");
      view = finder.findRequiredView(source, R.id.wt_min_date, "field 'minDate'");
      target.minDate = finder.castView(view, R.id.wt_min_date, "field 'minDate'");
      view = finder.findRequiredView(source, R.id.wt_max_label, "field 'maxLabel'");
      target.maxLabel = finder.castView(view, R.id.wt_max_label, "field 'maxLabel'");
      view = finder.findRequiredView(source, R.id.wt_max_value, "field 'maxValue'");
      target.maxValue = finder.castView(view, R.id.wt_max_value, "field 'maxValue'");
      view = finder.findRequiredView(source, R.id.wt_max_date, "field 'maxDate'");
      target.maxDate = finder.castView(view, R.id.wt_max_date, "field 'maxDate'");
      view = finder.findRequiredView(source, R.id.wt_avg_label, "field 'avgLabel'");
      target.avgLabel = finder.castView(view, R.id.wt_avg_label, "field 'avgLabel'");
      view = finder.findRequiredView(source, R.id.wt_avg_value, "field 'avgValue'");
      target.avgValue = finder.castView(view, R.id.wt_avg_value, "field 'avgValue'");
      view = finder.findRequiredView(source, R.id.wt_avg_date, "field 'avgDate'");
      target.avgDate = finder.castView(view, R.id.wt_avg_date, "field 'avgDate'");
      view = finder.findRequiredView(source, R.id.unit_start, "field 'unitStart'");
      target.unitStart = finder.castView(view, R.id.unit_start, "field 'unitStart'");
      view = finder.findRequiredView(source, R.id.unit_max, "field 'unitMax'");
      target.unitMax = finder.castView(view, R.id.unit_max, "field 'unitMax'");
      view = finder.findRequiredView(source, R.id.unit_min, "field 'unitMin'");
      target.unitMin = finder.castView(view, R.id.unit_min, "field 'unitMin'");
      view = finder.findRequiredView(source, R.id.unit_avg, "field 'unitAvg'");
      target.unitAvg = finder.castView(view, R.id.unit_avg, "field 'unitAvg'");
      view = finder.findRequiredView(source, R.id.unit_week_last, "field 'unitWeekLast'");
      target.unitWeekLast = finder.castView(view, R.id.unit_week_last, "field 'unitWeekLast'");
      view = finder.findRequiredView(source, R.id.unit_month_last, "field 'unitMonthLast'");
      target.unitMonthLast = finder.castView(view, R.id.unit_month_last, "field 'unitMonthLast'");
      view = finder.findRequiredView(source, R.id.unit_daily, "field 'unitDaily'");
      target.unitDaily = finder.castView(view, R.id.unit_daily, "field 'unitDaily'");
      view = finder.findRequiredView(source, R.id.unit_weekly, "field 'unitWeekly'");
      target.unitWeekly = finder.castView(view, R.id.unit_weekly, "field 'unitWeekly'");
      view = finder.findRequiredView(source, R.id.unit_monthly, "field 'unitMonthly'");
      target.unitMonthly = finder.castView(view, R.id.unit_monthly, "field 'unitMonthly'");
      view = finder.findRequiredView(source, R.id.unit_yearly, "field 'unitYearly'");
      target.unitYearly = finder.castView(view, R.id.unit_yearly, "field 'unitYearly'");
      view = finder.findRequiredView(source, R.id.wt_prg_title, "field 'prgTitle'");
      target.prgTitle = finder.castView(view, R.id.wt_prg_title, "field 'prgTitle'");
      view = finder.findRequiredView(source, R.id.wt_weight_title, "field 'weightTitle'");
      target.weightTitle = finder.castView(view, R.id.wt_weight_title, "field 'weightTitle'");
      view = finder.findRequiredView(source, R.id.pg_value_1, "field 'preWeightValue1'");
      target.preWeightValue1 = finder.castView(view, R.id.pg_value_1, "field 'preWeightValue1'");
      view = finder.findRequiredView(source, R.id.pg_value_2, "field 'preWeightValue2'");
      target.preWeightValue2 = finder.castView(view, R.id.pg_value_2, "field 'preWeightValue2'");
      view = finder.findRequiredView(source, R.id.pg_value_3, "field 'preWeightValue3'");
      target.preWeightValue3 = finder.castView(view, R.id.pg_value_3, "field 'preWeightValue3'");
      view = finder.findRequiredView(source, R.id.pg_date_1, "field 'preWeightDate1'");
      target.preWeightDate1 = finder.castView(view, R.id.pg_date_1, "field 'preWeightDate1'");
      view = finder.findRequiredView(source, R.id.pg_date_2, "field 'preWeightDate2'");
      target.preWeightDate2 = finder.castView(view, R.id.pg_date_2, "field 'preWeightDate2'");
      view = finder.findRequiredView(source, R.id.pg_date_3, "field 'preWeightDate3'");
      target.preWeightDate3 = finder.castView(view, R.id.pg_date_3, "field 'preWeightDate3'");
      // The field is declared as a plain View, so it is assigned without a cast.
      view = finder.findRequiredView(source, R.id.pg_weight_layout, "field 'preWeightLayout'");
      target.preWeightLayout = view;
      view = finder.findRequiredView(source, R.id.cate, "field 'cateText'");
      target.cateText = finder.castView(view, R.id.cate, "field 'cateText'");
      // The debouncing listener drops clicks that arrive before the previous debounced click has
      // finished being handled. A fast double tap therefore opens a single popup.
      view = finder.findRequiredView(source, R.id.btn_filter, "method 'clickFilter'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.clickFilter();
          }
        });
      // The clicked footer is passed through as the popup anchor.
      view = finder.findRequiredView(source, R.id.footer, "method 'clickCategory'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.clickCategory(clickedView);
          }
        });
      // Opens the detailed analysis screen.
      view = finder.findRequiredView(source, R.id.progress_more_detail, "method 'clickPrgDetail'");
      view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View clickedView
          ) {
            target.clickPrgDetail();
          }
        });
    }

    /**
     * Nulls every bound field so the fragment stops referencing the old view tree. The click
     * listeners stay on the views and still point at target. rootView and category are left as
     * they are.
     */
    @Override public void reset(T target) {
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
      target.prgTitle = null;
      target.weightTitle = null;
      target.preWeightValue1 = null;
      target.preWeightValue2 = null;
      target.preWeightValue3 = null;
      target.preWeightDate1 = null;
      target.preWeightDate2 = null;
      target.preWeightDate3 = null;
      target.preWeightLayout = null;
      target.cateText = null;
    }
  }
