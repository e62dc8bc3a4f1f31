package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valberen.weight.R;
import com.valberen.weight.widget.circleprogress.ArcProgress;

/**
 * Binds each annotated view of LogWaterOverviewFragment by its id in the inflated layout.
 */
public class LogWaterOverviewFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.LogWaterOverviewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks the id; the quoted field name goes into that
    // error message.
    view = finder.findRequiredView(source, R.id.txt_progress, "field 'textPrgView'");
    target.textPrgView = finder.castView(view, R.id.txt_progress, "field 'textPrgView'");
    view = finder.findRequiredView(source, R.id.actual_progress, "field 'actualPrg'");
    target.actualPrg = finder.castView(view, R.id.actual_progress, "field 'actualPrg'");
    // These two targets are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.summary_no_progress, "field 'summaryNoProgress'");
    target.summaryNoProgress = view;
    view = finder.findRequiredView(source, R.id.summary_progress, "field 'summaryProgress'");
    target.summaryProgress = view;
    view = finder.findRequiredView(source, R.id.date_view, "field 'dateView'");
    target.dateView = finder.castView(view, R.id.date_view, "field 'dateView'");
    view = finder.findRequiredView(source, R.id.total_intake_view, "field 'totalIntakeView'");
    target.totalIntakeView = finder.castView(view, R.id.total_intake_view, "field 'totalIntakeView'");
    view = finder.findRequiredView(source, R.id.unit_view, "field 'unitView'");
    target.unitView = finder.castView(view, R.id.unit_view, "field 'unitView'");
  }

  /**
   * Nulls every injected field. None of them may be used again until inject runs.
   */
  @Override public void reset(T target) {
    target.textPrgView = null;
    target.actualPrg = null;
    target.summaryNoProgress = null;
    target.summaryProgress = null;
    target.dateView = null;
    target.totalIntakeView = null;
    target.unitView = null;
  }
}
