/*
 * Binds MealPlanDayDetailFragment's five meal list views and connects six buttons to the
 * fragment's click methods: back, plus one add-food button per meal and snack. Lists are assigned
 * straight into the fragment's fields. Buttons are kept only in this binder, each with a debounced
 * listener that calls the fragment. Binding is one pass in the constructor, and unbind, allowed
 * only once, nulls the list fields and removes each listener.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

// Generated code from Butter Knife. Do not modify!
public class MealPlanDayDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private MealPlanDayDetailFragment target;

  /**
   * The binder's only handles on the six buttons; unbind needs them to detach the listeners.
   */
  private View viewBtnBack;

  private View viewBfAddFood;

  private View viewLuAddFood;

  private View viewDiAddFood;

  private View viewSnMorningAddFood;

  private View viewSnAfternoonAddFood;

  /**
   * Looks up each annotated view by id and wires the click methods. findRequiredView throws when
   * an id is absent from the view passed in, so every id here must exist in the layout inflated in
   * onCreateView. Field names and types must match the fragment's annotated fields.
   */
  @UiThread
  public MealPlanDayDetailFragment_ViewBinding(final MealPlanDayDetailFragment target, View source) {
    this.target = target;

    View view;
    // The snack ids do not follow the field names: bfSnackList uses snack_morning_list and
    // luSnackList uses snack_afternoon_list, so renaming one side means changing this mapping too.
    target.breakfastList = Utils.findRequiredViewAsType(source, R.id.breakfast_list, "field 'breakfastList'", ExpandableHeightListView.class);
    target.lunchList = Utils.findRequiredViewAsType(source, R.id.lunch_list, "field 'lunchList'", ExpandableHeightListView.class);
    target.dinnerList = Utils.findRequiredViewAsType(source, R.id.dinner_list, "field 'dinnerList'", ExpandableHeightListView.class);
    target.bfSnackList = Utils.findRequiredViewAsType(source, R.id.snack_morning_list, "field 'bfSnackList'", ExpandableHeightListView.class);
    target.luSnackList = Utils.findRequiredViewAsType(source, R.id.snack_afternoon_list, "field 'luSnackList'", ExpandableHeightListView.class);
    // Only a listener is attached to each button, so the lookup skips the type cast and any View
    // subclass works at these ids.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    viewBtnBack = view;
    // DebouncingOnClickListener drops a click that follows another too quickly. A double tap on an
    // add button therefore starts the pick flow once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each anonymous listener holds the captured target, so the views keep the fragment
        // reachable until unbind removes the listeners. Debounce state is common to all such
        // listeners, so if two different buttons are tapped at once, only the first handler runs.
        target.clickBack();
      }
    });
    // The five add buttons repeat the back-button pattern, each calling the handler for its own
    // meal.
    view = Utils.findRequiredView(source, R.id.bf_add_food, "method 'clickAddBreakfast'");
    viewBfAddFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddBreakfast();
      }
    });
    view = Utils.findRequiredView(source, R.id.lu_add_food, "method 'clickAddLunch'");
    viewLuAddFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddLunch();
      }
    });
    view = Utils.findRequiredView(source, R.id.di_add_food, "method 'clickAddDinner'");
    viewDiAddFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddDinner();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_morning_add_food, "method 'clickAddSnackMorning'");
    viewSnMorningAddFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddSnackMorning();
      }
    });
    view = Utils.findRequiredView(source, R.id.sn_afternoon_add_food, "method 'clickAddSnackAfternoon'");
    viewSnAfternoonAddFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddSnackAfternoon();
      }
    });
  }

  /**
   * Clears the list fields and takes the click listeners off the views. The adapters stay in the
   * fragment's own fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copying and nulling target first turns any later unbind into an IllegalStateException.
    MealPlanDayDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.breakfastList = null;
    target.lunchList = null;
    target.dinnerList = null;
    target.bfSnackList = null;
    target.luSnackList = null;

    // Each button loses its listener and then its binder field, cutting the path from the old
    // views back to the fragment.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBfAddFood.setOnClickListener(null);
    viewBfAddFood = null;
    viewLuAddFood.setOnClickListener(null);
    viewLuAddFood = null;
    viewDiAddFood.setOnClickListener(null);
    viewDiAddFood = null;
    viewSnMorningAddFood.setOnClickListener(null);
    viewSnMorningAddFood = null;
    viewSnAfternoonAddFood.setOnClickListener(null);
    viewSnAfternoonAddFood = null;
  }
}
