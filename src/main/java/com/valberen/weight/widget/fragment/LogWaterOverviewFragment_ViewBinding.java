/*
 * Binds seven views of LogWaterOverviewFragment by id, with no click handling, and clears them
 * again in unbind.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.circleprogress.ArcProgress;

/**
 * Binds each annotated view of LogWaterOverviewFragment by its id in the inflated layout.
 */
public class LogWaterOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction to unbind; unbind checks it to refuse a second call.
   */
  private LogWaterOverviewFragment target;

  @UiThread
  public LogWaterOverviewFragment_ViewBinding(LogWaterOverviewFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the layout lacks the id; the quoted field name goes into that
    // error message.
    target.textPrgView = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'textPrgView'", TextView.class);
    // actualPrg must be an ArcProgress in the layout; any other view type makes this lookup throw.
    target.actualPrg = Utils.findRequiredViewAsType(source, R.id.actual_progress, "field 'actualPrg'", ArcProgress.class);
    // These two targets are plain View fields, so no cast is needed.
    target.summaryNoProgress = Utils.findRequiredView(source, R.id.summary_no_progress, "field 'summaryNoProgress'");
    target.summaryProgress = Utils.findRequiredView(source, R.id.summary_progress, "field 'summaryProgress'");
    // dateView, totalIntakeView and unitView are checked as TextView, so changing their widget
    // type in the layout makes binding fail here.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", TextView.class);
    target.totalIntakeView = Utils.findRequiredViewAsType(source, R.id.total_intake_view, "field 'totalIntakeView'", TextView.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.unit_view, "field 'unitView'", TextView.class);
  }

  /**
   * Nulls every bound field. None of them may be used again until bind runs.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes a repeated unbind throw IllegalStateException rather
    // than run again.
    LogWaterOverviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment's fields are cleared. There are no listeners to remove, so this binder
    // keeps no view fields of its own.
    target.textPrgView = null;
    target.actualPrg = null;
    target.summaryNoProgress = null;
    target.summaryProgress = null;
    target.dateView = null;
    target.totalIntakeView = null;
    target.unitView = null;
  }
}
