/*
 * Looks up every view the fragment's layout needs by id and stores it in the fragment's fields,
 * then routes clicks on four of those views to fragment methods through debouncing listeners. The
 * constructor runs once against the inflated layout. unbind undoes both steps: it clears the
 * fields and detaches the listeners. A second unbind call throws IllegalStateException, because
 * the first call already set target to null.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class FoodPlanDayStartDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null here is how unbind detects that the bindings were
   * already cleared.
   */
  private FoodPlanDayStartDetailFragment target;

  /**
   * The btn_add view is kept here as well as in target.emptyView, so unbind can still reach it to
   * detach its listener after clearing the fragment field.
   */
  private View viewBtnAdd;

  private View viewCancel;

  /**
   * The pre_date and next_date views have no fragment field, so these two references are the only
   * way unbind can remove their listeners.
   */
  private View viewDateLeft;

  private View viewDateRight;

  public FoodPlanDayStartDetailFragment_ViewBinding(final FoodPlanDayStartDetailFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class; the quoted text names the field in that error.
    target.breakfastList = Utils.findRequiredViewAsType(source, R.id.breakfast_list, "field 'breakfastList'", ExpandableHeightListView.class);
    target.bfTotalView = Utils.findRequiredViewAsType(source, R.id.bf_cal, "field 'bfTotalView'", TextView.class);
    target.bfTitleView = Utils.findRequiredViewAsType(source, R.id.bf_title, "field 'bfTitleView'", TextView.class);
    target.bfEmptyView = Utils.findRequiredViewAsType(source, R.id.bf_empty, "field 'bfEmptyView'", TextView.class);
    target.lunchList = Utils.findRequiredViewAsType(source, R.id.lunch_list, "field 'lunchList'", ExpandableHeightListView.class);
    target.luTotalView = Utils.findRequiredViewAsType(source, R.id.lu_cal, "field 'luTotalView'", TextView.class);
    target.luTitleView = Utils.findRequiredViewAsType(source, R.id.lu_title, "field 'luTitleView'", TextView.class);
    target.luEmptyView = Utils.findRequiredViewAsType(source, R.id.lu_empty, "field 'luEmptyView'", TextView.class);
    target.dinnerList = Utils.findRequiredViewAsType(source, R.id.dinner_list, "field 'dinnerList'", ExpandableHeightListView.class);
    target.diTotalView = Utils.findRequiredViewAsType(source, R.id.di_cal, "field 'diTotalView'", TextView.class);
    target.diTitleView = Utils.findRequiredViewAsType(source, R.id.di_title, "field 'diTitleView'", TextView.class);
    target.diEmptyView = Utils.findRequiredViewAsType(source, R.id.di_empty, "field 'diEmptyView'", TextView.class);
    target.snackNoonList = Utils.findRequiredViewAsType(source, R.id.snack_list, "field 'snackNoonList'", ExpandableHeightListView.class);
    target.snTotalView = Utils.findRequiredViewAsType(source, R.id.sn_cal, "field 'snTotalView'", TextView.class);
    target.snTitleView = Utils.findRequiredViewAsType(source, R.id.sn_title, "field 'snTitleView'", TextView.class);
    target.snEmptyView = Utils.findRequiredViewAsType(source, R.id.sn_empty, "field 'snEmptyView'", TextView.class);
    target.snackMorningList = Utils.findRequiredViewAsType(source, R.id.snack_moring_list, "field 'snackMorningList'", ExpandableHeightListView.class);
    target.snMorningTotalView = Utils.findRequiredViewAsType(source, R.id.sn_morning_cal, "field 'snMorningTotalView'", TextView.class);
    target.snMorningTitleView = Utils.findRequiredViewAsType(source, R.id.sn_morning_title, "field 'snMorningTitleView'", TextView.class);
    target.snMorningEmptyView = Utils.findRequiredViewAsType(source, R.id.sn_morning_empty, "field 'snMorningEmptyView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.dayView = Utils.findRequiredViewAsType(source, R.id.day, "field 'dayView'", TextView.class);
    target.calTotalView = Utils.findRequiredViewAsType(source, R.id.calories, "field 'calTotalView'", TextView.class);
    // planView is bound as a plain View with no cast, so any view type under that id is accepted.
    target.planView = Utils.findRequiredView(source, R.id.planView, "field 'planView'");
    target.eMsgView = Utils.findRequiredViewAsType(source, R.id.empty_message, "field 'eMsgView'", TextView.class);
    target.eLabelView = Utils.findRequiredViewAsType(source, R.id.empty_label, "field 'eLabelView'", TextView.class);
    // One view fills the emptyView field and also triggers goPlanList, which is why the
    // description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'emptyView' and method 'goPlanList'");
    target.emptyView = view;
    viewBtnAdd = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while a previous click is
    // still being handled, so a quick double tap calls goPlanList only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPlanList();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelView' and method 'cancelPlan'");
    target.cancelView = view;
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPlan();
      }
    });
    // The two date arrows are bound only for their clicks; preDate and nextDate receive no view
    // argument.
    view = Utils.findRequiredView(source, R.id.pre_date, "method 'preDate'");
    viewDateLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.preDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_date, "method 'nextDate'");
    viewDateRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextDate();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before any cleanup, so a repeated
    // call fails at the null check instead of clearing the fields twice.
    FoodPlanDayStartDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields means the fragment no longer references the layout's views after
    // teardown.
    target.breakfastList = null;
    target.bfTotalView = null;
    target.bfTitleView = null;
    target.bfEmptyView = null;
    target.lunchList = null;
    target.luTotalView = null;
    target.luTitleView = null;
    target.luEmptyView = null;
    target.dinnerList = null;
    target.diTotalView = null;
    target.diTitleView = null;
    target.diEmptyView = null;
    target.snackNoonList = null;
    target.snTotalView = null;
    target.snTitleView = null;
    target.snEmptyView = null;
    target.snackMorningList = null;
    target.snMorningTotalView = null;
    target.snMorningTitleView = null;
    target.snMorningEmptyView = null;
    target.titleView = null;
    target.dayView = null;
    target.calTotalView = null;
    target.planView = null;
    target.eMsgView = null;
    target.eLabelView = null;
    target.emptyView = null;
    target.cancelView = null;

    // The anonymous listeners capture target, so they are removed from the views as well;
    // otherwise a view could still reach the fragment through its click listener.
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewDateLeft.setOnClickListener(null);
    viewDateLeft = null;
    viewDateRight.setOnClickListener(null);
    viewDateRight = null;
  }
}
