/*
 * Connects FoodSearchFragment to its layout. Five fields are filled from required views, and
 * btn_add, store and btn_search get debounced listeners that call newFood, onStore and onSearch.
 * The three clickable views are kept in fields only so unbind can detach their listeners. unbind
 * also clears the fragment's fields and throws if the bindings were already cleared.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.uppanel.SlidingUpPanelLayout;

public class FoodSearchFragment_ViewBinding implements Unbinder {
  private FoodSearchFragment target;

  private View addButton;

  private View searchButton;

  private View storeButton;

  public FoodSearchFragment_ViewBinding(final FoodSearchFragment target, View source) {
    this.target = target;

    View view;
    target.serachText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'serachText'", EditText.class);
    target.dragText = Utils.findRequiredViewAsType(source, R.id.dragView_text, "field 'dragText'", TextView.class);
    // newFoodView is a plain View field, so no cast follows the lookup; the same holds for
    // storeView below.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'newFoodView' and method 'newFood'");
    target.newFoodView = view;
    addButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.store, "field 'storeView' and method 'onStore'");
    target.storeView = view;
    storeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStore();
      }
    });
    target.slidingLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingLayout'", SlidingUpPanelLayout.class);
    // btn_search has no field on the fragment. Only its listener is bound, and searchButton holds
    // the view for unbind.
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    searchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override
  public void unbind() {
    FoodSearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serachText = null;
    target.dragText = null;
    target.newFoodView = null;
    target.storeView = null;
    target.slidingLayout = null;

    // Each of the three listeners is removed so the views stop capturing the fragment.
    addButton.setOnClickListener(null);
    addButton = null;
    storeButton.setOnClickListener(null);
    storeButton = null;
    searchButton.setOnClickListener(null);
    searchButton = null;
  }
}
