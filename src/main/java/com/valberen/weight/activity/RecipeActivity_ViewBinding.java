package com.valberen.weight.activity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

public class RecipeActivity$$ViewInjector<T extends RecipeActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.castView((View) finder.findRequiredView(source, R.id.btn_float_add, "field 'actionButton'"), R.id.btn_float_add, "field 'actionButton'");
    target.actionButton = (FloatingActionButton) view;
    view = (View) finder.findRequiredView(source, R.id.footer, "field 'footer' and method 'clickCategory'");
    target.footer = view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clicked
        ) {
          target.clickCategory();
        }
      });
    view = finder.castView((View) finder.findRequiredView(source, R.id.cate, "field 'cateText'"), R.id.cate, "field 'cateText'");
    target.cateText = (TextView) view;
  }

  @Override public void reset(T target) {
    target.actionButton = null;
    target.footer = null;
    target.cateText = null;
  }
}
