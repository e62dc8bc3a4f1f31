/*
 * Finds FoodListFragment's search box, store view and add button in a root view, assigns them to
 * the fragment, and sends clicks on store, add and search to showStoreMenu, onFoodCreate and
 * onSearch. unbind nulls those fields and detaches all three listeners. A second call to unbind
 * throws IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;

public class FoodListFragment_ViewBinding implements Unbinder {
  private FoodListFragment target;

  /**
   * These three references outlive the fragment's fields so unbind can remove each listener; the
   * search button has no field on the fragment.
   */
  private View viewStore;

  private View viewFloatAdd;

  private View viewSearch;

  public FoodListFragment_ViewBinding(final FoodListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if searchText is missing from source or is not an EditText; the quoted field name
    // appears in the message.
    target.serachText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'serachText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.store, "field 'storeView' and method 'showStoreMenu'");
    target.storeView = view;
    viewStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStoreMenu();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_float_add, "field 'actionButton' and method 'onFoodCreate'");
    // castView checks that the view is a FloatingActionButton before assigning it to the fragment.
    target.actionButton = Utils.castView(view, R.id.btn_float_add, "field 'actionButton'", FloatingActionButton.class);
    viewFloatAdd = view;
    // Debouncing drops repeat taps until the main thread handles the first, so one quick double
    // tap starts FoodCreateActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFoodCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onSearch'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override
  public void unbind() {
    FoodListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the guard above.
    this.target = null;

    target.serachText = null;
    target.storeView = null;
    target.actionButton = null;

    viewStore.setOnClickListener(null);
    viewStore = null;
    viewFloatAdd.setOnClickListener(null);
    viewFloatAdd = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
