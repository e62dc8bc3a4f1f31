/*
 * Gives RecipeDetailWebActivity its content, error and progress views by looking up the container,
 * error and progressBar ids under a root view. These are the same ids the bundle detail binding
 * uses.
 */
package com.valberen.weight.activity;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valberen.weight.R;

/**
 * Binds the three views to the activity. findRequiredView fails if any of these ids is missing
 * from the inflated layout, and unbind clears the same three fields.
 */
public class RecipeDetailWebActivity_ViewBinding implements Unbinder {
    private RecipeDetailWebActivity target;

    @UiThread
    public RecipeDetailWebActivity_ViewBinding(RecipeDetailWebActivity target) {
        // With no root given, the activity's window decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecipeDetailWebActivity_ViewBinding(RecipeDetailWebActivity target, View source) {
        this.target = target;

        // None of these views takes clicks, so there are no listeners to remove later.
        target.contentView = Utils.findRequiredView(source, R.id.container, "field 'contentView'");
        target.errorView = Utils.findRequiredView(source, R.id.error, "field 'errorView'");
        target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    @CallSuper
    public void unbind() {
        RecipeDetailWebActivity target = this.target;
        // Binding is single-use: target is nulled on the first unbind, so a second call throws
        // instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.errorView = null;
        target.progressBar = null;
    }
}
