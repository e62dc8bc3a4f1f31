/*
 * Connects RecipePremiumDetailFragment's annotated fields and its add-button handler to the views
 * of an inflated layout. The constructor looks up each view by ID in the source view, checks its
 * type and assigns it directly into the fragment's package-visible fields, so it must run after
 * inflation and before the fragment uses any of them. unbind reverses this by nulling every field
 * and detaching the click listener. It may run only once: a second call finds target null and
 * throws.
 */
package com.valberen.weight.widget.fragment.recipe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valberen.weight.R;
import com.valberen.weight.widget.ExpandableHeightListView;

public class RecipePremiumDetailFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses null to detect a repeated call.
	 */
	private RecipePremiumDetailFragment target;

	/**
	 * Held only so unbind can remove the click listener set on it.
	 */
	private View planButton;

	public RecipePremiumDetailFragment_ViewBinding(final RecipePremiumDetailFragment target, View source) {
		this.target = target;
		// Each lookup passes its description string for the error raised when the ID is missing or
		// the view has a different type.
		target.coverView = Utils.findRequiredViewAsType(source, R.id.cover, "field 'coverView'", ImageView.class);
		target.tagView = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tagView'", TextView.class);
		target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
		target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
		target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.calorieView = Utils.findRequiredViewAsType(source, R.id.nut_calorie, "field 'calorieView'", TextView.class);
		target.proteinView = Utils.findRequiredViewAsType(source, R.id.nut_protein, "field 'proteinView'", TextView.class);
		target.fatView = Utils.findRequiredViewAsType(source, R.id.nut_fat, "field 'fatView'", TextView.class);
		target.carbView = Utils.findRequiredViewAsType(source, R.id.nut_carb, "field 'carbView'", TextView.class);
		target.nutritionTitle = Utils.findRequiredViewAsType(source, R.id.nutrition_title, "field 'nutritionTitle'", TextView.class);
		// Looked up as a plain View because the field is declared as View, so no type check is
		// applied.
		target.nutritionLayout = Utils.findRequiredView(source, R.id.nutrition_layout, "field 'nutritionLayout'");
		target.intListView = Utils.findRequiredViewAsType(source, R.id.ingredient_list, "field 'intListView'", ExpandableHeightListView.class);
		target.dirListView = Utils.findRequiredViewAsType(source, R.id.direction_list, "field 'dirListView'", ExpandableHeightListView.class);
		View view = Utils.findRequiredView(source, R.id.btn_add, "method 'clickPlan'");
		planButton = view;
		// A debouncing listener forwards taps on the add button to clickPlan while filtering rapid
		// repeat clicks.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickPlan();
			}
		});
	}

	@Override
	public void unbind() {
		RecipePremiumDetailFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields so a second unbind throws instead of repeating the work.
		this.target = null;

		target.coverView = null;
		target.tagView = null;
		target.titleView = null;
		target.collapsingToolbarLayout = null;
		target.nestedScrollView = null;
		target.toolbar = null;
		target.calorieView = null;
		target.proteinView = null;
		target.fatView = null;
		target.carbView = null;
		target.nutritionTitle = null;
		target.nutritionLayout = null;
		target.intListView = null;
		target.dirListView = null;

		// Removing the listener stops the button from keeping a path to the fragment through the
		// click handler.
		planButton.setOnClickListener(null);
		planButton = null;
	}
}
