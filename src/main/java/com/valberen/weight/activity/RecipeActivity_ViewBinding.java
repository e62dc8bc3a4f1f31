/*
 * Binds RecipeActivity's add button, category text and footer, and routes footer clicks to
 * clickCategory; unbind undoes all of it.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;

/**
 * Holds the activity until unbind, and holds the footer view so its listener can be removed later.
 */
public class RecipeActivity_ViewBinding implements Unbinder {
  private RecipeActivity target;

  private View viewFooter;

  @UiThread
  public RecipeActivity_ViewBinding(RecipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeActivity_ViewBinding(final RecipeActivity target, View source) {
    this.target = target;

    View view;
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.btn_float_add, "field 'actionButton'", FloatingActionButton.class);
    // One lookup serves both the footer field and the click target, so a missing footer id fails
    // with a message naming both.
    view = Utils.findRequiredView(source, R.id.footer, "field 'footer' and method 'clickCategory'");
    target.footer = view;
    viewFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCategory();
      }
    });
    target.cateText = Utils.findRequiredViewAsType(source, R.id.cate, "field 'cateText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeActivity target = this.target;
    // Binding is single-use: after unbind, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionButton = null;
    target.footer = null;
    target.cateText = null;

    // The listener goes last, through the saved view, after the activity's own reference is
    // cleared.
    viewFooter.setOnClickListener(null);
    viewFooter = null;
  }
}
