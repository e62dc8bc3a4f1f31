/*
 * Connects a WeightAnalyzeCustomFragment to its inflated layout. The constructor looks up each
 * view by id, checks its type and stores it in the fragment's fields. It also wires five views to
 * fragment methods: period, category, the date dialog, and previous and next date. The binding
 * keeps the fragment and those five clickable views so that unbind can later clear every stored
 * field and detach each listener. unbind may run only once; a second call throws
 * IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.CTextView;
import com.valberen.weight.widget.ITextViewBold;

public class WeightAnalyzeCustomFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null here as a repeated call.
   */
  private WeightAnalyzeCustomFragment target;

  /**
   * This and the four fields below keep the views that carry click listeners, so unbind can remove
   * those listeners; each object is also stored in a fragment field.
   */
  private View periodClickable;

  private View cateClickable;

  private View dateClickable;

  private View dateLeftClickable;

  private View dateRightClickable;

  /**
   * Every lookup is required. The Utils helpers throw IllegalStateException, naming the field or
   * method from the description string, when an id is absent from source or the view is not of the
   * requested class. A layout change that drops or retypes one of these ids therefore fails here,
   * at bind time.
   */
  public WeightAnalyzeCustomFragment_ViewBinding(final WeightAnalyzeCustomFragment target,
      View source) {
    this.target = target;

    View view;
    target.periodText = Utils.findRequiredViewAsType(source, R.id.text_period, "field 'periodText'", TextView.class);
    // The view is fetched once untyped so the same object can be cast for the fragment field and
    // also kept in periodClickable for later listener removal.
    view = Utils.findRequiredView(source, R.id.period, "field 'periodView' and method 'clickPeriod'");
    target.periodView = Utils.castView(view, R.id.period, "field 'periodView'", LinearLayout.class);
    periodClickable = view;
    // The debouncing listener turns a quick double tap into a single clickPeriod call. The
    // anonymous class captures target, which is why unbind must detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPeriod();
      }
    });
    target.cateView = Utils.findRequiredViewAsType(source, R.id.layout_cate_filter, "field 'cateView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cate, "field 'cateText' and method 'clickCategory'");
    target.cateText = Utils.castView(view, R.id.cate, "field 'cateText'", TextView.class);
    cateClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCategory();
      }
    });
    target.dateView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateView'", TextView.class);
    target.yearView = Utils.findRequiredViewAsType(source, R.id.text_year, "field 'yearView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.date_layout, "field 'dateLayout' and method 'showDateDialog'");
    target.dateLayout = Utils.castView(view, R.id.date_layout, "field 'dateLayout'", LinearLayout.class);
    dateClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_left, "field 'dateLeft' and method 'clickDatePre'");
    target.dateLeft = Utils.castView(view, R.id.date_left, "field 'dateLeft'", LinearLayout.class);
    dateLeftClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDatePre();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "field 'dateRight' and method 'clickDateNext'");
    target.dateRight = Utils.castView(view, R.id.date_right, "field 'dateRight'", LinearLayout.class);
    dateRightClickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDateNext();
      }
    });
    // The remaining views are display-only, so they are bound by type with no listener and need no
    // binding field.
    target.titleProgerss = Utils.findRequiredViewAsType(source, R.id.title_progerss, "field 'titleProgerss'", ITextViewBold.class);
    target.chgTotal = Utils.findRequiredViewAsType(source, R.id.chg_total, "field 'chgTotal'", CTextView.class);
    target.chgDaily = Utils.findRequiredViewAsType(source, R.id.chg_daily, "field 'chgDaily'", CTextView.class);
    target.chgWeekly = Utils.findRequiredViewAsType(source, R.id.chg_weekly, "field 'chgWeekly'", CTextView.class);
    target.chgWeeklyLayout = Utils.findRequiredViewAsType(source, R.id.chg_weekly_layout, "field 'chgWeeklyLayout'", FrameLayout.class);
    target.chgMonthly = Utils.findRequiredViewAsType(source, R.id.chg_monthly, "field 'chgMonthly'", CTextView.class);
    target.chgMonthlyLayout = Utils.findRequiredViewAsType(source, R.id.chg_monthly_layout, "field 'chgMonthlyLayout'", FrameLayout.class);
    target.chgYearly = Utils.findRequiredViewAsType(source, R.id.chg_yearly, "field 'chgYearly'", CTextView.class);
    target.chgYearlyLayout = Utils.findRequiredViewAsType(source, R.id.chg_yearly_layout, "field 'chgYearlyLayout'", FrameLayout.class);
    target.titleWeight = Utils.findRequiredViewAsType(source, R.id.title_weight, "field 'titleWeight'", ITextViewBold.class);
    target.weightStart = Utils.findRequiredViewAsType(source, R.id.weight_start, "field 'weightStart'", CTextView.class);
    target.weightEnd = Utils.findRequiredViewAsType(source, R.id.weight_end, "field 'weightEnd'", CTextView.class);
    target.weightHigh = Utils.findRequiredViewAsType(source, R.id.weight_high, "field 'weightHigh'", CTextView.class);
    target.weightLow = Utils.findRequiredViewAsType(source, R.id.weight_low, "field 'weightLow'", CTextView.class);
    target.weightAvg = Utils.findRequiredViewAsType(source, R.id.weight_avg, "field 'weightAvg'", CTextView.class);
  }

  @Override
  public void unbind() {
    WeightAnalyzeCustomFragment target = this.target;
    // Reading and nulling target before anything else makes a second unbind fail at once, before
    // any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field on the fragment so it no longer holds views from the old layout;
    // fragment code running after unbind sees null in these fields.
    target.periodText = null;
    target.periodView = null;
    target.cateView = null;
    target.cateText = null;
    target.dateView = null;
    target.yearView = null;
    target.dateLayout = null;
    target.dateLeft = null;
    target.dateRight = null;
    target.titleProgerss = null;
    target.chgTotal = null;
    target.chgDaily = null;
    target.chgWeekly = null;
    target.chgWeeklyLayout = null;
    target.chgMonthly = null;
    target.chgMonthlyLayout = null;
    target.chgYearly = null;
    target.chgYearlyLayout = null;
    target.titleWeight = null;
    target.weightStart = null;
    target.weightEnd = null;
    target.weightHigh = null;
    target.weightLow = null;
    target.weightAvg = null;

    // Each listener is removed before its field is nulled, which drops the captured fragment
    // reference from the view.
    periodClickable.setOnClickListener(null);
    periodClickable = null;
    cateClickable.setOnClickListener(null);
    cateClickable = null;
    dateClickable.setOnClickListener(null);
    dateClickable = null;
    dateLeftClickable.setOnClickListener(null);
    dateLeftClickable = null;
    dateRightClickable.setOnClickListener(null);
    dateRightClickable = null;
  }
}
