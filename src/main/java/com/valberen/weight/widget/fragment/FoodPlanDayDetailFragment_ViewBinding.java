/*
 * Connects a fragment to the views of its inflated layout, for a day's meal plan. The constructor
 * finds each required view under the given root, stores it in a field of the fragment and wires
 * ten add buttons to fragment methods with debounced click listeners. Each button is also kept in
 * a field of this class, because unbind() later clears the fragment's fields and must still reach
 * the buttons to remove their listeners. One instance serves one view hierarchy: build it after
 * inflating, call unbind() once when the view goes away, and a second unbind() throws.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;
import com.valberen.weight.widget.slidelayer.SlidingLayer;

public class FoodPlanDayDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is set to null by unbind(), and that null is what marks this
   * binding as already cleared.
   */
  private FoodPlanDayDetailFragment target;

  /**
   * Each clickable view is also kept in its own field here so unbind() can detach its listener
   * later.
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
   * Every id looked up here must exist in source with a compatible type, or the lookup fails with
   * an exception whose message includes the description string. The views are assigned in a fixed
   * order: plain display views first, then the five calorie/food button pairs.
   */
  public FoodPlanDayDetailFragment_ViewBinding(final FoodPlanDayDetailFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only to build the error message when the id is missing or the
    // view has the wrong type. It does not affect the binding.
    target.breakfastList = Utils.findRequiredViewAsType(source, R.id.breakfast_list, "field 'breakfastList'", ExpandableHeightListView.class);
    target.bfCalView = Utils.findRequiredViewAsType(source, R.id.bf_cal, "field 'bfCalView'", TextView.class);
    target.bfTitleView = Utils.findRequiredViewAsType(source, R.id.bf_title, "field 'bfTitleView'", TextView.class);
    target.lunchList = Utils.findRequiredViewAsType(source, R.id.lunch_list, "field 'lunchList'", ExpandableHeightListView.class);
    target.luCalView = Utils.findRequiredViewAsType(source, R.id.lu_cal, "field 'luCalView'", TextView.class);
    target.luTitleView = Utils.findRequiredViewAsType(source, R.id.lu_title, "field 'luTitleView'", TextView.class);
    target.dinnerList = Utils.findRequiredViewAsType(source, R.id.dinner_list, "field 'dinnerList'", ExpandableHeightListView.class);
    target.diCalView = Utils.findRequiredViewAsType(source, R.id.di_cal, "field 'diCalView'", TextView.class);
    target.diTitleView = Utils.findRequiredViewAsType(source, R.id.di_title, "field 'diTitleView'", TextView.class);
    target.snackList = Utils.findRequiredViewAsType(source, R.id.snack_list, "field 'snackList'", ExpandableHeightListView.class);
    target.snCalView = Utils.findRequiredViewAsType(source, R.id.sn_cal, "field 'snCalView'", TextView.class);
    target.snTitleView = Utils.findRequiredViewAsType(source, R.id.sn_title, "field 'snTitleView'", TextView.class);
    target.snackMorningList = Utils.findRequiredViewAsType(source, R.id.snack_morning_list, "field 'snackMorningList'", ExpandableHeightListView.class);
    target.snMorningCalView = Utils.findRequiredViewAsType(source, R.id.sn_morning_cal, "field 'snMorningCalView'", TextView.class);
    target.snMorningTitleView = Utils.findRequiredViewAsType(source, R.id.sn_morning_title, "field 'snMorningTitleView'", TextView.class);
    // The day header views use the generic ids title and calories, so the layout must not reuse
    // those ids for anything else under source.
    target.dayTitleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'dayTitleView'", TextView.class);
    target.dayCalView = Utils.findRequiredViewAsType(source, R.id.calories, "field 'dayCalView'", TextView.class);
    target.dayNurView = Utils.findRequiredViewAsType(source, R.id.cal_nur, "field 'dayNurView'", TextView.class);
    target.mSlidingLayer = Utils.findRequiredViewAsType(source, R.id.slidingLayer, "field 'mSlidingLayer'", SlidingLayer.class);
    // Clickable views are fetched as a plain View first and then cast. The same object can then be
    // given to the fragment field, cached locally and given a listener.
    view = Utils.findRequiredView(source, R.id.bf_btn_cal, "field 'bfCalButtonView' and method 'addBreadfastCalorie'");
    target.bfCalButtonView = Utils.castView(view, R.id.bf_btn_cal, "field 'bfCalButtonView'", TextView.class);
    // The local copy outlives the fragment field. unbind() nulls target.bfCalButtonView before it
    // detaches the listener, so it must use this reference instead.
    bfAddCalView = view;
    // The listener calls the constructor's target parameter directly, not this.target. It would
    // keep calling the fragment after unbind() if unbind() did not remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBreadfastCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.bf_btn_food, "field 'bfFoodButtonView' and method 'addBreadfastFood'");
    target.bfFoodButtonView = Utils.castView(view, R.id.bf_btn_food, "field 'bfFoodButtonView'", TextView.class);
    bfAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBreadfastFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_btn_cal, "field 'luCalButtonView' and method 'addLunchCalorie'");
    target.luCalButtonView = Utils.castView(view, R.id.lu_btn_cal, "field 'luCalButtonView'", TextView.class);
    luAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLunchCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_btn_food, "field 'luFoodButtonView' and method 'addLunchFood'");
    target.luFoodButtonView = Utils.castView(view, R.id.lu_btn_food, "field 'luFoodButtonView'", TextView.class);
    luAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLunchFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.di_btn_cal, "field 'diCalButtonView' and method 'addDinnerCalorie'");
    target.diCalButtonView = Utils.castView(view, R.id.di_btn_cal, "field 'diCalButtonView'", TextView.class);
    diAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDinnerCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.di_btn_food, "field 'diFoodButtonView' and method 'addDinnerFood'");
    target.diFoodButtonView = Utils.castView(view, R.id.di_btn_food, "field 'diFoodButtonView'", TextView.class);
    diAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDinnerFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_btn_cal, "field 'snCalButtonView' and method 'addSnackCalorie'");
    target.snCalButtonView = Utils.castView(view, R.id.sn_btn_cal, "field 'snCalButtonView'", TextView.class);
    snAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackCalorie();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_btn_food, "field 'snFoodButtonView' and method 'addSnackFood'");
    target.snFoodButtonView = Utils.castView(view, R.id.sn_btn_food, "field 'snFoodButtonView'", TextView.class);
    snAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackFood();
      }
    });
    // The morning snack pair follows the same pattern as the other meals, but it has its own ids
    // and its own handler methods.
    view = Utils.findRequiredView(source, R.id.sn_morning_btn_cal, "field 'snMorningCalButtonView' and method 'addSnackCalorieMorning'");
    target.snMorningCalButtonView = Utils.castView(view, R.id.sn_morning_btn_cal, "field 'snMorningCalButtonView'", TextView.class);
    snMorningAddCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackCalorieMorning();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_morning_btn_food, "field 'snMorningFoodButtonView' and method 'addSnackFoodMorning'");
    target.snMorningFoodButtonView = Utils.castView(view, R.id.sn_morning_btn_food, "field 'snMorningFoodButtonView'", TextView.class);
    snMorningAddFoodView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSnackFoodMorning();
      }
    });
  }

  /**
   * The order of the steps matters. The target is read and cleared first, so a repeated call hits
   * the check below. Then every fragment field bound in the constructor is nulled. Then each
   * cached button loses its listener and its reference.
   */
  @Override
  public void unbind() {
    FoodPlanDayDetailFragment target = this.target;
    // A second unbind(), or one made after a failed partial construction left target null, ends
    // here with an exception instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breakfastList = null;
    target.bfCalView = null;
    target.bfTitleView = null;
    target.bfFoodButtonView = null;
    target.bfCalButtonView = null;
    target.lunchList = null;
    target.luCalView = null;
    target.luTitleView = null;
    target.luFoodButtonView = null;
    target.luCalButtonView = null;
    target.dinnerList = null;
    target.diCalView = null;
    target.diTitleView = null;
    target.diFoodButtonView = null;
    target.diCalButtonView = null;
    target.snackList = null;
    target.snCalView = null;
    target.snTitleView = null;
    target.snFoodButtonView = null;
    target.snCalButtonView = null;
    target.snackMorningList = null;
    target.snMorningCalView = null;
    target.snMorningTitleView = null;
    target.snMorningFoodButtonView = null;
    target.snMorningCalButtonView = null;
    target.dayTitleView = null;
    target.dayCalView = null;
    target.dayNurView = null;
    target.mSlidingLayer = null;

    // Removing the listener drops the anonymous class's reference to the fragment, which the view
    // would otherwise keep holding.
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
