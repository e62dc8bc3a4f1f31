package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valberen.weight.R;

// Generated code from Butter Knife. Do not modify!
public class MealSaveAsFragment$$ViewInjector<T extends com.valberen.weight.widget.fragment.MealSaveAsFragment> implements ButterKnife.Injector<T> {
  /**
   * Each id must exist in the view passed in, the layout inflated in onCreateView, or
   * findRequiredView throws. Field types must match the annotated fields.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fd_name_value, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.fd_name_value, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.start_value, "field 'startView'");
    target.startView = finder.castView(view, R.id.start_value, "field 'startView'");
    view = finder.findRequiredView(source, R.id.end_value, "field 'endView'");
    target.endView = finder.castView(view, R.id.end_value, "field 'endView'");
    view = finder.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    // Rapid repeated taps on save are dropped, which limits duplicate plans from a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickSave();
        }
      });
    view = finder.findRequiredView(source, R.id.start_layout, "method 'clickStart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickStart();
        }
      });
    view = finder.findRequiredView(source, R.id.end_layout, "method 'clickEnd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.clickEnd();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners remain on the views.
   */
  @Override public void reset(T target) {
    target.titleView = null;
    target.startView = null;
    target.endView = null;
  }
}
