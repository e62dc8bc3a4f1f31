/*
 * Wires three views of a DietStoreFragment layout to its downloadFile, readFile and deleteFood
 * methods; no views are written into the fragment. The constructor fails at once if the button,
 * read or delete id is missing. unbind may be called once and detaches all three listeners.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class DietStoreFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind finds it null and throws.
   */
  private DietStoreFragment target;

  private View viewButton;

  private View viewRead;

  private View viewDelete;

  @UiThread
  public DietStoreFragment_ViewBinding(final DietStoreFragment target, View source) {
    this.target = target;

    View view;
    // The quoted method name is used only in the error text when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.button, "method 'downloadFile'");
    viewButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.read, "method 'readFile'");
    viewRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'deleteFood'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteFood();
      }
    });
  }

  /**
   * No fields to clear, since no views are kept in fields; only the click listeners are taken off.
   */
  @Override
  @CallSuper
  public void unbind() {
    DietStoreFragment target = this.target;
    // The check comes before any listener is touched, so a repeated unbind throws and leaves
    // nothing half-cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewButton.setOnClickListener(null);
    viewButton = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
