package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

// Generated code from Butter Knife. Do not modify!
public class MealPlanDayDetailFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.MealPlanDayDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * Looks up each annotated view by id and wires the click methods. findRequiredView throws when
   * an id is absent from the view passed in, so every id here must exist in the layout inflated in
   * onCreateView. Field names and types must match the fragment's annotated fields.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.breakfast_list, "field 'breakfastList'");
    target.breakfastList = finder.castView(view, R.id.breakfast_list, "field 'breakfastList'");
    view = finder.findRequiredView(source, R.id.lunch_list, "field 'lunchList'");
    target.lunchList = finder.castView(view, R.id.lunch_list, "field 'lunchList'");
    view = finder.findRequiredView(source, R.id.dinner_list, "field 'dinnerList'");
    target.dinnerList = finder.castView(view, R.id.dinner_list, "field 'dinnerList'");
    view = finder.findRequiredView(source, R.id.snack_morning_list, "field 'bfSnackList'");
    target.bfSnackList = finder.castView(view, R.id.snack_morning_list, "field 'bfSnackList'");
    view = finder.findRequiredView(source, R.id.snack_afternoon_list, "field 'luSnackList'");
    target.luSnackList = finder.castView(view, R.id.snack_afternoon_list, "field 'luSnackList'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    // DebouncingOnClickListener drops a click that follows another too quickly. A double tap on an
    // add button therefore starts the pick flow once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.bf_add_food, "method 'clickAddBreakfast'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickAddBreakfast();
        }
      });
    view = finder.findRequiredView(source, R.id.lu_add_food, "method 'clickAddLunch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickAddLunch();
        }
      });
    view = finder.findRequiredView(source, R.id.di_add_food, "method 'clickAddDinner'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickAddDinner();
        }
      });
    view = finder.findRequiredView(source, R.id.sn_morning_add_food, "method 'clickAddSnackMorning'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickAddSnackMorning();
        }
      });
    view = finder.findRequiredView(source, R.id.sn_afternoon_add_food, "method 'clickAddSnackAfternoon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickAddSnackAfternoon();
        }
      });
  }

  /**
   * Clears only the list fields. Click listeners stay attached to the views, and the adapters stay
   * in the fragment's own fields.
   */
  @Override public void reset(T target) {
    target.breakfastList = null;
    target.lunchList = null;
    target.dinnerList = null;
    target.bfSnackList = null;
    target.luSnackList = null;
  }
}
