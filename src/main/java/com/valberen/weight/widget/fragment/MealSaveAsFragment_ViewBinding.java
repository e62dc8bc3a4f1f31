/*
 * Binds MealSaveAsFragment's name field and its start and end value views, and wires three
 * controls to the fragment's click handlers: the save button and the start and end rows. unbind,
 * allowed only once, clears the three fields and removes the listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

// Generated code from Butter Knife. Do not modify!
public class MealSaveAsFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null here makes a second unbind throw.
   */
  private MealSaveAsFragment target;

  /**
   * The save button and the two rows are kept here only for unbind; the fragment has no fields for
   * them.
   */
  private View viewBtnSave;

  private View viewStartLayout;

  private View viewEndLayout;

  /**
   * Each id must exist in the view passed in, the layout inflated in onCreateView, or
   * findRequiredView throws. Field types must match the annotated fields.
   */
  @UiThread
  public MealSaveAsFragment_ViewBinding(final MealSaveAsFragment target, View source) {
    this.target = target;

    View view;
    // titleView must be an EditText, while startView and endView only need to be TextView; the
    // wrong type at any of these ids throws.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.fd_name_value, "field 'titleView'", EditText.class);
    target.startView = Utils.findRequiredViewAsType(source, R.id.start_value, "field 'startView'", TextView.class);
    target.endView = Utils.findRequiredViewAsType(source, R.id.end_value, "field 'endView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    viewBtnSave = view;
    // Rapid repeated taps on save are dropped, which limits duplicate plans from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // The click goes to start_layout and end_layout; startView and endView themselves get no
    // listener.
    view = Utils.findRequiredView(source, R.id.start_layout, "method 'clickStart'");
    viewStartLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.end_layout, "method 'clickEnd'");
    viewEndLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEnd();
      }
    });
  }

  /**
   * Clears the fields and takes the click listeners off the views.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is copied and then nulled before the fields are cleared, so a second unbind throws.
    MealSaveAsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.startView = null;
    target.endView = null;

    // Detaching the listeners drops each view's captured reference to the fragment.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewStartLayout.setOnClickListener(null);
    viewStartLayout = null;
    viewEndLayout.setOnClickListener(null);
    viewEndLayout = null;
  }
}
