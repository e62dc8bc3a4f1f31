/*
 * Binds WaterDashboardFragment's annotated fields and click handlers to views found in an inflated
 * layout, and later undoes that binding. The constructor looks up each view by id, failing if one
 * is absent or of the wrong type, and stores it in the fragment. It gives four views debounced
 * click listeners that call the fragment's handler methods. Those four views are kept so unbind
 * can clear their listeners along with the fragment's fields, and unbind may succeed only once per
 * binding.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.circleprogress.ArcProgress;

public class WaterDashboardFragment_ViewBinding implements Unbinder {
  private WaterDashboardFragment target;

  /**
   * Kept only so unbind can detach the listeners set in the constructor.
   */
  private View addDrinkView;
  private View goalButton;
  private View cupSettingButton;
  private View actionSettingButton;

  public WaterDashboardFragment_ViewBinding(final WaterDashboardFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field or method in the error thrown when the id is missing from
    // source or has the wrong type.
    target.cupIconView = Utils.findRequiredViewAsType(source, R.id.cup_size_icon, "field 'cupIconView'", ImageView.class);
    target.cupSizeView = Utils.findRequiredViewAsType(source, R.id.cup_size_value, "field 'cupSizeView'", TextView.class);
    target.textPrgView = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'textPrgView'", TextView.class);
    target.actualPrg = Utils.findRequiredViewAsType(source, R.id.actual_progress, "field 'actualPrg'", ArcProgress.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ExpandableHeightListView.class);
    target.summaryNoProgress = Utils.findRequiredView(source, R.id.summary_no_progress, "field 'summaryNoProgress'");
    target.summaryProgress = Utils.findRequiredView(source, R.id.summary_progress, "field 'summaryProgress'");
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_view, "field 'dateView'", TextView.class);
    target.totalIntakeView = Utils.findRequiredViewAsType(source, R.id.total_intake_view, "field 'totalIntakeView'", TextView.class);
    target.unitView = Utils.findRequiredViewAsType(source, R.id.unit_view, "field 'unitView'", TextView.class);
    target.actionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'actionsMenu'", FloatingActionsMenu.class);
    // action_add is both a field and a click target, so it is found untyped once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.action_add, "field 'addDrinkAction' and method 'clickDrink'");
    target.addDrinkAction = Utils.castView(view, R.id.action_add, "field 'addDrinkAction'", FloatingActionButton.class);
    addDrinkView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickDrink();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_goal_create, "method 'clickGoalSetting'");
    goalButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGoalSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.cup_setting, "method 'clickCupSetting'");
    cupSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCupSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_setting, "method 'showDialogCupSetting'");
    actionSettingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showDialogCupSetting();
      }
    });
  }

  @Override
  public void unbind() {
    WaterDashboardFragment target = this.target;
    // A second call throws instead of passing silently, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any repeat call.
    this.target = null;

    target.cupIconView = null;
    target.cupSizeView = null;
    target.textPrgView = null;
    target.actualPrg = null;
    target.listView = null;
    target.summaryNoProgress = null;
    target.summaryProgress = null;
    target.dateView = null;
    target.totalIntakeView = null;
    target.unitView = null;
    target.actionsMenu = null;
    target.addDrinkAction = null;

    // Each listener refers to target, so the listeners are detached along with nulling the fields.
    addDrinkView.setOnClickListener(null);
    addDrinkView = null;
    goalButton.setOnClickListener(null);
    goalButton = null;
    cupSettingButton.setOnClickListener(null);
    cupSettingButton = null;
    actionSettingButton.setOnClickListener(null);
    actionSettingButton = null;
  }
}
