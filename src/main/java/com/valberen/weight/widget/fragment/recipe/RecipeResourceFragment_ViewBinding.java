/*
 * Binds RecipeResourceFragment's message text, three status panes, icon and grid from the inflated
 * layout. It routes the OK and retry buttons to clickPlan() and clickRetry() through debouncing
 * click listeners. unbind() reverses this by nulling the fragment's fields and removing both
 * listeners.
 */
package com.valberen.weight.widget.fragment.recipe;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class RecipeResourceFragment_ViewBinding implements Unbinder {
  private RecipeResourceFragment target;

  private View okButtonView;

  private View retryButtonView;

  public RecipeResourceFragment_ViewBinding(final RecipeResourceFragment target, View source) {
    this.target = target;

    View view;
    // These lookups throw when a view id is absent, naming the field in the message; the typed
    // variants also cast to the given class.
    target.messageView = Utils.findRequiredViewAsType(source, R.id.txt, "field 'messageView'", TextView.class);
    target.initView = Utils.findRequiredView(source, R.id.init, "field 'initView'");
    target.prgView = Utils.findRequiredView(source, R.id.progress, "field 'prgView'");
    target.failView = Utils.findRequiredView(source, R.id.fail, "field 'failView'");
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon_recipe, "field 'iconView'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "method 'clickPlan'");
    // Both button views are held so unbind() can detach their listeners later.
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_retry, "method 'clickRetry'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRetry();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeResourceFragment target = this.target;
    // A second unbind() throws because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageView = null;
    target.initView = null;
    target.prgView = null;
    target.failView = null;
    target.iconView = null;
    target.gridView = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
