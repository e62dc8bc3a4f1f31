/*
 * Connects FitBitActivity's views and click handlers to a layout. The constructor looks up the
 * toolbar, the container and the two import buttons, failing if any of them is missing, and routes
 * the buttons through debouncing listeners to clickImportMonth and clickImportWeek. unbind
 * reverses this by clearing the activity's fields and the button listeners.
 */
package com.valberen.weight.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class FitBitActivity_ViewBinding implements Unbinder {
  private FitBitActivity target;

  /**
   * The button references are kept only so unbind can remove their listeners.
   */
  private View importMonthView;

  private View importWeekView;

  public FitBitActivity_ViewBinding(final FitBitActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.containerView = Utils.findRequiredView(source, R.id.container, "field 'containerView'");
    view = Utils.findRequiredView(source, R.id.btn_import_month, "method 'clickImportMonth'");
    importMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImportMonth();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_week, "method 'clickImportWeek'");
    importWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickImportWeek();
      }
    });
  }

  @Override
  public void unbind() {
    FitBitActivity target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.containerView = null;

    importMonthView.setOnClickListener(null);
    importMonthView = null;
    importWeekView.setOnClickListener(null);
    importWeekView = null;
  }
}
