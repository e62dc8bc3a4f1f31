package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

/**
 * Binds the views of FoodPlanDayDetailFragment to its fields and click methods. unbind() reverses
 * every step and can run only once per binding.
 */
public class FoodPlanDayDetailFragment_ViewBinding implements Unbinder {
  private FoodPlanDayDetailFragment target;

  /**
   * Each clickable view is kept in its own field so unbind() can detach its listener later. The
   * fragment has no field for these views.
   */
  private View bfAddCalView;

  private View bfAddFoodView;

  private View luAddCalView;

  private View luAddFoodView;

  private View diAddCalView;

  private View diAddFoodView;

  private View snAddCalView;

  private View snAddFoodView;

  private View snMorningAddCalView;

  private View snMorningAddFoodView;

  /**
   * Every lookup is required. A missing id or a view of the wrong class throws at bind time, and
   * the message names the field or method from the quoted string.
   */
  public FoodPlanDayDetailFragment_ViewBinding(final FoodPlanDayDetailFragment target, View source) {
    this.target = target;

    // This one local is reused for each click target. Each result is copied into its matching
    // field before the next lookup overwrites it.
    View view;
    target.breakfastList = Utils.findRequiredViewAsType(source, R.id.breakfast_list, "field 'breakfastList'", ExpandableHeightListView.class);
    target.bfTotalView = Utils.findRequiredViewAsType(source, R.id.bf_cal, "field 'bfTotalView'", TextView.class);
    target.bfTitleView = Utils.findRequiredViewAsType(source, R.id.bf_title, "field 'bfTitleView'", TextView.class);
    target.bfBtnFoodView = Utils.findRequiredViewAsType(source, R.id.bf_btn_food, "field 'bfBtnFoodView'", TextView.class);
    target.bfBtnCalView = Utils.findRequiredViewAsType(source, R.id.bf_btn_cal, "field 'bfBtnCalView'", TextView.class);
    target.lunchList = Utils.findRequiredViewAsType(source, R.id.lunch_list, "field 'lunchList'", ExpandableHeightListView.class);
    target.luTotalView = Utils.findRequiredViewAsType(source, R.id.lu_cal, "field 'luTotalView'", TextView.class);
    target.luTitleView = Utils.findRequiredViewAsType(source, R.id.lu_title, "field 'luTitleView'", TextView.class);
    target.luBtnFoodView = Utils.findRequiredViewAsType(source, R.id.lu_btn_food, "field 'luBtnFoodView'", TextView.class);
    target.luBtnCalView = Utils.findRequiredViewAsType(source, R.id.lu_btn_cal, "field 'luBtnCalView'", TextView.class);
    target.dinnerList = Utils.findRequiredViewAsType(source, R.id.dinner_list, "field 'dinnerList'", ExpandableHeightListView.class);
    target.diTotalView = Utils.findRequiredViewAsType(source, R.id.di_cal, "field 'diTotalView'", TextView.class);
    target.diTitleView = Utils.findRequiredViewAsType(source, R.id.di_title, "field 'diTitleView'", TextView.class);
    target.diBtnFoodView = Utils.findRequiredViewAsType(source, R.id.di_btn_food, "field 'diBtnFoodView'", TextView.class);
    target.diBtnCalView = Utils.findRequiredViewAsType(source, R.id.di_btn_cal, "field 'diBtnCalView'", TextView.class);
    target.snackNoonList = Utils.findRequiredViewAsType(source, R.id.snack_list, "field 'snackNoonList'", ExpandableHeightListView.class);
    target.snTotalView = Utils.findRequiredViewAsType(source, R.id.sn_cal, "field 'snTotalView'", TextView.class);
    target.snTitleView = Utils.findRequiredViewAsType(source, R.id.sn_title, "field 'snTitleView'", TextView.class);
    target.snBtnFoodView = Utils.findRequiredViewAsType(source, R.id.sn_btn_food, "field 'snBtnFoodView'", TextView.class);
    target.snBtnCalView = Utils.findRequiredViewAsType(source, R.id.sn_btn_cal, "field 'snBtnCalView'", TextView.class);
    target.snackMorningList = Utils.findRequiredViewAsType(source, R.id.snack_morning_list, "field 'snackMorningList'", ExpandableHeightListView.class);
    target.snMorningTotalView = Utils.findRequiredViewAsType(source, R.id.sn_morning_cal, "field 'snMorningTotalView'", TextView.class);
    target.snMorningTitleView = Utils.findRequiredViewAsType(source, R.id.sn_morning_title, "field 'snMorningTitleView'", TextView.class);
    target.snMorningBtnFoodView = Utils.findRequiredViewAsType(source, R.id.sn_morning_btn_food, "field 'snMorningBtnFoodView'", TextView.class);
    target.snMorningBtnCalView = Utils.findRequiredViewAsType(source, R.id.sn_morning_btn_cal, "field 'snMorningBtnCalView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.calTotalView = Utils.findRequiredViewAsType(source, R.id.calories, "field 'calTotalView'", TextView.class);
    target.totalDetailValueView = Utils.findRequiredViewAsType(source, R.id.cal_nur, "field 'totalDetailValueView'", TextView.class);
    target.mSlidingLayer = Utils.findRequiredViewAsType(source, R.id.slidingLayer, "field 'mSlidingLayer'", SlidingLayer.class);
    // The quoted method name only appears in the error message. It is spelled exactly as the
    // fragment's method, addBreadfastCalorie.
    view = Utils.findRequiredView(source, R.id.bf_add_cal, "method 'addBreadfastCalorie'");
    bfAddCalView = view;
    // ButterKnife's debouncing listener swallows a repeat click that arrives before it re-enables.
    // A quick double tap therefore calls the add method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBreadfastCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.bf_add_food, "method 'addBreadfastFood'");
    bfAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBreadfastFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_add_cal, "method 'addLunchCalorie'");
    luAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLunchCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_add_food, "method 'addLunchFood'");
    luAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLunchFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.di_add_cal, "method 'addDinnerCalorie'");
    diAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDinnerCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.di_add_food, "method 'addDinnerFood'");
    diAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDinnerFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_add_cal, "method 'addSnackCalorie'");
    snAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_add_food, "method 'addSnackFood'");
    snAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_morning_add_cal, "method 'addSnackCalorieMorning'");
    snMorningAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackCalorieMorning();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_morning_add_food, "method 'addSnackFoodMorning'");
    snMorningAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackFoodMorning();
      }
    });
  }

  /**
   * Clears both directions of the binding. A second call fails with IllegalStateException instead
   * of silently doing nothing.
   */
  @Override
  public void unbind() {
    FoodPlanDayDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared first, so a repeated unbind() fails at the null check
    // above.
    this.target = null;

    // Fields are nulled so the fragment stops holding views after its view hierarchy is gone.
    target.breakfastList = null;
    target.bfTotalView = null;
    target.bfTitleView = null;
    target.bfBtnFoodView = null;
    target.bfBtnCalView = null;
    target.lunchList = null;
    target.luTotalView = null;
    target.luTitleView = null;
    target.luBtnFoodView = null;
    target.luBtnCalView = null;
    target.dinnerList = null;
    target.diTotalView = null;
    target.diTitleView = null;
    target.diBtnFoodView = null;
    target.diBtnCalView = null;
    target.snackNoonList = null;
    target.snTotalView = null;
    target.snTitleView = null;
    target.snBtnFoodView = null;
    target.snBtnCalView = null;
    target.snackMorningList = null;
    target.snMorningTotalView = null;
    target.snMorningTitleView = null;
    target.snMorningBtnFoodView = null;
    target.snMorningBtnCalView = null;
    target.titleView = null;
    target.calTotalView = null;
    target.totalDetailValueView = null;
    target.mSlidingLayer = null;

    // Each listener captures target, so removing it breaks the view-to-fragment reference. The
    // field is then nulled as well.
    bfAddCalView.setOnClickListener(null);
    bfAddCalView = null;
    bfAddFoodView.setOnClickListener(null);
    bfAddFoodView = null;
    luAddCalView.setOnClickListener(null);
    luAddCalView = null;
    luAddFoodView.setOnClickListener(null);
    luAddFoodView = null;
    diAddCalView.setOnClickListener(null);
    diAddCalView = null;
    diAddFoodView.setOnClickListener(null);
    diAddFoodView = null;
    snAddCalView.setOnClickListener(null);
    snAddCalView = null;
    snAddFoodView.setOnClickListener(null);
    snAddFoodView = null;
    snMorningAddCalView.setOnClickListener(null);
    snMorningAddCalView = null;
    snMorningAddFoodView.setOnClickListener(null);
    snMorningAddFoodView = null;
  }
}
