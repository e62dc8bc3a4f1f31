/*
 * Connects TrendAnalysisFragment to its inflated layout. The constructor finds each required view
 * by ID in source, casts it where a class is given, stores it in the fragment's matching field,
 * and attaches click listeners that forward to clickFilter and clickPrgDetail. unbind reverses
 * this by clearing every field and both listeners, and it may run only once per binding.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class TrendAnalysisFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views; set to null by unbind, which is how a second unbind is
   * detected.
   */
  private TrendAnalysisFragment target;

  /**
   * Views that carry listeners are kept so unbind can detach them.
   */
  private View filterButtonView;

  private View openLayoutView;

  public TrendAnalysisFragment_ViewBinding(final TrendAnalysisFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the ID is absent or the view is not of the given class;
    // the quoted text names the field in that error.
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
    target.cateText = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cateText'", TextView.class);
    // Looked up without a cast because the field is declared as a plain View.
    target.preWeightLayout = Utils.findRequiredView(source, R.id.pre_weight_layout, "field 'preWeightLayout'");
    target.openText = Utils.findRequiredViewAsType(source, R.id.open_text, "field 'openText'", TextView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    // Here the description names the handler method rather than a field, since this view is needed
    // only for its click.
    view = Utils.findRequiredView(source, R.id.btn_filter, "method 'clickFilter'");
    filterButtonView = view;
    // DebouncingOnClickListener suppresses clicks that follow one another in quick succession, so
    // one tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_layout, "method 'clickPrgDetail'");
    openLayoutView = view;
    // Same debouncing for the open link, so a fast double tap starts the detail activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPrgDetail();
      }
    });
  }

  @Override
  public void unbind() {
    TrendAnalysisFragment target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind call fails at the check above.
    this.target = null;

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
    target.cateText = null;
    target.preWeightLayout = null;
    target.openText = null;
    target.titleText = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // listener classes.
    filterButtonView.setOnClickListener(null);
    filterButtonView = null;
    openLayoutView.setOnClickListener(null);
    openLayoutView = null;
  }
}
