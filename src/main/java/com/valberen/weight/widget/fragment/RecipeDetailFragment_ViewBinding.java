/*
 * Connects RecipeDetailFragment's annotated fields and click methods to its inflated layout. The
 * constructor looks up every view by id, checks the type where a field needs one, and puts
 * debouncing click listeners on the favourite and log buttons that call clickFavorite and
 * clickLog. Unbind nulls every field and removes both listeners, and it may run only once. Any
 * missing id or wrong view type throws while the fragment's view is being bound.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class RecipeDetailFragment_ViewBinding implements Unbinder {
  private RecipeDetailFragment target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View favoriteView;

  /**
   * The log button has no field in the fragment, so this reference is the only way to reach it
   * during unbind.
   */
  private View logView;

  public RecipeDetailFragment_ViewBinding(RecipeDetailFragment target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.ingredientTitleView = Utils.findRequiredViewAsType(source, R.id.ingredient, "field 'ingredientTitleView'", TextView.class);
    target.directionTitleView = Utils.findRequiredViewAsType(source, R.id.direction, "field 'directionTitleView'", TextView.class);
    target.descView = Utils.findRequiredViewAsType(source, R.id.desc, "field 'descView'", TextView.class);
    target.servingValueView = Utils.findRequiredViewAsType(source, R.id.servings_value, "field 'servingValueView'", TextView.class);
    target.nutritionValueView = Utils.findRequiredViewAsType(source, R.id.nutrition_value, "field 'nutritionValueView'", TextView.class);
    target.cookValueView = Utils.findRequiredViewAsType(source, R.id.cook_value, "field 'cookValueView'", TextView.class);
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photoView'", ImageView.class);
    target.ingredientList = Utils.findRequiredViewAsType(source, R.id.ingredient_list, "field 'ingredientList'", ExpandableHeightListView.class);
    target.directionList = Utils.findRequiredViewAsType(source, R.id.direction_list, "field 'directionList'", ExpandableHeightListView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", ProgressBar.class);
    target.contentView = Utils.findRequiredView(source, R.id.content, "field 'contentView'");
    target.actionsMenu = Utils.findRequiredViewAsType(source, R.id.multiple_actions, "field 'actionsMenu'", FloatingActionsMenu.class);
    // One lookup serves both the favoriteAction field and the clickFavorite handler; the message
    // names both for the error text.
    view = Utils.findRequiredView(source, R.id.action_favorite, "field 'favoriteAction' and method 'clickFavorite'");
    // The view must be a FloatingActionButton, because the fragment calls setIcon on it.
    target.favoriteAction = Utils.castView(view, R.id.action_favorite, "field 'favoriteAction'", FloatingActionButton.class);
    favoriteView = view;
    // ButterKnife's debouncing listener ignores repeat clicks in quick succession, so one tap
    // cannot toggle the favourite twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFavorite();
      }
    });
    // action_log is bound only for its click method; no field in the fragment receives it.
    view = Utils.findRequiredView(source, R.id.action_log, "method 'clickLog'");
    logView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickLog();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeDetailFragment target = this.target;
    // Clearing the target first means a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.ingredientTitleView = null;
    target.directionTitleView = null;
    target.descView = null;
    target.servingValueView = null;
    target.nutritionValueView = null;
    target.cookValueView = null;
    target.photoView = null;
    target.ingredientList = null;
    target.directionList = null;
    target.loadingView = null;
    target.contentView = null;
    target.actionsMenu = null;
    target.favoriteAction = null;

    // Removing both listeners stops the buttons from holding a reference to the fragment after
    // unbind.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    logView.setOnClickListener(null);
    logView = null;
  }
}
