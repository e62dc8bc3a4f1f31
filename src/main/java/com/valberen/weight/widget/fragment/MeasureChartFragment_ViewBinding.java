/*
 * Connects MeasureChartFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches click listeners that forward to the
 * fragment's click methods; unbind reverses all of it. Every lookup is required, so the
 * constructor fails if any id is absent from source. Unbind may run only once per binding. The
 * private ...ClickView fields keep the clickable views so that unbind can still detach their
 * listeners after the fragment's own fields are cleared.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class MeasureChartFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MeasureChartFragment target;

  /**
   * Kept apart from target.dateLayoutView because unbind nulls the fragment's field before it
   * removes the listener through this reference.
   */
  private View dateLayoutClickView;

  public MeasureChartFragment_ViewBinding(final MeasureChartFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method when the id is
    // not in source, so a layout lacking date_btn fails at bind time rather than at first use.
    view = Utils.findRequiredView(source, R.id.date_btn, "field 'dateLayoutView' and method 'clickDate'");
    target.dateLayoutView = view;
    dateLayoutClickView = view;
    // The debouncing listener drops further clicks until it re-enables itself on the main thread,
    // so one quick double tap does not run clickDate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDate();
      }
    });
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chart_content, "field 'chartContainer'", LinearLayout.class);
    target.cateWeekView = Utils.findRequiredView(source, R.id.cate_week_layout, "field 'cateWeekView'");
    target.cateMonthView = Utils.findRequiredView(source, R.id.cate_month_layout, "field 'cateMonthView'");
    target.cateYearView = Utils.findRequiredView(source, R.id.cate_year_layout, "field 'cateYearView'");
    view = Utils.findRequiredView(source, R.id.cate_date_text, "field 'dateByText' and method 'clickDateBy'");
    // castView checks that the view found above is a TextView and throws otherwise. The uncast
    // view is still the one kept for the listener.
    target.dateByText = Utils.castView(view, R.id.cate_date_text, "field 'dateByText'", TextView.class);
    dateByClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDateBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_week_text, "field 'weekByText' and method 'clickWeekBy'");
    target.weekByText = Utils.castView(view, R.id.cate_week_text, "field 'weekByText'", TextView.class);
    weekByClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeekBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_month_text, "field 'monthByText' and method 'clickMonthBy'");
    target.monthByText = Utils.castView(view, R.id.cate_month_text, "field 'monthByText'", TextView.class);
    monthByClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonthBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cate_year_text, "field 'yearByText' and method 'clickYearBy'");
    target.yearByText = Utils.castView(view, R.id.cate_year_text, "field 'yearByText'", TextView.class);
    yearByClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickYearBy();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_left, "field 'leftBtn' and method 'clickDatePre'");
    target.leftBtn = view;
    leftBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "field 'rightBtn' and method 'clickDateNext'");
    target.rightBtn = view;
    rightBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDateNext();
      }
    });
    // Fields without click handlers are looked up and typed in a single call.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
    target.dateDetailView = Utils.findRequiredViewAsType(source, R.id.date_detail_text, "field 'dateDetailView'", TextView.class);
    target.chartTypeTextView = Utils.findRequiredViewAsType(source, R.id.chart_type_text, "field 'chartTypeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chart_type_layout, "field 'chartTypeLayoutView' and method 'clickChartType'");
    target.chartTypeLayoutView = view;
    chartTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickChartType();
      }
    });
    target.dateContainerLayoutView = Utils.findRequiredView(source, R.id.date_layout, "field 'dateContainerLayoutView'");
  }

  @Override
  public void unbind() {
    MeasureChartFragment target = this.target;
    // A second call throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are nulled so the fragment no longer references the layout's views. Fragment
    // code that reads them after this gets null.
    target.dateLayoutView = null;
    target.chartContainer = null;
    target.cateWeekView = null;
    target.cateMonthView = null;
    target.cateYearView = null;
    target.dateByText = null;
    target.weekByText = null;
    target.monthByText = null;
    target.yearByText = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.dateView = null;
    target.dateDetailView = null;
    target.chartTypeTextView = null;
    target.chartTypeLayoutView = null;
    target.dateContainerLayoutView = null;

    // The anonymous listeners capture target, so they are removed to stop the views from calling
    // into the fragment after unbind.
    dateLayoutClickView.setOnClickListener(null);
    dateLayoutClickView = null;
    dateByClickView.setOnClickListener(null);
    dateByClickView = null;
    weekByClickView.setOnClickListener(null);
    weekByClickView = null;
    monthByClickView.setOnClickListener(null);
    monthByClickView = null;
    yearByClickView.setOnClickListener(null);
    yearByClickView = null;
    leftBtnClickView.setOnClickListener(null);
    leftBtnClickView = null;
    rightBtnClickView.setOnClickListener(null);
    rightBtnClickView = null;
    chartTypeClickView.setOnClickListener(null);
    chartTypeClickView = null;
  }

  /**
   * Used like dateLayoutClickView. Declaring these after unbind does not change the constructor,
   * which assigns them before use.
   */
  private View dateByClickView;

  private View weekByClickView;

  private View monthByClickView;

  private View yearByClickView;

  private View leftBtnClickView;

  private View rightBtnClickView;

  private View chartTypeClickView;
}
