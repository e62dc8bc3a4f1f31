/*
 * Wires RecipeDetailFragment's annotated fields to views in an inflated layout: the constructor
 * looks up each required view by id and assigns it to the matching field. The calendar button's
 * click is routed to clickPlan() through a debouncing listener. unbind() clears every field and
 * the click listener, and may run only once.
 */
package com.valberen.weight.discover.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class RecipeDetailFragment_ViewBinding implements Unbinder {
  private RecipeDetailFragment target;

  /**
   * Kept so that unbind() can remove the click listener it set.
   */
  private View calendarButton;

  public RecipeDetailFragment_ViewBinding(final RecipeDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type. Binding therefore stops at the first mismatch.
    target.recipeName = Utils.findRequiredViewAsType(source, R.id.recipe_name, "field 'recipeName'", TextView.class);
    target.recipeTime = Utils.findRequiredViewAsType(source, R.id.recipe_time, "field 'recipeTime'", TextView.class);
    target.recipeServings = Utils.findRequiredViewAsType(source, R.id.recipe_servings, "field 'recipeServings'", TextView.class);
    target.recipeDesc = Utils.findRequiredViewAsType(source, R.id.recipe_desc, "field 'recipeDesc'", TextView.class);
    target.recipeCover = Utils.findRequiredViewAsType(source, R.id.recipe_cover, "field 'recipeCover'", ImageView.class);
    target.ingredientName = Utils.findRequiredViewAsType(source, R.id.title_ingredients, "field 'ingredientName'", TextView.class);
    target.directionName = Utils.findRequiredViewAsType(source, R.id.title_directions, "field 'directionName'", TextView.class);
    target.nutritionName = Utils.findRequiredViewAsType(source, R.id.title_nutrition, "field 'nutritionName'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.containerView = Utils.findRequiredView(source, R.id.recipe_layout, "field 'containerView'");
    target.ingredientView = Utils.findRequiredView(source, R.id.ingredient_layout, "field 'ingredientView'");
    target.directionView = Utils.findRequiredView(source, R.id.direction_layout, "field 'directionView'");
    target.nutritionView = Utils.findRequiredView(source, R.id.nutrition_layout, "field 'nutritionView'");
    target.favoriteImage = Utils.findRequiredViewAsType(source, R.id.ic_favorite, "field 'favoriteImage'", ImageView.class);
    target.intListView = Utils.findRequiredViewAsType(source, R.id.ingredient_list, "field 'intListView'", ExpandableHeightListView.class);
    target.dirListView = Utils.findRequiredViewAsType(source, R.id.direction_list, "field 'dirListView'", ExpandableHeightListView.class);
    target.nutListView = Utils.findRequiredViewAsType(source, R.id.nutrition_list, "field 'nutListView'", ExpandableHeightListView.class);
    // The calendar button is looked up only to attach the click handler, not stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.btn_calendar, "method 'clickPlan'");
    calendarButton = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap does not open two date
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPlan();
      }
    });
  }

  @Override
  public void unbind() {
    RecipeDetailFragment target = this.target;
    // A second call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recipeName = null;
    target.recipeTime = null;
    target.recipeServings = null;
    target.recipeDesc = null;
    target.recipeCover = null;
    target.ingredientName = null;
    target.directionName = null;
    target.nutritionName = null;
    target.progressBar = null;
    target.containerView = null;
    target.ingredientView = null;
    target.directionView = null;
    target.nutritionView = null;
    target.favoriteImage = null;
    target.intListView = null;
    target.dirListView = null;
    target.nutListView = null;

    // Removing the listener drops the button's reference to the fragment before the button itself
    // is released.
    calendarButton.setOnClickListener(null);
    calendarButton = null;
  }
}
