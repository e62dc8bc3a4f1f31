/*
 * Connects LogWaterProgressFragment's annotated fields and click methods to its layout. The
 * constructor looks up each view by id and attaches listeners that call back into the fragment,
 * and unbind undoes all of it. The four clickable views are kept in fields only so unbind can
 * remove their listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fanrunqi.waveprogress.WaveProgressView;

import com.valberen.weight.R;

public class LogWaterProgressFragment_ViewBinding implements Unbinder {
  private LogWaterProgressFragment target;

  private View goalLayoutView;

  private View historyLayoutView;

  private View addLayoutView;

  private View settingLayoutView;

  public LogWaterProgressFragment_ViewBinding(final LogWaterProgressFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the id is missing or the view has the
    // wrong type, so the inflated layout has to contain every id listed here.
    target.waveProgressbar = Utils.findRequiredViewAsType(source, R.id.waveProgressbar, "field 'waveProgressbar'", WaveProgressView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.drink_grid, "field 'gridView'", GridView.class);
    target.cupIconView = Utils.findRequiredViewAsType(source, R.id.cup_size_icon, "field 'cupIconView'", ImageView.class);
    target.cupSizeView = Utils.findRequiredViewAsType(source, R.id.cup_size_value, "field 'cupSizeView'", TextView.class);
    target.totalIntakeView = Utils.findRequiredViewAsType(source, R.id.total_intake_view, "field 'totalIntakeView'", TextView.class);
    target.totalView = Utils.findRequiredView(source, R.id.total_view, "field 'totalView'");
    target.unitView = Utils.findRequiredViewAsType(source, R.id.unit_view, "field 'unitView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goal_layout, "method 'clickGoalSetting'");
    goalLayoutView = view;
    // DebouncingOnClickListener ignores a click that follows another in quick succession, so a
    // fast double tap on add calls clickDrink once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoalSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.history_layout, "method 'clickHistory'");
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_layout, "method 'clickDrink'");
    addLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDrink();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_layout, "method 'showDialogCupSetting'");
    settingLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogCupSetting();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied and then cleared first, so a second call fails with
    // IllegalStateException instead of touching the views again.
    LogWaterProgressFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields and removing the listeners stops either object from keeping the
    // other's views reachable after unbinding.
    target.waveProgressbar = null;
    target.gridView = null;
    target.cupIconView = null;
    target.cupSizeView = null;
    target.totalIntakeView = null;
    target.totalView = null;
    target.unitView = null;

    goalLayoutView.setOnClickListener(null);
    goalLayoutView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    addLayoutView.setOnClickListener(null);
    addLayoutView = null;
    settingLayoutView.setOnClickListener(null);
    settingLayoutView = null;
  }
}
