/*
 * Binds RecipeEditFragment's eight TextView fields to views in the inflated layout by id, and
 * clears them again in unbind.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class RecipeEditFragment_ViewBinding implements Unbinder {
  private RecipeEditFragment target;

  /**
   * Each lookup throws if the id is missing or the view is not a TextView. No click listeners are
   * set here, because the fragment attaches its own in setupViews.
   */
  public RecipeEditFragment_ViewBinding(RecipeEditFragment target, View source) {
    this.target = target;

    target.nameTitleView = Utils.findRequiredViewAsType(source, R.id.name_title, "field 'nameTitleView'", TextView.class);
    target.ingredientTitleView = Utils.findRequiredViewAsType(source, R.id.ingredient_title, "field 'ingredientTitleView'", TextView.class);
    target.directionTitleView = Utils.findRequiredViewAsType(source, R.id.direction_title, "field 'directionTitleView'", TextView.class);
    target.nutritionTitleView = Utils.findRequiredViewAsType(source, R.id.nutrition_title, "field 'nutritionTitleView'", TextView.class);
    target.nameValueView = Utils.findRequiredViewAsType(source, R.id.name_label, "field 'nameValueView'", TextView.class);
    target.ingredientValueView = Utils.findRequiredViewAsType(source, R.id.ingredient_label, "field 'ingredientValueView'", TextView.class);
    target.directionValueView = Utils.findRequiredViewAsType(source, R.id.direction_label, "field 'directionValueView'", TextView.class);
    target.nutritionValueView = Utils.findRequiredViewAsType(source, R.id.nutrition_label, "field 'nutritionValueView'", TextView.class);
  }

  @Override
  public void unbind() {
    // unbind can run only once: a second call finds target already null and throws.
    RecipeEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views.
    target.nameTitleView = null;
    target.ingredientTitleView = null;
    target.directionTitleView = null;
    target.nutritionTitleView = null;
    target.nameValueView = null;
    target.ingredientValueView = null;
    target.directionValueView = null;
    target.nutritionValueView = null;
  }
}
