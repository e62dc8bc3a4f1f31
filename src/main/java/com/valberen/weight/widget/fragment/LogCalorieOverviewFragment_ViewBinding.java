/*
 * Links LogCalorieOverviewFragment to its layout. The constructor resolves each required view by
 * id into the fragment's fields. It gives the create button and three date controls debouncing
 * listeners that call createPlan, preDate, nextDate and showDateDialog. The four clickable views
 * are kept so unbind can remove those listeners; unbind also clears the fragment's view fields and
 * throws IllegalStateException if called a second time.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.circleprogress.ArcProgress;

public class LogCalorieOverviewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind, and the null doubles as the cleared marker.
   */
  private LogCalorieOverviewFragment target;

  /**
   * These views are stored only so unbind can remove the listeners the constructor attached.
   */
  private View createPlanClickView;
  private View dateLeftClickView;
  private View dateRightClickView;
  private View dateBtnClickView;

  public LogCalorieOverviewFragment_ViewBinding(final LogCalorieOverviewFragment target,
      View source) {
    this.target = target;

    View view;
    target.budgetText = Utils.findRequiredViewAsType(source, R.id.ls_budget_value, "field 'budgetText'", TextView.class);
    target.foodText = Utils.findRequiredViewAsType(source, R.id.ls_food_value, "field 'foodText'", TextView.class);
    target.exerciseText = Utils.findRequiredViewAsType(source, R.id.ls_exercise_value, "field 'exerciseText'", TextView.class);
    target.netText = Utils.findRequiredViewAsType(source, R.id.ls_net_value, "field 'netText'", TextView.class);
    target.underText = Utils.findRequiredViewAsType(source, R.id.ls_under_value, "field 'underText'", TextView.class);
    target.actualPrg = Utils.findRequiredViewAsType(source, R.id.progress, "field 'actualPrg'", ArcProgress.class);
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'dateView'", TextView.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'textProgress'", TextView.class);
    // Bound as a plain View because the fragment only toggles its visibility.
    target.progressLayout = Utils.findRequiredView(source, R.id.progress_layout, "field 'progressLayout'");
    // One lookup supplies both the btnCreate field and the click source that calls createPlan.
    view = Utils.findRequiredView(source, R.id.btn_create, "field 'btnCreate' and method 'createPlan'");
    target.btnCreate = Utils.castView(view, R.id.btn_create, "field 'btnCreate'", Button.class);
    createPlanClickView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap posts a single create-plan
    // event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createPlan();
      }
    });
    // The arrow and date-dialog views have no fields in the fragment and are found only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.date_left, "method 'preDate'");
    dateLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_right, "method 'nextDate'");
    dateRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.date_btn, "method 'showDateDialog'");
    dateBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDialog();
      }
    });
  }

  @Override
  public void unbind() {
    LogCalorieOverviewFragment target = this.target;
    // A second unbind fails here, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields releases the fragment's references to the views.
    target.budgetText = null;
    target.foodText = null;
    target.exerciseText = null;
    target.netText = null;
    target.underText = null;
    target.actualPrg = null;
    target.dateView = null;
    target.textProgress = null;
    target.progressLayout = null;
    target.btnCreate = null;

    // Each listener captures target, so removing it drops that reference along with the stored
    // view.
    createPlanClickView.setOnClickListener(null);
    createPlanClickView = null;
    dateLeftClickView.setOnClickListener(null);
    dateLeftClickView = null;
    dateRightClickView.setOnClickListener(null);
    dateRightClickView = null;
    dateBtnClickView.setOnClickListener(null);
    dateBtnClickView = null;
  }
}
