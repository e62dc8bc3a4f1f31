package com.valberen.weight.widget.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

/**
 * Binds the fragment's five list fields and six click handlers to views in the inflated layout.
 * findRequiredView throws if an id is missing, so a layout without one of these views fails here
 * rather than leaving a null field.
 */
public class MealDietPlanDayDetailFragment$$ViewInjector<T extends MealDietPlanDayDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.breakfastList = finder.castView((View) finder.findRequiredView(source, R.id.breakfast_list, "field 'breakfastList'"), R.id.breakfast_list, "field 'breakfastList'");
    target.lunchList = finder.castView((View) finder.findRequiredView(source, R.id.lunch_list, "field 'lunchList'"), R.id.lunch_list, "field 'lunchList'");
    target.dinnerList = finder.castView((View) finder.findRequiredView(source, R.id.dinner_list, "field 'dinnerList'"), R.id.dinner_list, "field 'dinnerList'");
    target.bfSnackList = finder.castView((View) finder.findRequiredView(source, R.id.snack_morning_list, "field 'bfSnackList'"), R.id.snack_morning_list, "field 'bfSnackList'");
    target.luSnackList = finder.castView((View) finder.findRequiredView(source, R.id.snack_afternoon_list, "field 'luSnackList'"), R.id.snack_afternoon_list, "field 'luSnackList'");
    View view;
    view = finder.findRequiredView(source, R.id.btn_back, "method 'clickBack'");
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap does not open the picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.bf_add_food, "method 'clickAddBreakfast'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAddBreakfast();
        }
      });
    view = finder.findRequiredView(source, R.id.lu_add_food, "method 'clickAddLunch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAddLunch();
        }
      });
    view = finder.findRequiredView(source, R.id.di_add_food, "method 'clickAddDinner'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAddDinner();
        }
      });
    view = finder.findRequiredView(source, R.id.sn_morning_add_food, "method 'clickAddSnackMorning'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAddSnackMorning();
        }
      });
    view = finder.findRequiredView(source, R.id.sn_afternoon_add_food, "method 'clickAddSnackAfternoon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickAddSnackAfternoon();
        }
      });
  }

  /**
   * Clears only the list fields; the click listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.breakfastList = null;
    target.lunchList = null;
    target.dinnerList = null;
    target.bfSnackList = null;
    target.luSnackList = null;
  }
}
