package com.valberen.weight.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.valberen.weight.R;

/**
 * Binds the three views to the activity. findRequiredView fails if any of these ids is missing
 * from the inflated layout, and reset clears the same three fields.
 */
public class RecipeDetailWebActivity$$ViewInjector<T extends RecipeDetailWebActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.contentView = (View) finder.findRequiredView(source, R.id.container, "field 'contentView'");
        target.errorView = (View) finder.findRequiredView(source, R.id.error, "field 'errorView'");
        target.progressBar = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void reset(T target) {
        target.contentView = null;
        target.errorView = null;
        target.progressBar = null;
    }
}
