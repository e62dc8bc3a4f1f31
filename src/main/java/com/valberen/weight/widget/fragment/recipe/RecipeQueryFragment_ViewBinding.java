/*
 * Binds RecipeQueryFragment's list view and category text from the inflated layout, and routes
 * footer clicks to clickCate() through a debouncing listener. unbind() clears those fields and the
 * listener, and a second call throws IllegalStateException.
 */
package com.valberen.weight.widget.fragment.recipe;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.AmazingListView;

public class RecipeQueryFragment_ViewBinding implements Unbinder {
  private RecipeQueryFragment target;

  private View footerView;

  public RecipeQueryFragment_ViewBinding(final RecipeQueryFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", AmazingListView.class);
    target.cateText = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cateText'", TextView.class);
    // The footer is kept so unbind() can remove its click listener.
    view = Utils.findRequiredView(source, R.id.footer, "method 'clickCate'");
    footerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCate();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeQueryFragment target = this.target;
    // Clearing target on the first call makes the binding one-shot, so repeat calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.cateText = null;

    footerView.setOnClickListener(null);
    footerView = null;
  }
}
